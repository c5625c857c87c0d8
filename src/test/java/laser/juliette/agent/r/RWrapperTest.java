/*
 * Exercises RWrapper through getInstance. The tests source a script file, assign Java values to R
 * variables, read results back as doubles, and evaluate multi-line text. Unknown and non-numeric
 * results are expected to throw distinct exceptions.
 */
package laser.juliette.agent.r;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runScriptSourcesFileWithQuoteAndBackslashInName() throws Exception {
        // The quote and backslash in the file name are characters that need escaping in an R
        // string literal.
        File script = new File(folder.getRoot(), "a\"b\\c.R");
        Files.writeString(script.toPath(), "sourced <- 2.5\n");
        RWrapper r = RWrapper.getInstance();
        r.runScript(script.getPath());
        assertEquals(2.5, r.evalAsDouble("sourced"), 0);
    }

    @Test
    public void assignedNumberAndStringAreReadBackAsDouble() throws Exception {
        RWrapper r = RWrapper.getInstance();
        r.assignVar("n", 4.0);
        r.assignVar("s", "abc");
        // "abc" has three characters, so 4 * 3 gives 12.
        assertEquals(12.0, r.evalAsDouble("n * nchar(s)"), 0);
        assertThrows(RVariableUnknownException.class, () -> r.evalAsDouble("noSuchVariable"));
        assertThrows(RVariableMistypedException.class, () -> r.evalAsDouble("s"));
    }

    @Test
    public void evalEquationsEvaluatesEachLine() throws Exception {
        RWrapper r = RWrapper.getInstance();
        // The lines are split by \n, \r\n and a lone \r, and each line uses the one before: 1.5,
        // 3, 4, 8.
        r.evalEquations("e1 <- 1.5\ne2 <- e1 * 2\r\ne3 <- e2 + 1\re4 <- e3 * 2");
        assertEquals(1.5, r.evalAsDouble("e1"), 0);
        assertEquals(3.0, r.evalAsDouble("e2"), 0);
        assertEquals(4.0, r.evalAsDouble("e3"), 0);
        assertEquals(8.0, r.evalAsDouble("e4"), 0);
    }
}
