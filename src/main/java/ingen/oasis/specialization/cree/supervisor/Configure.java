/*
 * A modal dialog for editing settings. It covers the client ID, client secret and debug flag on
 * the primary configuration, the pricing flag on the chosen manufacturer's configuration, a
 * territory code table, and four FTP preferences. activate attaches the dialog to the window
 * holding the component, gets a user context, and calls setValues, which loads both Configuration
 * objects from ConfigurationFactory and fills the fields before the dialog is shown. Save writes
 * everything back in one transaction and then closes. Cancel or ESC closes without writing. Check
 * Price sends a test request using the values currently typed.
 */
package ingen.oasis.specialization.cree.supervisor;

import ingen.oasis.specialization.cree.locator.Locator;
import ingen.oasis.specialization.cree.plu.Specialization_PLU;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.IntegratedTable;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.net.HTTPSession;
import norian.util.Internet;

public class Configure extends JDialog{

    // <editor-fold defaultstate="collapsed" desc="DataMembers">
    Component        cmp;
    /**
     * Context from activate; used for transactions, for the territory model and for the assigned
     * territory in the price check.
     */
    private UserContext      context;
    private CHSC_MANUFACTURERS   mfg;
    private String   strOriginalPassCode;
    private String   strOriginalUser;
    private boolean  bResetPerformed;
    /**
     * Holds the credentials and debug flag; it can be the same object as cManufacturer.
     */
    Configuration    cPrimary;
    Configuration    cManufacturer;

    /**
     * Model of the Workgroups tab; created in setValues and saved in save.
     */
    TerritoryModel   tm;

    private javax.swing.JCheckBox cbxDebugOption;
    private javax.swing.JCheckBox cbxPricing;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdCheckPrice;
    private javax.swing.JButton cmdSave;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnlAuthorization;
    private javax.swing.JPanel pnlAuthorizationCenter;
    private javax.swing.JPanel pnlAuthorizationIssues;
    private javax.swing.JPanel pnlBrand;
    private javax.swing.JPanel pnlBrandOptions;
    private javax.swing.JPanel pnlDebugOption;
    private javax.swing.JPanel pnlDiagnostics;
    private IntegratedTable tableWorkgroups;
    private LabeledField tfClientID;
    private LabeledField tfClientSecret;
    private LabeledField tfFTPFolder;
    private LabeledField tfFTPHost;
    private LabeledField tfFTPPass;
    private LabeledField tfFTPUser;
    private javax.swing.JTextField txtPartNumber;
    private javax.swing.JTextArea txtPriceTestResults;
    // </editor-fold>

    public Configure(JFrame parent) {
        // Only the widgets exist after construction; setValues must run before save or the price
        // check use the configuration fields.
        super(parent);
        initComponents();
    }

    public Configure(JDialog parent) {
        super(parent);
        initComponents();
    }
    
    // <editor-fold defaultstate="collapsed" desc="Activator">
    public static void activate(Component cmp , CHSC_MANUFACTURERS mfg){
        Configure dlg = null;
        // A frame owner is preferred over a dialog owner; if cmp is inside neither, nothing is
        // shown.
        if(GUI.locateJFrame(cmp)!=null){
            dlg = new Configure(GUI.locateJFrame(cmp));
        }else if(GUI.locateJDialog(cmp)!=null){
            dlg = new Configure(GUI.locateJDialog(cmp));
        }
        
        if(dlg!=null){
            try{
                // Any failure from here through setValues is reported, and the dialog is not
                // shown.
                UserContext context  = UserLogin.getContext(cmp , 8, 32);
                // Enter triggers Save and ESC triggers Cancel.
                dlg.getRootPane().setDefaultButton(dlg.cmdSave);
                GUI.addESCListener(dlg,dlg.cmdCancel);
                dlg.setValues(cmp,context,mfg);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg,cmp);
                // The dialog is modal, so this call blocks until it is closed.
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }

    }
    // </editor-fold>

