package app.zenremex;

import com.p2p.pppp_api.st_PPCS_Session;

import java.util.Arrays;

/**
 * An open PPCS session: its handle, the session details PPCS_Check filled in, and which of its
 * channels have a reader running.
 */
public class SessionHandle {
    public final int sessionId;
    public final st_PPCS_Session info;
    public final boolean[] channelOpen = new boolean[8];

    public SessionHandle(int sessionId, st_PPCS_Session info) {
        this.sessionId = sessionId;
        this.info = info;
    }

    @Override
    public String toString() {
        return "SessionHandle{sessionId=" + sessionId + ", did=" + info.getDID() + ", remote="
                + info.getRemoteIP() + ":" + info.getRemotePort() + ", mode=" + info.getbMode()
                + ", channelOpen=" + Arrays.toString(channelOpen) + "}";
    }
}
