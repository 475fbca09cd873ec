/*
 * Opens the configuration dialog through the registered supervisor specialization, then works its
 * private Swing fields, found by reflection, on the event thread. The first test checks what Save
 * writes and what Cancel leaves alone. Save sends client ID, secret, debug flag and workgroup
 * codes to the primary CREE configuration. It sends the pricing flag to the manufacturer the
 * dialog was opened for, and the FTP user to preferences. Cancel leaves the XML and preferences as
 * they were. The second test clicks Check Price against the HTTP pricing server and reads the
 * result text.
 */
package ingen.oasis.specialization.cree.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.IntegratedTable;
import istad.swing.LabeledField;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** Drives the dialog as a person would, through the specialization that boot registered. Needs a display (Xvfb). */
class ConfigureTest {
    UserContext context = new UserContext();

    /**
     * Reads a private field of the dialog by name; a misspelled or renamed field throws
     * IllegalStateException wrapping the reflective error.
     */
    static Object field(Configure dlg, String strName) {
        try {
            java.lang.reflect.Field f = Configure.class.getDeclaredField(strName);
            f.setAccessible(true);
            return f.get(dlg);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Assumes the named field is a LabeledField; any other type fails with a ClassCastException.
     */
    static String value(Configure dlg, String strField) {
        return ((LabeledField) field(dlg, strField)).getValue();
    }

    /** Opens the dialog for the manufacturer, runs the steps on the event thread and waits until the dialog is closed. */
    static void withDialog(CHSC_MANUFACTURERS mfg, Consumer<Configure> steps) throws Exception {
        // Runs configure on the event thread without waiting, so this thread is free to poll for
        // the window it opens.
        SwingUtilities.invokeLater(() -> istad.chs.supervisor.Specialization.get("CREE").configure(new JFrame(), mfg));
        // Polls 100 times at 100 ms, so the dialog has about ten seconds to show.
        for (int n = 0; n < 100; n++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Configure && w.isShowing()) {
                    // The steps run on the event thread and must finish by clicking Save or
                    // Cancel, since the dialog has to be hidden afterwards.
                    SwingUtilities.invokeAndWait(() -> steps.accept((Configure) w));
                    assertFalse(w.isShowing());
                    return;
                }
            }
            Thread.sleep(100);
        }
        // Reached only when no showing Configure window appeared within the ten seconds.
        throw new AssertionError("Configure did not open");
    }

    @Test
    void savedValuesComeBackAndCancelSavesNothing() throws Exception {
        Path data = TestHost.data();
        // Opened for CREELED, yet client ID, secret and FTP values come back as stored.
        withDialog(TestHost.mfg("CREELED"), dlg -> {
            assertEquals("demo-client", value(dlg, "tfClientID"));
            assertEquals("demo-secret", value(dlg, "tfClientSecret"));
            assertEquals("localhost", value(dlg, "tfFTPHost"));
            assertEquals("/Price Lists/Lighting/", value(dlg, "tfFTPFolder"));
            // The JTable is the view inside the IntegratedTable's viewport; row 1 is WEST with
            // code B200.
            JTable table = (JTable) ((IntegratedTable) field(dlg, "tableWorkgroups")).getViewport().getView();
            assertEquals("WEST", table.getValueAt(1, 0));
            assertEquals("B200", table.getValueAt(1, 1));
            // stopCellEditing commits the editor's text into the table model before Save; an edit
            // still open would not be part of the table's values.
            table.editCellAt(2, 1);
            ((JTextField) table.getEditorComponent()).setText("C300");
            table.getCellEditor().stopCellEditing();

            ((LabeledField) field(dlg, "tfClientID")).setValue("new-client");
            ((LabeledField) field(dlg, "tfClientSecret")).setValue("new-secret");
            ((LabeledField) field(dlg, "tfFTPUser")).setValue("new-user");
            ((AbstractButton) field(dlg, "cbxPricing")).setSelected(false);
            ((AbstractButton) field(dlg, "cbxDebugOption")).setSelected(true);
            ((AbstractButton) field(dlg, "cmdSave")).doClick();
        });

        String strXML = Files.readString(data.resolve("attachments/CREE/CREE_CONFIGURATION.xml"));
        // The new secret is not in the attachment XML as plain text, yet it reads back through
        // Configuration below.
        assertFalse(strXML.contains("new-secret"));
        Configuration cPrimary = new Configuration(context, TestHost.mfg("CREE"));
        assertEquals("new-client", cPrimary.getClientID());
        assertEquals("new-secret", cPrimary.getClientSecret());
        assertTrue(cPrimary.isDebugActive());
        assertTrue(cPrimary.isPricingActive());
        // Row 2 was edited to C300 and SOUTH now maps to C300, so row 2 is the SOUTH workgroup.
        assertEquals("C300", cPrimary.getCreeAgencyCodeForWorkgroup("SOUTH"));
        // Unchecking pricing while editing CREELED switched off CREELED only; the primary CREE
        // stays active.
        assertFalse(new Configuration(context, TestHost.mfg("CREELED")).isPricingActive());
        assertEquals("new-user", CHSC_PREFERENCES.getPreference("CREE_FTP_USER", ""));
        // The folder preference holds the value the dialog showed, unchanged.
        assertEquals("/Price Lists/Lighting/", CHSC_PREFERENCES.getPreference("CREE_FTP_FILEPATH", null));

        // Drops the cached factory so the second dialog reads the saved files and preferences
        // again.
        ConfigurationFactory.one = null;
        withDialog(TestHost.mfg("CREELED"), dlg -> {
            assertEquals("new-secret", value(dlg, "tfClientSecret"));
            assertFalse(((AbstractButton) field(dlg, "cbxPricing")).isSelected());
            ((LabeledField) field(dlg, "tfClientID")).setValue("cancelled");
            ((LabeledField) field(dlg, "tfFTPUser")).setValue("cancelled");
            ((AbstractButton) field(dlg, "cmdCancel")).doClick();
        });
        // After Cancel the XML is identical to what Save wrote, and the FTP user preference keeps
        // new-user.
        assertEquals(strXML, Files.readString(data.resolve("attachments/CREE/CREE_CONFIGURATION.xml")));
        assertEquals("new-user", CHSC_PREFERENCES.getPreference("CREE_FTP_USER", ""));
    }

    @Test
    void checkPriceShowsThePriceOrTheError() throws Exception {
        // Started on the fresh data folder so that folder's locator.properties points Check Price
        // at this server.
        HttpServer server = TestHost.pricing(TestHost.data());
        try {
            withDialog(TestHost.mfg("CREE"), dlg -> {
                JTextComponent results = (JTextComponent) field(dlg, "txtPriceTestResults");
                ((JTextField) field(dlg, "txtPartNumber")).setText("ABC100");
                ((AbstractButton) field(dlg, "cmdCheckPrice")).doClick();
                // Check Price shows the raw JSON answer; the message argument prints the results
                // text when the check fails.
                assertTrue(results.getText().contains("\"bookPrice\":120"), results.getText());
                ((JTextField) field(dlg, "txtPartNumber")).setText("NOPE");
                ((AbstractButton) field(dlg, "cmdCheckPrice")).doClick();
                // An unknown part shows the 404 status in the results instead of a price.
                assertTrue(results.getText().contains("404"), results.getText());
                ((AbstractButton) field(dlg, "cmdCancel")).doClick();
            });
        } finally {
            // Stopped in finally so a failing dialog step does not leave the port open.
            server.stop(0);
        }
    }
}