    public void setValues(Component cmp , UserContext context , CHSC_MANUFACTURERS mfg) throws Exception {
        this.cmp     = cmp;
        this.mfg     = mfg;
        this.context = context;
        
        try(UserContext contextT = context.startTransaction()){
            // The primary configuration is loaded first, then the manufacturer's; both come from
            // the factory cache.
            cPrimary      = ConfigurationFactory.getInstance().getPrimaryConfiguration(context);
            cManufacturer = ConfigurationFactory.getInstance().getConfiguration(context, mfg);
            
            tfClientSecret.setValue(cPrimary.getClientSecret());
            strOriginalPassCode = tfClientSecret.getValue();
            tfClientID.setValue(cPrimary.getClientID());
            strOriginalUser = tfClientID.getValue();
            
            // Pricing comes from the manufacturer's configuration, while debug comes from the
            // primary one.
            cbxPricing.setSelected(cManufacturer.isPricingActive());
            cbxDebugOption.setSelected(cPrimary.isDebugActive());

            //FTP values
            String strHost = CHSC_PREFERENCES.getPreference("CREE_FTP_HOST", "portal.cree.com");
            tfFTPHost.setValue(strHost);

            // Each FTP value falls back to its default when the preference is unset; the user and
            // password default to empty.
            String strUser = CHSC_PREFERENCES.getPreference("CREE_FTP_USER", "");
            tfFTPUser.setValue(strUser);

            String strPass = CHSC_PREFERENCES.getPreference("CREE_FTP_PASS", "");
            tfFTPPass.setValue(strPass);

            String strPriceFilePath = CHSC_PREFERENCES.getPreference("CREE_FTP_FILEPATH", "/Price Lists/Lighting/");
            tfFTPFolder.setValue(strPriceFilePath);

            // Commits only when every read and field fill has succeeded.
            contextT.commit();
        }catch(Exception ex){
            Message.msg(cmp, "Error Configuring Specializaiton", ex);
            // Rethrown after being shown, so activate stops before the dialog becomes visible.
            throw ex;
        }
        
        bResetPerformed = false;
        // The territory model is built after the transaction, from the outer context.
        tm = new TerritoryModel(context);
        tableWorkgroups.setModel(tm);
        // Type-and-find is turned off for the Workgroups table.
        tableWorkgroups.setTypeAndFind(false);
        tableWorkgroups.rightSize();
    }
    
    /**
     * The primary configuration is saved before the manufacturer's one. When both are the same
     * object, the second save writes the combined state. If a step fails, the transaction is not
     * committed, yet the cached Configuration keeps the new values in memory.
     */
    public void save(){
        try(UserContext contextT = context.startTransaction()){
            cPrimary.setClientSecret(tfClientSecret.getValue());
            cPrimary.setClientID(tfClientID.getValue());
            cPrimary.setDebugActive(cbxDebugOption.isSelected());
            // Saves through the transaction context; the commit at the end covers it.
            cPrimary.save(contextT);
            
            cManufacturer.setPricingActive(cbxPricing.isSelected());
            cManufacturer.save(contextT);

            // Territory codes are saved through the model, using the outer context.
            tm.save(context);

            // The FTP settings go to preferences rather than into a Configuration.
            CHSC_PREFERENCES.setPreference("CREE_FTP_HOST", tfFTPHost.getValue());
            CHSC_PREFERENCES.setPreference("CREE_FTP_USER", tfFTPUser.getValue());
            CHSC_PREFERENCES.setPreference("CREE_FTP_PASS", tfFTPPass.getValue());
            CHSC_PREFERENCES.setPreference("CREE_FTP_FILEPATH", tfFTPFolder.getValue());

            contextT.commit();
        }catch(Exception ex){
            // The error is only shown, not rethrown, and the commit is skipped.
            Message.msg(cmp, "Error Saving Specializaiton" , ex);
        }
    }
    
    /**
     * Disposes the dialog without saving anything.
     */
    public void close(){
        
        this.dispose();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        pnlAuthorization = new javax.swing.JPanel();
        pnlAuthorizationCenter = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        tfClientID = new istad.swing.LabeledField();
        tfClientSecret = new istad.swing.LabeledField();
        pnlAuthorizationIssues = new javax.swing.JPanel();
        pnlBrand = new javax.swing.JPanel();
        pnlBrandOptions = new javax.swing.JPanel();
        cbxPricing = new javax.swing.JCheckBox();
        pnlDiagnostics = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        txtPartNumber = new javax.swing.JTextField();
        cmdCheckPrice = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtPriceTestResults = new javax.swing.JTextArea();
        pnlDebugOption = new javax.swing.JPanel();
        cbxDebugOption = new javax.swing.JCheckBox();
        tableWorkgroups = new IntegratedTable();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        tfFTPHost = new istad.swing.LabeledField();
        tfFTPUser = new istad.swing.LabeledField();
        tfFTPPass = new istad.swing.LabeledField();
        tfFTPFolder = new istad.swing.LabeledField();
        jPanel3 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configure Cree Connectivity");
        setAlwaysOnTop(true);
        // Modal and always on top, so the calling window is blocked while it is open.
        setModal(true);

        pnlAuthorization.setLayout(new java.awt.BorderLayout());

        pnlAuthorizationCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        tfClientID.setCaption("Client ID:  ");
        tfClientID.setColumns(30);
        jPanel2.add(tfClientID);

        tfClientSecret.setCaption("Client Secret:  ");
        tfClientSecret.setColumns(30);
        jPanel2.add(tfClientSecret);

        pnlAuthorizationCenter.add(jPanel2);

        pnlAuthorizationIssues.setLayout(new javax.swing.BoxLayout(pnlAuthorizationIssues, javax.swing.BoxLayout.Y_AXIS));
        pnlAuthorizationCenter.add(pnlAuthorizationIssues);

        pnlAuthorization.add(pnlAuthorizationCenter, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Authorization", pnlAuthorization);

        pnlBrand.setLayout(new java.awt.BorderLayout());

        pnlBrandOptions.setLayout(new javax.swing.BoxLayout(pnlBrandOptions, javax.swing.BoxLayout.Y_AXIS));

        cbxPricing.setText("Use Dynamic Pricing");
        pnlBrandOptions.add(cbxPricing);

        pnlBrand.add(pnlBrandOptions, java.awt.BorderLayout.CENTER);

        jTabbedPane1.addTab("Brand Specific", pnlBrand);

        pnlDiagnostics.setLayout(new javax.swing.BoxLayout(pnlDiagnostics, javax.swing.BoxLayout.Y_AXIS));

        // setEnabled(false) on a JPanel does not disable its children, so the part field and Check
        // Price button stay usable.
        jPanel18.setEnabled(false);
        jPanel18.setPreferredSize(new java.awt.Dimension(400, 32));
        jPanel18.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 2));

