/*
 * Registers this module's supervisor specialization with the supervisor registry when the boot
 * sequence asks for features.
 */
package ingen.oasis.specialization.cree;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;
import ingen.oasis.specialization.cree.supervisor.Specialization;

public class Boot implements IBoot {

	@Override
	public void registerFeatures(BootSequence bs) {
		istad.chs.supervisor.Specialization.register(new Specialization());
  }
	
}
