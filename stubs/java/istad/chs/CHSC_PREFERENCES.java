/** Stand-in for the host program's preferences table: preferences.properties in the data folder. */
package istad.chs;

import java.util.Properties;

public class CHSC_PREFERENCES {

    public static String getPreference(String strKey, String strDefault) {
        return UserContext.load(UserContext.data("preferences.properties")).getProperty(strKey, strDefault);
    }

    public static void setPreference(String strKey, String strValue) {
        Properties p = UserContext.load(UserContext.data("preferences.properties"));
        p.setProperty(strKey, strValue);
        UserContext.store(p, UserContext.data("preferences.properties"));
    }
}