        jLabel10.setText("Part No.:");
        jPanel18.add(jLabel10);

        txtPartNumber.setColumns(20);
        jPanel18.add(txtPartNumber);

        cmdCheckPrice.setText("Check Price");
        cmdCheckPrice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCheckPriceActionPerformed(evt);
            }
        });
        jPanel18.add(cmdCheckPrice);

        pnlDiagnostics.add(jPanel18);

        jPanel5.setEnabled(false);
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        txtPriceTestResults.setColumns(40);
        txtPriceTestResults.setRows(10);
        jScrollPane1.setViewportView(txtPriceTestResults);

        jPanel5.add(jScrollPane1);

        pnlDiagnostics.add(jPanel5);

        // As above, the debug checkbox inside this panel stays usable.
        pnlDebugOption.setEnabled(false);
        pnlDebugOption.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxDebugOption.setText("Turn On Debug");
        pnlDebugOption.add(cbxDebugOption);

        pnlDiagnostics.add(pnlDebugOption);

        jTabbedPane1.addTab("Diagnostics", pnlDiagnostics);
        // The table receives its model only in setValues.
        jTabbedPane1.addTab("Workgroups", tableWorkgroups);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        tfFTPHost.setCaption("Host:  ");
        tfFTPHost.setColumns(30);
        jPanel4.add(tfFTPHost);

        tfFTPUser.setCaption("User:  ");
        tfFTPUser.setColumns(30);
        jPanel4.add(tfFTPUser);

        tfFTPPass.setCaption("Password:  ");
        tfFTPPass.setColumns(30);
        jPanel4.add(tfFTPPass);

        tfFTPFolder.setCaption("Folder:  ");
        tfFTPFolder.setColumns(30);
        jPanel4.add(tfFTPFolder);

        jPanel1.add(jPanel4);

        // Holds the four FTP preference fields.
        jTabbedPane1.addTab("Old Price File", jPanel1);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        jTabbedPane1.getAccessibleContext().setAccessibleName("");

        jPanel3.setPreferredSize(new java.awt.Dimension(400, 40));
        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdSave.setText("Save");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        jPanel3.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel3.add(cmdCancel);

        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
        // save reports its own errors and does not rethrow, so the dialog closes even when saving
        // failed.
        save();
        this.close();
    }//GEN-LAST:event_cmdSaveActionPerformed


    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        this.close();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Gets a bearer token from the typed client ID and secret, not the saved ones. It then builds
     * the Prices URL with the URL-encoded part number and the agency code mapped to the user's
     * assigned territory in cPrimary. For example, part AB1 with the territory mapped to X appends
     * ?sku=AB1&agencyCode=X. The JSON response is shown in the results area.
     */
    private void cmdCheckPriceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCheckPriceActionPerformed
        try {
            String strBearer = new Specialization_PLU().getBearerToken(tfClientID.getValue(), tfClientSecret.getValue());
            String strURL = Locator.getURL("Prices");
            strURL += "?sku="+Internet.url_encode(txtPartNumber.getText());
            // With no matching mapping, an empty string is returned, so agencyCode is sent empty.
            strURL += "&agencyCode="+cPrimary.getCreeAgencyCodeForWorkgroup(context.getAssignedTerritoryID());
            HTTPSession jp = new HTTPSession(strURL);
            jp.addHeader("Authorization", "Bearer " + strBearer);
            txtPriceTestResults.setText(jp.getToJSON().getJSON());
        } catch (Exception ex) {
            // Any failure, including a failure to get the token, is shown as the exception text
            // instead of a response.
            txtPriceTestResults.setText(ex.toString());
        }
    }//GEN-LAST:event_cmdCheckPriceActionPerformed


}
