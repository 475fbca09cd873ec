/**
 * Stand-in for the host program's manufacturer parts lists: one list per manufacturer and territory,
 * its settings in parts/MANUFACTURER-TERRITORY.properties of the data folder and its rows beside them
 * in parts/MANUFACTURER-TERRITORY.csv. The list whose Quotes setting is true is the territory's
 * quotes parts list.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;

import java.nio.file.Path;
import java.util.Properties;

public class CHSC_MANUFACTURER_PARTS_LIST {
    Path       file;
    Properties settings;

    public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String strListID, String strDescription) {
        this(context, mfg, context.getAssignedTerritoryID());
        settings.setProperty("ListID", strListID);
        setDescription(strDescription);
    }

    CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) {
        file = context.getAnyConnection().resolve("parts").resolve(mfg.getManufacturerID() + "-" + strTerritoryID + ".properties");
        settings = UserContext.load(file);
    }

    public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) {
        CHSC_MANUFACTURER_PARTS_LIST list = new CHSC_MANUFACTURER_PARTS_LIST(context, mfg, strTerritoryID);
        return Boolean.parseBoolean(list.settings.getProperty("Quotes")) ? list : null;
    }

    /** Where ListManager keeps this list's rows. */
    public Path getRowsFile() {
        return file.resolveSibling(file.getFileName().toString().replace(".properties", ".csv"));
    }

    void set(String strKey, Object value) {
        settings.setProperty(strKey, String.valueOf(value));
    }

    public void setDescription(String strDescription) {
        set("Description", strDescription);
    }

    public void setLevel1Label(String strLabel) {
        set("Level1Label", strLabel);
    }

    public void setBookCode(int nCode) {
        set("BookCode", nCode);
    }

    public void setLevel1QPath(int nPath) {
        set("Level1QPath", nPath);
    }

    public void setLevel1OPath(int nPath) {
        set("Level1OPath", nPath);
    }

    public void setBookQPath(int nPath) {
        set("BookQPath", nPath);
    }

    public void setBookOPath(int nPath) {
        set("BookOPath", nPath);
    }

    public void activate(UserContext context) {
        set("Quotes", true);
    }

    public void save(Path conn) {
        UserContext.store(settings, file);
    }
}
