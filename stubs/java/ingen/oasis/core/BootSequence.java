/** Stand-in for the host program's boot sequence, handed to each IBoot. */
package ingen.oasis.core;

public class BootSequence {
}
