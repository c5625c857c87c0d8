// Stand-in for the Juliette host's agent framework, which no registry serves.
package laser.juliette.agent;

import laser.juliette.ams.AgendaItem;

public interface ItemHandlerFactory {
    ItemHandler createItemHandler(AgendaItem associatedItem);
}
