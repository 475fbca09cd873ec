/** Stand-in for the host program's preferences table: preferences.properties in the data folder. */
package istad.chs;

import java.util.Properties;

public class CHSC_PREFERENCES {

    static final String FILE_NAME = "preferences.properties";

    public static String getPreference(String strKey, String strDefault) {
        return UserContext.load(UserContext.data(FILE_NAME)).getProperty(strKey, strDefault);
    }

    public static void setPreference(String strKey, String strValue) {
        Properties p = UserContext.load(UserContext.data(FILE_NAME));
        p.setProperty(strKey, strValue);
        UserContext.store(p, UserContext.data(FILE_NAME));
    }
}
