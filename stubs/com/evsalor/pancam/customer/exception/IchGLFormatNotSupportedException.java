// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the stream's format cannot be rendered.
package com.evsalor.pancam.customer.exception;

public class IchGLFormatNotSupportedException extends Exception {
    public IchGLFormatNotSupportedException() {
    }

    public IchGLFormatNotSupportedException(String message) {
        super(message);
    }
}
