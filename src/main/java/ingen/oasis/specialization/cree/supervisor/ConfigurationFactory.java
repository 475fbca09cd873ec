/*
 * Caches Configuration objects per manufacturer ID behind a lazily created singleton. Both
 * getConfiguration overloads share one cache, so every caller gets the same object for a
 * manufacturer and sees edits made by the others. The attachment is read only on the first
 * request. The primary brand and its configuration are also kept once they are found non-null.
 */
package ingen.oasis.specialization.cree.supervisor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.sql.SQLException;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

public class ConfigurationFactory{
    
    /**
     * Singleton, created on the first getInstance call.
     */
    static ConfigurationFactory one;
    
    CHSC_MANUFACTURERS mfgPrimary;
    Configuration      cPrimary;
    /**
     * Keyed by manufacturer ID; the shown code never removes entries.
     */
    HashMap<String,Configuration> configurations = new HashMap<String,Configuration>();
    
    
    public static ConfigurationFactory getInstance(){
        if(one==null){
            one = new ConfigurationFactory();
        }
        return one;
    }
    
    public Configuration getConfiguration(UserContext context , CHSC_MANUFACTURERS mfg) throws Exception{
        Configuration c = configurations.get(mfg.getManufacturerID());
        if(c ==null){
            c = new Configuration(context, mfg);
            configurations.put(mfg.getManufacturerID(), c);
        }
        return c;
    }

    /**
     * Resolves the manufacturer record first and keys the cache by that record's ID, so it shares
     * entries with the other overload.
     */
    public Configuration getConfiguration(UserContext context , String strManufacturerID) throws Exception{
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
        Configuration c = configurations.get(mfg.getManufacturerID());
        if(c ==null){
            c = new Configuration(context, mfg);
            configurations.put(mfg.getManufacturerID(), c);
        }
        return c;
    }
    
    /**
     * Searches manufacturers registered under the "CREE" specialization for an active parent
     * company (no parent company, or itself as its parent). When several match, the last one wins
     * and an error is logged. A null result is not cached, so the search repeats on the next call.
     */
    public CHSC_MANUFACTURERS getPrimaryCreeBrand(UserContext context)throws SQLException{
        if(mfgPrimary==null){
            CHSC_MANUFACTURERS[] mfgs = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturersForSpecialization(context, "CREE");
            for(CHSC_MANUFACTURERS m:mfgs){
                // A manufacturer qualifies only if it is a parent, its parent company is blank or
                // its own ID, and it is active. For example, ID A with parent A qualifies, while
                // ID B with parent A does not.
                if(m.isParent() && (NString.blank(m.getParentCompany()) || NString.equals(m.getManufacturerID(), m.getParentCompany()))
                  && m.isActive()){
                    if(mfgPrimary!=null){
                        Debug.getInstance().log("**** CREE CONFIGURATION ERROR: MULTIPLE PARENT COMPANIES! ****");
                    }
                    mfgPrimary = m;
                }
            }
        }
        return mfgPrimary;
    }
    
    /**
     * Once set, cPrimary is returned without another lookup. It is the same cached object that
     * getConfiguration gives for that manufacturer, so Configure may hold one object as both its
     * primary and its manufacturer configuration. With no primary brand it returns null and
     * searches again on the next call.
     */
    public Configuration getPrimaryConfiguration(UserContext context)throws Exception{
        if(cPrimary==null){
            CHSC_MANUFACTURERS mfg = getPrimaryCreeBrand(context);
            if(mfg!=null){
                cPrimary = getConfiguration(context,mfg);
            }
        }
        return cPrimary;
    }
    
    

}
