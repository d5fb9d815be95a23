// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): SDK error.
package com.evsalor.reliant.customer.exception;

public class IchInvalidArgumentException extends Exception {
    public IchInvalidArgumentException() {
    }

    public IchInvalidArgumentException(String message) {
        super(message);
    }
}
