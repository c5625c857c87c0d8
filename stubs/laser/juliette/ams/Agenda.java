// Stand-in for the Juliette host's agenda, which no registry serves.
package laser.juliette.ams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The items posted to an agent; each listener is told of every item posted after it was added.
 */
public class Agenda {
    private final List<AgendaItem> items = new ArrayList<AgendaItem>();
    private final List<Consumer<AgendaItem>> listeners = new ArrayList<Consumer<AgendaItem>>();

    public List<AgendaItem> getItems() {
        return new ArrayList<AgendaItem>(items);
    }

    public void addListener(Consumer<AgendaItem> listener) {
        listeners.add(listener);
    }

    public void post(AgendaItem item) {
        items.add(item);
        for (Consumer<AgendaItem> listener : listeners) {
            listener.accept(item);
        }
    }
}
