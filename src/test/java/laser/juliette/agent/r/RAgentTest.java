/*
 * Tests RAgent against an in-memory Agenda. Each test builds agenda items whose "script" parameter
 * holds a StringBean naming an R file, starts the agent, posts items, and then checks each item's
 * state, its exceptions and any file the script wrote. Agenda.post tells its listeners at once, so
 * the checks can run straight after each post.
 */
package laser.juliette.agent.r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import laser.juliette.agent.types.StringBean;
import laser.juliette.ams.Agenda;
import laser.juliette.ams.AgendaItem;
import laser.lj.Step;

public class RAgentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Agenda agenda = new Agenda();

    /**
     * A null script leaves "script" undeclared, so AgendaItem.getParameter throws UnknownParameter
     * for it.
     */
    private AgendaItem item(String name, boolean leaf, Serializable script) {
        Map<String, Serializable> parameters = new HashMap<String, Serializable>();
        if (script != null) {
            parameters.put("script", script);
        }
        return new AgendaItem(new Step(name, leaf), parameters);
    }

    /** A script that writes the value of the R expression to the returned file. */
    private StringBean script(File out, String expression) throws Exception {
        File script = folder.newFile();
        // For expression "6 * 7" the script writes "42" and a line break to out, which is why the
        // reads below trim.
        Files.writeString(script.toPath(), "writeLines(format(" + expression + "), \"" + out + "\")\n");
        return new StringBean(script.getPath());
    }

    @Test
    public void runsItemsPostedBeforeAndAfterStart() throws Exception {
        File out1 = new File(folder.getRoot(), "out1");
        File out2 = new File(folder.getRoot(), "out2");
        AgendaItem existing = item("existing", true, script(out1, "6 * 7"));
        AgendaItem later = item("later", true, script(out2, "sqrt(2.25)"));
        // The test expects "existing", posted before start, to run as well as "later", posted
        // after.
        agenda.post(existing);
        new RAgent().start(agenda);
        agenda.post(later);
        assertEquals("completed", existing.getState());
        assertEquals("completed", later.getState());
        assertEquals("42", Files.readString(out1.toPath()).trim());
        assertEquals("1.5", Files.readString(out2.toPath()).trim());
    }

    @Test
    public void nonLeafStepStaysStartedWithoutRunningItsScript() throws Exception {
        File out = new File(folder.getRoot(), "out");
        // The false leaf flag makes this a non-leaf step.
        AgendaItem parent = item("parent", false, script(out, "1"));
        new RAgent().start(agenda);
        agenda.post(parent);
        // "started" with no out file means the item was started but its script never ran and it
        // was neither completed nor terminated.
        assertEquals("started", parent.getState());
        assertFalse(out.exists());
    }

    @Test
    public void scriptFaultsTerminateWithOneRScriptError() throws Exception {
        // There are five faults: no parameter, a non-StringBean value (boxed Integer 7), a
        // StringBean holding null, a path to a missing file, and a script that calls stop. The
        // test expects each to end terminated with exactly one RScriptError.
        AgendaItem[] faulty = { item("undeclared", true, null), item("notStringBean", true, 7),
                item("noValue", true, new StringBean(null)),
                item("missingFile", true, new StringBean(new File(folder.getRoot(), "none.R").getPath())),
                item("failingScript", true, script(new File(folder.getRoot(), "out"), "stop(\"boom\")")) };
        new RAgent().start(agenda);
        for (AgendaItem item : faulty) {
            agenda.post(item);
            // The step name is the assertion message, so a failure shows which fault broke.
            assertEquals(item.getStep().getName(), "terminated", item.getState());
            assertEquals(1, item.getExceptions().size());
            assertTrue(item.getExceptions().iterator().next() instanceof RScriptError);
        }
    }
}
