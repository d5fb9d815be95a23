/*
 * Checked exception that carries a message, optionally with an underlying cause.
 */
package app.error;

public class MessageException extends Exception {
    private static final long serialVersionUID = 6138716978242459227L;

    public MessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageException(String message) {
        super(message);
    }
}
