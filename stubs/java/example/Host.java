/**
 * The short example that plays the host program: boots the plug-in, prints each registered
 * specialization, then runs one command through what the boot registered:
 * configure MFG | price MFG TERRITORY CATALOG [CUSTOMER] | import MFG
 */
package example;

import ingen.oasis.core.BootSequence;
import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.specialization.cree.Boot;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.Specialization;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

public class Host {

    public static void main(String[] args) throws Exception {
        new Boot().registerFeatures(new BootSequence());
        for (Specialization s : Specialization.getAll()) {
            System.out.println(s.getName() + " " + s.getReleaseTag());
        }
        if (args.length < 2) {
            return;
        }
        UserContext context = UserLogin.getContext(null, 0, 0);
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, args[1]);
        ingen.oasis.interapp.plu.Specialization plu = ingen.oasis.interapp.plu.Specialization.get(mfg.getSpecialization());
        JFrame window = GraphicsEnvironment.isHeadless() ? null : new JFrame("Host");
        switch (args[0]) {
        case "configure":
            Specialization.get(mfg.getSpecialization()).configure(window, mfg);
            break;
        case "price":
            PriceListContext plc = new PriceListContext(context, mfg, args[2], args.length > 4 ? args[4] : null);
            System.out.println("isSynchronized: " + plu.isSynchronized(plc));
            System.out.println("updatePricing: " + plu.updatePricing(plc, args[3]));
            break;
        case "import":
            plu.updatePricing(window, context, mfg);
            break;
        }
        System.exit(0);
    }
}
