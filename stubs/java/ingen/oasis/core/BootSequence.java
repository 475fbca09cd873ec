package ingen.oasis.core;

/** Stand-in for the host program's boot sequence, handed to each IBoot. */
public class BootSequence {
}
