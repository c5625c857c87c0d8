// Stand-in for the Juliette host's agenda item, which no registry serves.
package laser.juliette.ams;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import laser.juliette.agent.ItemHandler;
import laser.lj.Step;

/**
 * A step posted to an agent, with its parameters. Its state goes from "posted" to "started", then to "completed" or
 * "terminated".
 */
public class AgendaItem {
    private final Step step;
    private final Map<String, Serializable> parameters;
    private String state = "posted";
    private Set<Serializable> exceptions;
    private ItemHandler handler;

    public AgendaItem(Step step, Map<String, Serializable> parameters) {
        this.step = step;
        this.parameters = parameters;
    }

    public String getState() {
        return state;
    }

    public Step getStep() throws AMSException {
        return step;
    }

    public Serializable getParameter(String name) throws UnknownParameter {
        if (!parameters.containsKey(name)) {
            throw new UnknownParameter(step.getName() + " has no parameter " + name);
        }
        return parameters.get(name);
    }

    /**
     * The exceptions the step was terminated with, or null.
     */
    public Set<Serializable> getExceptions() {
        return exceptions;
    }

    public void setHandler(ItemHandler handler) {
        this.handler = handler;
    }

    public void start() throws IllegalTransition {
        move("posted", "started");
        if (handler != null) {
            handler.started();
        }
    }

    public void complete() throws IllegalTransition {
        move("started", "completed");
    }

    public void terminate(Set<Serializable> exceptions) throws IllegalTransition {
        move("started", "terminated");
        this.exceptions = exceptions;
    }

    private void move(String from, String to) throws IllegalTransition {
        if (!state.equals(from)) {
            throw new IllegalTransition(step.getName() + " is " + state + ", not " + from);
        }
        state = to;
    }
}
