/*
 * Keeps one manufacturer's settings as an XML tree, stored in that manufacturer's attachment
 * CREE_CONFIGURATION.xml. The constructor parses the stored attachment, or starts an empty
 * CreeConfiguration root when there is none. The getters and setters read and write attributes on
 * that root in memory, and nothing is stored until save is called. The client secret is kept
 * encrypted. Territory codes live as Map children under a Territory node, each with oasis and cree
 * attributes: getTerritories merges them into the full territory list, and setTerritories replaces
 * them.
 */
package ingen.oasis.specialization.cree.supervisor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;
import istad.chs.supervisor.CHSC_TERRITORY;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.util.BasicTableEncryption;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Configuration{
    
    public static final String ATTACHMENT_FILE_NAME = "CREE_CONFIGURATION.xml";
    /**
     * Manufacturer the attachment belongs to; it is read only when save has to create a new
     * attachment record.
     */
    CHSC_MANUFACTURERS mfg;
    /**
     * Root of the configuration tree; it is non-null once the constructor finishes, and every
     * accessor works on it.
     */
    IXMLNode           nRoot;
    /**
     * Stored attachment record, or null until the first save creates one; later saves update this
     * same record.
     */
    CHSC_MANUFACTURER_ATTACHMENTS att;
    private BasicTableEncryption bte;
    
    public Configuration(UserContext context , CHSC_MANUFACTURERS mfg) throws Exception{
        this.mfg = mfg;
        
        // Looked up by manufacturer ID and the fixed file name; null means nothing has been stored
        // yet.
        att = CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context, mfg.getManufacturerID(), ATTACHMENT_FILE_NAME);
        if(att!=null){
            byte[] bytes = att.getAttachment(context);
            if(bytes!=null){
                // The bytes are decoded with the platform default charset, which matches the
                // getBytes() call in save.
                nRoot = DocReader.getInstance().parse(new String(bytes),true);
            }
        }
        // Covers three cases: no attachment, an attachment with no bytes, or parsing that produced
        // no node. Each of them leaves an empty root, so the accessors still work.
        if(nRoot==null){
            nRoot = new XMLNode();
            nRoot.setNodeName("CreeConfiguration");
        }
    }
    
    public boolean isPricingActive(){
        return nRoot.getAttributeBooleanValue("pricing");
    }
    
    public boolean isDebugActive(){
        return nRoot.getAttributeBooleanValue("debug");        
    }
    
    public void setPricingActive(boolean active){
        nRoot.setAttributeBooleanValue("pricing", active);
    }
    
    public void setDebugActive(boolean active){
        nRoot.setAttributeBooleanValue("debug", active);
    }
    
    /**
     * Builds one encryption instance lazily, with the same constructor argument each time, and
     * reuses it for both encrypt and decrypt.
     */
    private BasicTableEncryption getBTE(){
        if(bte==null){
            bte = new BasicTableEncryption(47);
        }
        return bte;
    }
    
    public void setClientSecret(String clientSecret)throws Exception{
        // Only the encrypted form is put in the tree.
        nRoot.setAttribute("ClientSecret", getBTE().encrypt(clientSecret));
    }
    
    public String getClientSecret()throws Exception{
        String clientSecret = nRoot.getAttributeValue("ClientSecret");
        // A missing attribute comes back as null without being decrypted.
        if( clientSecret!=null){
            clientSecret = getBTE().decrypt(clientSecret);
        }
        return clientSecret;
    }
    
    public void setClientID(String clientID){
        nRoot.setAttribute("ClientID",clientID);
    }
    
    public String getClientID(){
        return nRoot.getAttributeValue("ClientID");
    }
    
    /**
     * Serializes the whole tree into the attachment. Committing is left to the caller;
     * Configure.save passes a transaction context and commits afterwards.
     */
    public void save(UserContext context)throws Exception{
        if(nRoot!=null){
            String strXML = DocWriter.getInstance().getString(nRoot);
            
            // The first save creates the attachment with the fixed name as both file name and
            // description; later saves reuse att.
            if(att==null){
                att = new CHSC_MANUFACTURER_ATTACHMENTS(context, mfg);
                att.setFileName(ATTACHMENT_FILE_NAME);
                att.setDescription(ATTACHMENT_FILE_NAME);
            }
            att.setAttachment(strXML.getBytes());
            att.save(context.getAnyConnection());
        }
    }
    
    /**
     * Builds one TerritoryMap per territory row, in table order, and then applies the stored
     * codes. For example, rows T1 and T2 with a stored Map oasis=T2 cree=X give T1 with a null
     * code and T2 with X.
     */
    public List<TerritoryMap> getTerritories(UserContext context)throws Exception{
        List<TerritoryMap> territories = new ArrayList<>();
        HashMap<String,TerritoryMap> territoriesByID = new HashMap<>();
        
        CHSC_TERRITORY[] tableTerritories = CHSC_TERRITORY.getAllReadOnly(context.getAnyConnection());
        for(CHSC_TERRITORY territory:tableTerritories){
            TerritoryMap otm      = new TerritoryMap(territory);
            territoriesByID.put(territory.getTerritoryID(), otm);
            territories.add(otm);
        }
        // Entries with a blank oasis or cree value, or whose oasis ID matches no territory row,
        // are skipped. If an oasis ID repeats, the later entry's code wins.
        if(nRoot.getNodeAtPath("Territory")!=null && nRoot.getNodeAtPath("Territory").getChildren()!=null){
            for(IXMLNode n:nRoot.getNodeAtPath("Territory").getChildren()){
                String strOASIS = n.getAttributeValue("oasis");
                String strCree  = n.getAttributeValue("cree");
                if(!NString.blank(strOASIS) && !NString.blank(strCree)){
                    TerritoryMap otm = territoriesByID.get(strOASIS);
                    if(otm!=null){
                        otm.setCreeCode(strCree);
                    }
                }
            }
        }
        return territories;
    }
    
    /**
     * Scans the stored mappings in order and returns the cree value of the first entry whose oasis
     * equals the ID, or "" when nothing matches. Unlike getTerritories, it does not skip blank
     * codes.
     */
    public String getCreeAgencyCodeForWorkgroup(String strTerritoryID)
    {
        String result = "";

        if (nRoot.getNodeAtPath("Territory") != null && nRoot.getNodeAtPath("Territory").getChildren() != null)
        {
            for (IXMLNode n : nRoot.getNodeAtPath("Territory").getChildren())
            {
                String strOASIS = n.getAttributeValue("oasis");
                String strCree = n.getAttributeValue("cree");

                if (NString.equals(strOASIS, strTerritoryID))
                {
                    result = strCree;
                    break;
                }
            }
        }

        return result;
    }
    
    /**
     * Creates the Territory node if it is missing, then replaces all its children with one Map per
     * list entry. A null list leaves the node empty. The change stays in memory until save.
     */
    public void setTerritories(List<TerritoryMap> territories){
        IXMLNode nTerritory = nRoot.getNodeAtPath("Territory");
        if(nTerritory==null){
            nTerritory = nRoot.addNew();
            nTerritory.setNodeName("Territory");
        }
        nTerritory.removeAllChildren();
        if(territories!=null){
            for(TerritoryMap m:territories){
                IXMLNode n = nTerritory.addNew();
                n.setNodeName("Map");
                n.setAttribute("oasis", m.getTerritory().getTerritoryID());
                n.setAttribute("cree", m.getCreeCode());
            }
        }
    }
}
