package laser.juliette.agent.r;

import java.io.Serializable;

/**
 * Exception value reported when a step's R script cannot be run.
 */
public class RScriptError implements Serializable {
}
