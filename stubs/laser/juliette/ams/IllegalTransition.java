// Stand-in for the Juliette host's exception of this name, which no registry serves.
package laser.juliette.ams;

public class IllegalTransition extends Exception {
    public IllegalTransition(String message) {
        super(message);
    }
}
