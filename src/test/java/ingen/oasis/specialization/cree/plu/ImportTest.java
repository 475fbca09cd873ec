/*
 * Starts one SFTP server for the whole class and gives each test a fresh host data folder and
 * boot. Each test then runs the bulk price-list import for CREE and reads back the CREE-WEST parts
 * list and its properties. The server's host key is written to a known_hosts file under a
 * temporary user.home. The mistakes test swaps that home out to show the import then refuses the
 * host. Results are read from output captured by TestHost.printed, where the tray messages show
 * up.
 */
package ingen.oasis.specialization.cree.plu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.SftpServer;

import ingen.oasis.specialization.cree.supervisor.TestHost;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Properties;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The bulk import through the Specialization_PLU that boot registered, from the SFTP stand-in on port 22. */
class ImportTest {
    /**
     * Shared by every test in the class and stopped only in stopSftp, so one server and host key
     * serve all imports.
     */
    static SshServer sftp;
    /**
     * Holds the server's hostkey file and .ssh/known_hosts, and is put back as user.home after the
     * mistakes test changes it.
     */
    static Path      home;
    UserContext      context = new UserContext();
    Path             data;

    @BeforeAll
    static void startSftp() throws Exception {
        home = Files.createTempDirectory("home");
        // User cree with password cree-pass, serving stubs/sftp as the root; the mistakes test
        // sets CREE_FTP_PASS back to cree-pass to return to a working login.
        sftp = SftpServer.start("cree", "cree-pass", Paths.get("stubs/sftp"), home.resolve("hostkey"));
        Files.createDirectories(home.resolve(".ssh"));
        // Takes the first host key pair the server offers; its public half is what the known_hosts
        // line must match.
        KeyPair kp = sftp.getKeyPairProvider().loadKeys(null).iterator().next();
        // Writes one known_hosts entry for localhost in the OpenSSH text form that
        // PublicKeyEntry.toString gives.
        Files.writeString(home.resolve(".ssh/known_hosts"), "localhost " + PublicKeyEntry.toString(kp.getPublic()) + "\n");
        System.setProperty("user.home", home.toString());
    }

    @AfterAll
    static void stopSftp() throws Exception {
        sftp.stop();
    }

    @BeforeEach
    void freshData() throws Exception {
        // Must run before the next line, because TestHost.data sets host.territory to EAST and the
        // imports here are expected to write the WEST list.
        data = TestHost.data();
        System.setProperty("host.territory", "WEST");
    }

    /**
     * Runs the three-argument bulk form of updatePricing with no window and returns whatever it
     * printed.
     */
    String importing() throws Throwable {
        return TestHost.printed(() -> ingen.oasis.interapp.plu.Specialization.get("CREE").updatePricing(null, context, TestHost.mfg("CREE")));
    }

    @Test
    void importWritesEveryRowWithAProductCodeByTheTierRules() throws Throwable {
        assertTrue(importing().contains("CREE pricing download - complete"));
        // Polls up to 50 times at 20 ms, about one second, because the session may close a little
        // after updatePricing returns.
        for (int i = 0; i < 50 && !sftp.getActiveSessions().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(sftp.getActiveSessions().isEmpty(), "the import hangs up");
        Properties list = UserContext.load(data.resolve("parts/CREE-WEST.properties"));
        assertEquals("true", list.getProperty("Quotes"));
        assertEquals("Price", list.getProperty("Level1Label"));

        Map<String, Map<String, String>> rows = TestHost.rows(data.resolve("parts/CREE-WEST.csv"));
        // Four rows are written, and CR-BLANK gets none.
        assertEquals(4, rows.size());
        assertNull(rows.get("CR-BLANK"));
        Map<String, String> row = rows.get("CR-DL4");
        assertEquals("DL4-30K", row.get("MFG Part Number"));
        assertEquals("LED Downlight 4in", row.get("Description"));
        // The end date is the start date plus six months, compared as LocalDateTime values parsed
        // from the CSV text.
        assertEquals(Timestamp.valueOf(row.get("Effective Start")).toLocalDateTime().plusMonths(6), Timestamp.valueOf(row.get("Effective End")).toLocalDateTime());
        // book from the highest tier set; Price by the order 7, 10, 5, 4, 3, skipping the book's tier
        assertEquals("120.00/12 110.00/7", tiers(row));
        assertEquals("205.00/10 190.00/5", tiers(rows.get("CR-TR24")));
        assertEquals("330.00/7 320.00/3", tiers(rows.get("CR-HB150")));
        // A row whose four tier values are all empty still appears, and gives just the separators.
        assertEquals("/ /", tiers(rows.get("CR-EXIT")));

        // A second import into the same folder still yields four rows rather than eight, and marks
        // the properties Description as updated.
        importing();
        assertEquals(4, TestHost.rows(data.resolve("parts/CREE-WEST.csv")).size());
        assertTrue(UserContext.load(data.resolve("parts/CREE-WEST.properties")).getProperty("Description").startsWith("Updated: "));
    }

    /**
     * Joins four columns as "Book/commission Price/commission"; for example, "205.00/10 190.00/5"
     * means book 205.00 at commission 10 and price 190.00 at commission 5.
     */
    static String tiers(Map<String, String> row) {
        return row.get("Book Price") + "/" + row.get("Book Commission") + " " + row.get("Price Price") + "/" + row.get("Price Commission");
    }

    @Test
    void mistakesEndAsTheCodeSays() throws Throwable {
        CHSC_PREFERENCES.setPreference("CREE_FTP_PASS", "");
        // An empty password prints nothing at all, not even a tray message.
        assertEquals("", importing(), "no password does nothing");

        CHSC_PREFERENCES.setPreference("CREE_FTP_PASS", "wrong");
        assertTrue(importing().contains("[tray error]"), "wrong password");

        CHSC_PREFERENCES.setPreference("CREE_FTP_PASS", "cree-pass");
        // A fresh home has no .ssh/known_hosts, so the server's key cannot be matched.
        System.setProperty("user.home", Files.createTempDirectory("nohome").toString());
        try {
            assertTrue(importing().contains("[tray error]"), "host key not known");
        } finally {
            // Restored in finally so a failing assertion does not leave later tests without the
            // known host.
            System.setProperty("user.home", home.toString());
        }
        // None of the three failed attempts may leave a parts list behind.
        assertFalse(Files.exists(data.resolve("parts/CREE-WEST.csv")));
    }
}
