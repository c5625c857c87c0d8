// Stand-in for the Juliette host's exception of this name, which no registry serves.
package laser.juliette.ams;

public class AMSException extends Exception {
    public AMSException(String message) {
        super(message);
    }
}
