/*
 * Checks two things. The first is how ConfigurationFactory picks the primary CREE manufacturer
 * from manufacturers.csv. The second is how Configuration reads the territory map from the CREE
 * attachment XML. Each check rewrites files in a fresh TestHost.data folder and builds new
 * objects, so the changed files are read.
 */
package ingen.oasis.specialization.cree.supervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import istad.chs.UserContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigurationTest {
    UserContext context = new UserContext();

    @Test
    void primaryBrandIsTheActiveParentCreeManufacturer() throws Exception {
        Path data = TestHost.data();
        // With the unchanged data folder, the primary brand is CREE.
        assertEquals("CREE", new ConfigurationFactory().getPrimaryCreeBrand(context).getManufacturerID());

        // an active child brand and an inactive parent listed after the parent do not take its place
        Files.writeString(data.resolve("manufacturers.csv"), "ID,Specialization,Parent,Parent Company,Active\n"
                + "P1,CREE,true,OTHER,true\nP2,CREE,true,P2,true\nP3,CREE,false,P2,true\nP4,CREE,true,,false\nX1,OTHER,true,,true\n");
        // P1 comes first but is not taken, since its Parent Company is OTHER; P2 is an active CREE
        // parent whose Parent Company is itself.
        assertEquals("P2", new ConfigurationFactory().getPrimaryCreeBrand(context).getManufacturerID());

        Files.writeString(data.resolve("manufacturers.csv"), "ID,Specialization,Parent,Parent Company,Active\nP1,CREE,true,OTHER,true\n");
        // With P1 alone there is no primary brand, and the result is null rather than an
        // exception.
        assertNull(new ConfigurationFactory().getPrimaryCreeBrand(context));
    }

    @Test
    void workgroupMapping() throws Exception {
        Path data = TestHost.data();
        // Six entries: SOUTH twice (S1 then S2), WEST with no cree code, NORTH, one with an empty
        // oasis territory, and EAST.
        Files.writeString(data.resolve("attachments/CREE/" + Configuration.ATTACHMENT_FILE_NAME), "<CreeConfiguration><Territory>"
                + "<Map oasis=\"SOUTH\" cree=\"S1\"/><Map oasis=\"WEST\"/><Map oasis=\"NORTH\" cree=\"N1\"/><Map oasis=\"\" cree=\"Z1\"/>"
                + "<Map oasis=\"EAST\" cree=\"E1\"/><Map oasis=\"SOUTH\" cree=\"S2\"/></Territory></CreeConfiguration>");
        Configuration cfg = new Configuration(context, TestHost.mfg("CREE"));

        List<TerritoryMap> territories = cfg.getTerritories(context);
        // Only EAST, WEST and SOUTH come back, in that order; NORTH and the blank entry give none.
        assertEquals(3, territories.size());
        assertEquals("EAST", territories.get(0).getTerritory().getTerritoryID());
        assertEquals("E1", territories.get(0).getCreeCode());
        assertNull(territories.get(1).getCreeCode());
        // For the duplicated SOUTH, the list holds the later code S2, while the workgroup lookup
        // below returns the earlier S1.
        assertEquals("S2", territories.get(2).getCreeCode());

        assertEquals("S1", cfg.getCreeAgencyCodeForWorkgroup("SOUTH"));
        // A mapped workgroup with no cree attribute gives null, while an unmapped one gives an
        // empty string.
        assertNull(cfg.getCreeAgencyCodeForWorkgroup("WEST"));
        assertEquals("", cfg.getCreeAgencyCodeForWorkgroup("UNKNOWN"));
        // A Configuration for CREELED does not see this file and gives an empty string even for
        // EAST.
        assertEquals("", new Configuration(context, TestHost.mfg("CREELED")).getCreeAgencyCodeForWorkgroup("EAST"));
    }
}
