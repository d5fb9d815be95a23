package com.dalterex.app.ui.fw.crash;

/**
 * Thrown when a screen is built while the application did not go through its start (for example
 * after the process was restored straight into a fragment).
 */
public class ApplicationBootException extends RuntimeException {
    public ApplicationBootException(String message) {
        super(message);
    }
}
