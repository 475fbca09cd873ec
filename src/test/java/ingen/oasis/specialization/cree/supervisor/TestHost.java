/*
 * Helpers the test classes share. data() resets host state through system properties, a new
 * ConfigurationFactory and a fresh boot. pricing() starts the HTTP pricing server and writes
 * locator.properties into a given data folder. printed() captures standard output, and rows()
 * reads a parts list CSV. Callers run data() first, since pricing() and rows() take that folder.
 */
package ingen.oasis.specialization.cree.supervisor;

import com.sun.net.httpserver.HttpServer;

import example.PricingServer;

import ingen.oasis.core.BootSequence;
import ingen.oasis.specialization.cree.Boot;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.io.Delimited;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.function.Executable;

/** Plays the host for the tests: a fresh copy of stubs/data, the plug-in booted anew, user territory EAST. */
public class TestHost {

    public static Path data() throws Exception {
        // A new temporary folder per call, so no test sees files another test wrote.
        Path data = Files.createTempDirectory("host");
        Path sample = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(sample)) {
            // Files.walk lists each directory before its contents, so copying a directory creates
            // it empty before its files are copied in.
            for (Path p : (Iterable<Path>) files::iterator) {
                // REPLACE_EXISTING is needed because the first path walked is stubs/data itself,
                // which maps to the already existing temp folder.
                Files.copy(p, data.resolve(sample.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Set before the boot below; ImportTest changes host.territory to WEST after this call.
        System.setProperty("host.data", data.toString());
        System.setProperty("host.territory", "EAST");
        // Drops the cached factory so no Configuration read from an earlier folder survives.
        ConfigurationFactory.one = null;
        // A new boot registers the specializations again for this folder.
        new Boot().registerFeatures(new BootSequence());
        return data;
    }

    public static CHSC_MANUFACTURERS mfg(String strID) throws Exception {
        // Each lookup uses a new UserContext.
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(new UserContext(), strID);
    }

    /** The pricing services stand-in on a free port, with locator.properties pointing at it. */
    public static HttpServer pricing(Path data) throws Exception {
        // Port 0 lets the system choose a free port; the port actually bound is read back on the
        // next line.
        HttpServer server = PricingServer.start(0, "demo-client", "demo-secret", Paths.get("stubs/pricing.csv"));
        String strURL = "http://localhost:" + server.getAddress().getPort() + "/";
        // Writes the three service URLs (security, products and prices) on that port, replacing
        // any locator.properties copied from the sample data.
        Files.writeString(data.resolve("locator.properties"), "Cree.Security=" + strURL + "security\nCree.Products=" + strURL + "products\nCree.Prices=" + strURL + "prices\n");
        return server;
    }

    /** What the steps print, the tray's messages among it. */
    public static String printed(Executable steps) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, and output printed by any thread while the steps run is captured too.
        System.setOut(new PrintStream(bytes, true));
        try {
            steps.execute();
        } finally {
            // Restored in finally, so standard output comes back even when the steps throw.
            System.setOut(out);
        }
        // Decoded with the platform default charset.
        return bytes.toString();
    }

    /** The rows of a parts list, by part number. */
    public static Map<String, Map<String, String>> rows(Path file) throws Exception {
        Map<String, Map<String, String>> rows = new HashMap<>();
        try (Reader r = Files.newBufferedReader(file)) {
            Delimited df = new Delimited(r);
            // The first line gives the column names used as keys for every row.
            List<String> names = df.readLine();
            for (List<String> fields = df.readLine(); fields != null; fields = df.readLine()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < fields.size(); i++) {
                    // A row shorter than the header simply lacks the later columns, and get
                    // returns null for them.
                    row.put(names.get(i), fields.get(i));
                }
                // Rows sharing a part number keep only the last one read.
                rows.put(row.get("Part Number"), row);
            }
        }
        return rows;
    }
}
