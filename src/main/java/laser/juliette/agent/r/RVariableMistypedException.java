package laser.juliette.agent.r;

/**
 * Indicates a variable exists in the R interpreter, but is of the wrong type.
 */
public class RVariableMistypedException extends RuntimeException {
    public RVariableMistypedException(String var, String type) {
        // With var "x" and type "double" the message reads "R variable x is not a double".
        super("R variable " + var + " is not a " + type);
    }
}
