/** Stand-in for the host library's properties of one located server. */
package norian.locator;

import java.util.Properties;

public class ServerProperties {
    String     strServer;
    Properties properties;

    ServerProperties(String strServer, Properties properties) {
        this.strServer = strServer;
        this.properties = properties;
    }

    public String get(String strKey) {
        return properties.getProperty(strServer + "." + strKey);
    }
}
