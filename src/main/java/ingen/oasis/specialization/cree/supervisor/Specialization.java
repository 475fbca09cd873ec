/*
 * Registers the CREE specialization together with a Specialization_PLU instance, reports its name
 * and release tag, and opens the Configure dialog when a manufacturer's configuration is
 * requested.
 */
package ingen.oasis.specialization.cree.supervisor;

import ingen.oasis.specialization.cree.plu.Specialization_PLU;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

public class Specialization extends istad.chs.supervisor.Specialization {
    
    String strName    = "CREE";
    String strVersion = "CREE V2.0";
    
    public void register(){
        ingen.oasis.interapp.plu.Specialization.add(this,new Specialization_PLU());
    }
    
    
    public String getName() {
        return strName;
    }

    public String getReleaseTag() {
        return strVersion;
    }
    
    @Override
    public void configure(Component cmp , CHSC_MANUFACTURERS mfg){
        Configure.activate(cmp,mfg);
    }

 
    
}
