package laser.juliette.agent.r;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import laser.juliette.agent.ItemHandlerAdapter;
import laser.juliette.agent.types.StringBean;
import laser.juliette.ams.AMSException;
import laser.juliette.ams.AgendaItem;
import laser.juliette.ams.IllegalTransition;
import laser.juliette.ams.UnknownParameter;
import laser.lj.Step;

/**
 * RHandler implements an auto-answer step. It starts up immediately after a step is posted and immediately runs the R
 * script specified by the value of the step parameter 'script'. It is meant to be used as an example of how to invoke R
 * from a little-jil process, but also serves a real purpose in that auto-answer steps are quite handy for certain R
 * scripts.
 *
 */
public class RHandler extends ItemHandlerAdapter {

    /**
     * RHandlers store a reference to their associated AgendaItem
     */
    protected AgendaItem item;

    /**
     * Creates a new instance of RHandler that handles the specified AgendaItem
     * 
     * @param associatedItem
     *            AgendaItems that this ItemHandler will handle
     */
    public RHandler(AgendaItem associatedItem) {
        // Every callback below acts on this one item; the handler never switches items.
        item = associatedItem;
    }

    /**
     * RHandler implements an auto-answer step. This method starts it up immediately after it is posted.
     */
    public synchronized void posted() {
        try {
            try {
                // The step is started only from "posted"; in any other state it is left as it is.
                if (item.getState().equals("posted")) {
                    item.start();
                }
            } catch (IllegalTransition ex) {
                // A retracted item is an expected reason for the transition to fail, so only other
                // states are printed.
                String state = item.getState();
                if (!state.equals("retracted")) {
                    System.out.println("\n*** IllegalTransition:  " + item.getStep().getName() + " is " + state);
                }
            }
        } catch (AMSException ex) {
            // Only the message text of the AMSException is kept; the original exception is not
            // attached as the cause.
            throw new RuntimeException(ex.toString());
        }
    }

    /**
     * Called by LJAF Engine when the step started. If it is a leaf, it has a single "script" parameter, which is
     * assumed to contain a file name for a valid R script. This method runs the script and then immediately completes
     * the step.
     */
    public void started() {
        try {
            Step step = item.getStep();
            System.out.println("RAgent started " + step.getName());
            // Non-leaf steps are only logged here; they run no script and are not completed by
            // this handler.
            if (step.isLeaf()) {
                executeScript();
            }
        } catch (AMSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the R script specified by the value of the "script" step parameter in the R interpreter, then completes
     * the step.
     */
    protected void executeScript() {
        try {
            RWrapper rInterpreter = RWrapper.getInstance();
            runRScript(rInterpreter);
            // complete() is reached only if runRScript returns without throwing or terminating the step.
            if (item.getState().equals("started")) {
                item.complete();
            }
        } catch (AMSException ex) {
            ex.printStackTrace();
        } catch (IllegalTransition e) {
            e.printStackTrace();
        } catch (RNotStartedException e) {
            // If R cannot start, the script is skipped and the stack trace printed; the step is
            // neither completed nor terminated here.
            e.printStackTrace();
        }
    }

    /**
     * Runs the script named by the "script" step parameter in the given rInterpreter. If the parameter is missing,
     * mistyped, unset, or names a file that does not exist or is not readable, or R stops the script with an error,
     * the step is terminated with an RScriptError.
     * 
     * @param rInterpreter
     *            interpreter to be used for running the script.
     * @throws AMSException
     * @throws IllegalTransition
     */
    protected void runRScript(RWrapper rInterpreter) throws AMSException, IllegalTransition {
        try {
            StringBean scriptBean = ((StringBean) item.getParameter("script")); // UnknownParameter and
                                                                                // ClassCastException caught below
            String script = scriptBean.getValue();
            // A declared parameter with no value set is reported and ends the step with
            // RScriptError.
            if (script == null) {
                System.out.println("The R script for step " + item.getStep().getName()
                        + " does not have a value.  Please set it in Little-JIL.");
                terminate(new RScriptError());
                return;
            }
            // A relative name is resolved against the JVM's working directory, not the process
            // file's location.
            File scriptFile = new File(script);
            // Existence is checked before readability so the message names the actual problem.
            if (!scriptFile.exists()) {
                System.out.println(scriptFile.getAbsolutePath() + " is the R script file for step "
                        + item.getStep().getName() + " but it does not exist.  Please check the file name used in Little-JIL.");
                // The return after each terminate keeps the script from running for a step that
                // has already been terminated.
                terminate(new RScriptError());
                return;
            }
            if (!scriptFile.canRead()) {
                System.out.println(script + " is the R script file for step " + item.getStep().getName()
                        + " but it is not readable.");
                terminate(new RScriptError());
                return;
            }

            System.out.println("Running script " + script);
            // Only the file name is passed on; R itself opens and reads the file.
            if (!rInterpreter.runScript(script)) {
                System.out.println("The R script " + script + " for step " + item.getStep().getName() + " failed.");
                terminate(new RScriptError());
            }

        } catch (UnknownParameter e) {
            System.out
                    .println("The R agent requires the step to have a script parameter of type StringBean.  Please declare and set it in Little-JIL for step "
                            + item.getStep().getName() + ".");
            // Both parameter faults end the step with the same RScriptError value, so the message
            // printed is the only way to tell them apart.
            terminate(new RScriptError());
        } catch (ClassCastException e) {
            System.out
                    .println("The type of the script parameter for R agent must be StringBean.  Please fix this in your Little-JIL process for step "
                            + item.getStep().getName() + ".");
            terminate(new RScriptError());
        }
    }

    /**
     * Terminates the step and reports the given exception
     * 
     * @param exception
     * @throws AMSException
     * @throws IllegalTransition
     */
    protected void terminate(Serializable exception) throws AMSException, IllegalTransition {
        // item.terminate takes a set of exception values; here it always holds exactly the one
        // given.
        Set<Serializable> exceptions = new HashSet<Serializable>();
        exceptions.add(exception);
        item.terminate(exceptions);
    }

}
