/** Stand-in for the host program's price list. It keeps no cache: the parts lists are read from the data folder each time. */
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;

public class PriceList {
    static final PriceList one = new PriceList();

    public static PriceList getInstance() {
        return one;
    }

    public void clearCacheAll(UserContext context) {
        System.out.println("Price caches cleared");
    }
}
