/** Stand-in for the host library's server locator: locator.properties in the data folder, keys SERVER.PROCESS. */
package norian.locator;

import istad.chs.UserContext;

public class Locator {
    static final Locator one = new Locator();

    public static Locator getInstance() {
        return one;
    }

    public ServerProperties locateServer(String strServer) {
        return new ServerProperties(strServer, UserContext.load(UserContext.data("locator.properties")));
    }
}
