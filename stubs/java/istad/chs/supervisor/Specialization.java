/** Stand-in for the host program's supervisor registry of specializations, kept by name. */
package istad.chs.supervisor;

import java.awt.Component;
import java.util.Collection;
import java.util.LinkedHashMap;

public abstract class Specialization {
    static final LinkedHashMap<String, Specialization> registry = new LinkedHashMap<>();

    public static void register(Specialization s) {
        registry.put(s.getName(), s);
        s.register();
    }

    public static Specialization get(String strName) {
        return registry.get(strName);
    }

    public static Collection<Specialization> getAll() {
        return registry.values();
    }

    public abstract void register();

    public abstract String getName();

    public abstract String getReleaseTag();

    public abstract void configure(Component cmp, CHSC_MANUFACTURERS mfg);
}
