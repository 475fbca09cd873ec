/** Stand-in for the host program's boot hook: the host calls registerFeatures on each plug-in it loads. */
package ingen.oasis.core;

public interface IBoot {
    void registerFeatures(BootSequence bs);
}
