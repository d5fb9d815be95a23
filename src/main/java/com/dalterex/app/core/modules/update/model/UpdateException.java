package com.dalterex.app.core.modules.update.model;

/**
 * A failed firmware update, with the code that tells the user why (1 no package file, 2 device
 * refused or busy, 3 no upload address or bad package, 4 command failed, 6 package check failed,
 * or the device's own fault number).
 */
public class UpdateException extends Exception {
    public int errCode;

    public UpdateException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }
}
