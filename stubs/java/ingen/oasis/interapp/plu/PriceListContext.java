/** Stand-in for the host program's price-list context: who asks for which manufacturer, territory and customer. */
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

public class PriceListContext {
    UserContext        context;
    CHSC_MANUFACTURERS mfg;
    String             strTerritoryID;
    String             strCustomerID;

    public PriceListContext(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID, String strCustomerID) {
        this.context = context;
        this.mfg = mfg;
        this.strTerritoryID = strTerritoryID;
        this.strCustomerID = strCustomerID;
    }

    public UserContext getContext() {
        return context;
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return mfg;
    }

    public String getManufacturerID() {
        return mfg.getManufacturerID();
    }

    public String getTerritoryID() {
        return strTerritoryID;
    }

    public String getCustomerID() {
        return strCustomerID;
    }
}
