import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import laser.juliette.agent.r.RAgent;
import laser.juliette.agent.types.StringBean;
import laser.juliette.ams.Agenda;
import laser.juliette.ams.AgendaItem;
import laser.lj.Step;

/**
 * Plays the Juliette host's part: one leaf step per R script named in the arguments, the first posted before RAgent
 * starts on the agenda and the rest after it.
 */
public class RAgentExample {
    public static void main(String[] args) throws Exception {
        Agenda agenda = new Agenda();
        List<AgendaItem> items = new ArrayList<AgendaItem>();
        for (int i = 0; i < args.length; i++) {
            Map<String, Serializable> parameters = new HashMap<String, Serializable>();
            parameters.put("script", new StringBean(args[i]));
            items.add(new AgendaItem(new Step("step" + (i + 1), true), parameters));
        }
        int before = Math.min(1, items.size());
        for (AgendaItem item : items.subList(0, before)) {
            agenda.post(item);
        }
        new RAgent().start(agenda);
        for (AgendaItem item : items.subList(before, items.size())) {
            agenda.post(item);
        }
        for (AgendaItem item : items) {
            System.out.println(item.getStep().getName() + ": " + item.getState()
                    + (item.getExceptions() == null ? "" : " with " + item.getExceptions()));
        }
        // JRI's R thread keeps the JVM alive.
        System.exit(0);
    }
}
