// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): SDK error.
package com.evsalor.reliant.customer.exception;

public class IchTransportException extends Exception {
    public IchTransportException() {
    }

    public IchTransportException(String message) {
        super(message);
    }
}
