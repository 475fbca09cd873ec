/** Stand-in for the host program's price-list registry: one price-list specialization per supervisor specialization. */
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;
import java.util.HashMap;

public abstract class Specialization {
    static final HashMap<String, Specialization> registry = new HashMap<>();

    public static void add(istad.chs.supervisor.Specialization spec, Specialization plu) {
        registry.put(spec.getName(), plu);
    }

    public static Specialization get(String strName) {
        return registry.get(strName);
    }

    public abstract boolean isSynchronized(PriceListContext plc);

    public abstract boolean updatePricing(PriceListContext plc, String strCatalog);

    public abstract void updatePricing(Component cmp, UserContext context, CHSC_MANUFACTURERS mfg);
}
