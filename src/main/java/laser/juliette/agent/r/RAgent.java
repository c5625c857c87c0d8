package laser.juliette.agent.r;

import laser.juliette.agent.AbstractAgent;
import laser.juliette.agent.ItemHandler;
import laser.juliette.agent.ItemHandlerFactory;
import laser.juliette.ams.AgendaItem;

/**
 * R part of the agent implementation. <br>
 * Specifies configuration and item handler class to use.
 * 
 * @see laser.juliette.agent.AbstractAgent
 * @see laser.juliette.agent.ItemHandler
 */
public class RAgent extends AbstractAgent {

    /**
     * Configure agent to use RHandler; process existing and new agenda items
     */
    protected void configureAgent() {
        // Each agenda item gets its own RHandler, built by this factory and bound to that item.
        setItemHandlerFactory(new ItemHandlerFactory() {
            public ItemHandler createItemHandler(AgendaItem associatedItem) {
                return new RHandler(associatedItem);
            }
        });

        // Items already on the agenda when the agent starts are handled too, not only ones posted
        // later.
        setProcessingMode(ProcessingMode.EXISTING_AND_NEW);
    }
}
