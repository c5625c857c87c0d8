// Stand-in for the Juliette host's agent framework, which no registry serves.
package laser.juliette.agent;

/**
 * Told by the host what happens to one agenda item.
 */
public interface ItemHandler {
    void posted();

    void started();
}
