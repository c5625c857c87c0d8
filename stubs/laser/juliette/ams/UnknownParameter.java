// Stand-in for the Juliette host's exception of this name, which no registry serves.
package laser.juliette.ams;

public class UnknownParameter extends AMSException {
    public UnknownParameter(String message) {
        super(message);
    }
}
