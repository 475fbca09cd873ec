/*
 * Pairs one territory row with its mapped code, which is null until set; Configuration fills these
 * pairs and writes them back.
 */
package ingen.oasis.specialization.cree.supervisor;

import istad.chs.supervisor.CHSC_TERRITORY;

public class TerritoryMap{
    CHSC_TERRITORY territory;
    String         strCreeCode;
    
    public TerritoryMap(CHSC_TERRITORY territory){
        this.territory = territory;
    }
    
    public CHSC_TERRITORY getTerritory(){
        return territory;
    }
    
    public String getCreeCode(){
        return strCreeCode;
    }
    
    public void   setCreeCode(String creeCode){
        strCreeCode = creeCode;
    }
    
}
