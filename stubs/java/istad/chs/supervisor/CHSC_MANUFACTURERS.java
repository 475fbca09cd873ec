/** Stand-in for a row of the host program's manufacturers table (manufacturers.csv in the data folder). */
package istad.chs.supervisor;

public class CHSC_MANUFACTURERS {
    String  strManufacturerID;
    String  strSpecialization;
    boolean bParent;
    String  strParentCompany;
    boolean bActive;

    public CHSC_MANUFACTURERS(String strManufacturerID, String strSpecialization, boolean bParent, String strParentCompany, boolean bActive) {
        this.strManufacturerID = strManufacturerID;
        this.strSpecialization = strSpecialization;
        this.bParent = bParent;
        this.strParentCompany = strParentCompany;
        this.bActive = bActive;
    }

    public String getManufacturerID() {
        return strManufacturerID;
    }

    public String getSpecialization() {
        return strSpecialization;
    }

    public boolean isParent() {
        return bParent;
    }

    public String getParentCompany() {
        return strParentCompany;
    }

    public boolean isActive() {
        return bActive;
    }
}
