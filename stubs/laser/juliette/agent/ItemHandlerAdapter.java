// Stand-in for the Juliette host's agent framework, which no registry serves.
package laser.juliette.agent;

/**
 * An ItemHandler that does nothing.
 */
public class ItemHandlerAdapter implements ItemHandler {
    public void posted() {
    }

    public void started() {
    }
}
