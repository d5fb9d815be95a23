// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): SDK error.
package com.evsalor.reliant.customer.exception;

public class IchTryAgainException extends Exception {
    public IchTryAgainException() {
    }

    public IchTryAgainException(String message) {
        super(message);
    }
}
