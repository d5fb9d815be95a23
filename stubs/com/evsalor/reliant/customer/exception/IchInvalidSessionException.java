// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): SDK error.
package com.evsalor.reliant.customer.exception;

public class IchInvalidSessionException extends Exception {
    public IchInvalidSessionException() {
    }

    public IchInvalidSessionException(String message) {
        super(message);
    }
}
