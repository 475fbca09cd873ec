/*
 * Boots the plug-in once, then checks that the name CREE is registered twice: as a supervisor
 * specialization with release tag CREE V2.0, and as a price-list specialization that is a
 * Specialization_PLU.
 */
package ingen.oasis.specialization.cree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import ingen.oasis.core.BootSequence;
import ingen.oasis.specialization.cree.plu.Specialization_PLU;

import org.junit.jupiter.api.Test;

class BootTest {

    @Test
    void bootRegistersCreeWithItsPriceList() {
        new Boot().registerFeatures(new BootSequence());
        assertEquals("CREE V2.0", istad.chs.supervisor.Specialization.get("CREE").getReleaseTag());
        assertInstanceOf(Specialization_PLU.class, ingen.oasis.interapp.plu.Specialization.get("CREE"));
    }
}
