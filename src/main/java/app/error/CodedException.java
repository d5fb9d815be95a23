/*
 * Checked exception with a public integer code field for callers to inspect. The message-with-code
 * and code-only constructors store the given code, while the message-only and cause-only
 * constructors set it to 0.
 */
package app.error;

public class CodedException extends Exception {
    private static final long serialVersionUID = -705862112838879623L;
    public int code;

    public CodedException(String message) {
        super(message);
        this.code = 0;
    }

    public CodedException(String message, int i) {
        super(message);
        this.code = i;
    }

    public CodedException(Throwable cause) {
        super(cause);
        this.code = 0;
    }

    public CodedException(int i) {
        this.code = i;
    }

    public CodedException(int i, Throwable cause) {
        super(cause);
        this.code = 0;
    }
}
