// Stand-in for the Juliette host's agent framework, which no registry serves.
package laser.juliette.agent;

import laser.juliette.ams.Agenda;
import laser.juliette.ams.AgendaItem;

/**
 * An agent started on an agenda gives each item a handler from its factory and tells it the item was posted.
 */
public abstract class AbstractAgent {
    public enum ProcessingMode {
        NEW, EXISTING_AND_NEW
    }

    private ItemHandlerFactory itemHandlerFactory;
    private ProcessingMode processingMode = ProcessingMode.NEW;

    protected abstract void configureAgent();

    protected void setItemHandlerFactory(ItemHandlerFactory factory) {
        itemHandlerFactory = factory;
    }

    protected void setProcessingMode(ProcessingMode mode) {
        processingMode = mode;
    }

    public void start(Agenda agenda) {
        configureAgent();
        if (processingMode == ProcessingMode.EXISTING_AND_NEW) {
            for (AgendaItem item : agenda.getItems()) {
                handle(item);
            }
        }
        agenda.addListener(this::handle);
    }

    private void handle(AgendaItem item) {
        ItemHandler handler = itemHandlerFactory.createItemHandler(item);
        item.setHandler(handler);
        handler.posted();
    }
}
