// Stand-in for the platform's PogamutException: what the runner throws when a bot cannot be started.
package cz.cuni.amis.utils.exception;

public class PogamutException extends RuntimeException {

    public PogamutException(String message, Throwable cause) {
        super(message, cause);
    }
}
