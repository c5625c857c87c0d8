package laser.juliette.agent.r;

/**
 * Signals that an attempt to start R failed.
 */
public class RNotStartedException extends Exception {
}
