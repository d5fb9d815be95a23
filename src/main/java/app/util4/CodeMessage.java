/*
 * Holds an integer code and its message text, both fixed at construction.
 */
package app.util4;

public class CodeMessage {
	public final int code;
	public final String message;

	public CodeMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
