// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a link to the camera.
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.customer.exception.IchTransportException;

public interface ICatchITransport {
    boolean prepareTransport() throws IchTransportException;

    boolean destroyTransport() throws IchTransportException;
}
