/*
 * Each test gets a fresh data folder, a rebooted plug-in, and an HTTP pricing server on a free
 * port that locator.properties points at. The server is stopped after each test. The tests call
 * the two-argument updatePricing with a PriceListContext and a part number or pattern. They then
 * read CREE-EAST.csv back as rows keyed by part number. The token test treats
 * Specialization_PLU.TIMEOUT_IN_MS as how long a bearer token is reused.
 */
package ingen.oasis.specialization.cree.plu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.plu.PriceListContext;
import ingen.oasis.specialization.cree.supervisor.ConfigurationFactory;
import ingen.oasis.specialization.cree.supervisor.TestHost;

import istad.chs.UserContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Dynamic pricing through the Specialization_PLU that boot registered, against the pricing services stand-in. */
class PricingTest {
    UserContext        context = new UserContext();
    Path               data;
    HttpServer         server;
    /**
     * Taken from the registry rather than constructed, so these tests exercise the instance that
     * boot registered.
     */
    Specialization_PLU plu;

    @BeforeEach
    void start() throws Exception {
        data = TestHost.data();
        server = TestHost.pricing(data);
        // Looked up after TestHost.data, because that call boots the plug-in again and registers
        // it anew.
        plu = (Specialization_PLU) ingen.oasis.interapp.plu.Specialization.get("CREE");
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * Builds a price-list context for a manufacturer read from the data folder; a null customer ID
     * means no customer.
     */
    PriceListContext plc(String strManufacturerID, String strTerritoryID, String strCustomerID) throws Exception {
        return new PriceListContext(context, TestHost.mfg(strManufacturerID), strTerritoryID, strCustomerID);
    }

    Map<String, Map<String, String>> rows() throws Exception {
        return TestHost.rows(data.resolve("parts/CREE-EAST.csv"));
    }

    @Test
    void partSearchStoresPartNumbersAndDescriptions() throws Exception {
        // A pattern ending in % stores every part it matches, here two rows with their
        // descriptions.
        assertTrue(plu.updatePricing(plc("CREE", "EAST", null), "ABC%"));
        assertEquals(2, rows().size());
        assertEquals("LED Troffer 2x4, 40W", rows().get("ABC200").get("Description"));
    }

    @Test
    void priceOfOnePartForTheTerritorysAgency() throws Exception {
        // Taken before the call, so the computed end date lies at least seven days past this
        // instant.
        long nNow = System.currentTimeMillis();
        assertTrue(plu.updatePricing(plc("CREE", "EAST", null), "ABC100"));
        Map<String, String> row = rows().get("ABC100");
        // For the EAST agency, ABC100 has book 120 at commission 12 and low 105 at commission 7.
        assertEquals(120, Double.parseDouble(row.get("Book Price")));
        assertEquals("12", row.get("Book Commission"));
        assertEquals(105, Double.parseDouble(row.get("Low Price")));
        assertEquals("7", row.get("Low Commission"));
        // Milliseconds divided by 3,600,000 give hours and then by 24 give days; integer division
        // truncates, so an end just over seven days away still counts as 7.
        long nDays = (Timestamp.valueOf(row.get("Effective End")).getTime() - nNow) / 3_600_000 / 24;
        assertEquals(7, nDays);

        // The same part in territory WEST gives book price 118.5, read back from the same
        // CREE-EAST.csv list.
        assertTrue(plu.updatePricing(plc("CREE", "WEST", null), "ABC100"));
        assertEquals(118.5, Double.parseDouble(rows().get("ABC100").get("Book Price")));
    }

    @Test
    void onlyAContextWithoutCustomerIsSynchronized() throws Exception {
        // The same manufacturer and territory with customer CUST1 is not synchronized.
        assertTrue(plu.isSynchronized(plc("CREE", "EAST", null)));
        assertFalse(plu.isSynchronized(plc("CREE", "EAST", "CUST1")));
    }

    @Test
    void harmlessMistakesReturnFalse() throws Throwable {
        // CREELED has no quotes parts list, so the call returns false.
        assertFalse(plu.updatePricing(plc("CREELED", "EAST", null), "ABC100"), "no quotes parts list");
        // Switches pricing off on the cached CREE configuration; the next call must return false
        // and write no EAST list.
        ConfigurationFactory.getInstance().getConfiguration(context, "CREE").setPricingActive(false);
        assertFalse(plu.updatePricing(plc("CREE", "EAST", null), "ABC100"), "pricing not active");
        assertFalse(Files.exists(data.resolve("parts/CREE-EAST.csv")));

        ConfigurationFactory.getInstance().getConfiguration(context, "CREE").setPricingActive(true);
        // An unknown part returns false and prints nothing, so a miss raises no tray error.
        assertEquals("", TestHost.printed(() -> assertFalse(plu.updatePricing(plc("CREE", "EAST", null), "NOPE"))));
    }

    @Test
    void wrongSecretShowsTheTrayError() throws Throwable {
        // A wrong secret on the primary configuration makes the CREE call fail and print the tray
        // error.
        ConfigurationFactory.getInstance().getPrimaryConfiguration(context).setClientSecret("wrong");
        assertTrue(TestHost.printed(() -> assertFalse(plu.updatePricing(plc("CREE", "EAST", null), "ABC100"))).contains("[tray error] CREE pricing download - error encountered"));
    }

    @Test
    void bearerTokenIsReusedInsideItsWindow() throws Exception {
        // Uses the same client ID and secret the pricing server was started with in
        // TestHost.pricing.
        String strToken = plu.getBearerToken("demo-client", "demo-secret");
        assertEquals(strToken, plu.getBearerToken("demo-client", "demo-secret"));
        // Waiting 100 ms past TIMEOUT_IN_MS forces a new request; the server mints a new random
        // UUID each time, so the token differs.
        Thread.sleep(Specialization_PLU.TIMEOUT_IN_MS + 100);
        assertNotEquals(strToken, plu.getBearerToken("demo-client", "demo-secret"));
    }
}
