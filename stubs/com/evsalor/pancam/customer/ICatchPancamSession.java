// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a panorama session over a transport.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    private final Map<Integer, List<ICatchIPancamListener>> listeners = new HashMap<>();
    private final ICatchIPancamVideoPlayback videoPlayback = new ICatchIPancamVideoPlayback() {
        private boolean paused;
        private boolean playing;

        @Override
        public boolean play(ICatchFile file, boolean disableAudio, boolean removeTimeLapse) {
            if (!prepared || file == null) return false;
            playing = true;
            paused = false;
            return true;
        }

        @Override
        public boolean stop() {
            if (!playing) return false;
            playing = false;
            paused = false;
            return true;
        }

        @Override
        public boolean pause() {
            if (!prepared || paused) return false;
            paused = true;
            return true;
        }

        @Override
        public boolean resume() {
            if (!prepared || !paused) return false;
            paused = false;
            return true;
        }

        @Override
        public double getLength() {
            return 0;
        }
    };

    public ICatchIPancamPreview getPreview() {
        return preview;
    }

    public ICatchIPancamVideoPlayback getVideoPlayback() {
        return videoPlayback;
    }

    public synchronized boolean addEventListener(int eventId, ICatchIPancamListener listener) {
        List<ICatchIPancamListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        return !list.contains(listener) && list.add(listener);
    }

    public synchronized boolean removeEventListener(int eventId, ICatchIPancamListener listener) {
        List<ICatchIPancamListener> list = listeners.get(eventId);
        return list != null && list.remove(listener);
    }
}
