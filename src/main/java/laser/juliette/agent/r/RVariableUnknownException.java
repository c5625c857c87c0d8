package laser.juliette.agent.r;

/**
 * Indicates a variable has not been found to exist in the R interpreter.
 */
public class RVariableUnknownException extends RuntimeException {
    public RVariableUnknownException(String var) {
        // With var "x" the message reads "R variable x is not known".
        super("R variable " + var + " is not known");
    }
}
