// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a panorama session over a transport.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchPancamSession {
    private ICatchITransport transport;
    private ICatchGLColor background;
    private ICatchGLDisplayPPI ppi;
    private boolean prepared;
    private final ICatchIPancamPreview preview = new ICatchIPancamPreview() {
    };

    public static ICatchPancamSession createSession() {
        return new ICatchPancamSession();
    }

    public boolean prepareSession(ICatchITransport transport, ICatchGLColor background, ICatchGLDisplayPPI ppi) throws IchTransportException {
        if (transport == null) throw new IchTransportException("transport is null");
        this.transport = transport;
        this.background = background;
        this.ppi = ppi;
        prepared = true;
        return true;
    }

    public boolean destroySession() throws IchInvalidSessionException {
        if (!prepared) throw new IchInvalidSessionException("session not prepared");
        prepared = false;
        transport = null;
        return true;
    }

    public ICatchIPancamPreview getPreview() {
        return preview;
    }
}
