/*
 * Wraps one PPCS session. connect opens it through PpcsSdk and starts one reader thread per
 * channel, each looping on receive and handing every packet to P2PTransport.routePacket. Sending
 * goes through drainAndSend, which pulls packets from a PacketReader and writes them with the
 * reliable or datagram call. The per-channel open flags in the session handle gate both reading
 * and sending; disconnect clears them through each reader's stop before it closes the session and
 * drops the handle.
 */
package app.p2p;

import com.p2p.pppp_api.PPCS_APIs;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.HashSet;
import java.util.Iterator;

import app.zenremex.PpcsSdk;
import app.zenremex.SessionHandle;
import protocol.Packet;
import protocol.PacketReader;

public class PpcsService {
    /**
     * Null when no session is open; its channelOpen array is indexed by channel number.
     */
    public SessionHandle handle;
    /**
     * Readers started for the current session; emptied by disconnect.
     */
    public HashSet<ReadTask> tasks = new HashSet<>();

    /**
     * Reads one channel on its own thread until stopped or until a read fails with anything other
     * than a timeout.
     */
    public class ReadTask implements Runnable {
        public byte channel;
        public boolean running;
        public boolean udp;

        public ReadTask(byte channel, boolean udp) {
            this.channel = channel;
            this.udp = udp;
        }

        /**
         * The open flag is set before the thread starts; otherwise the first receive would return
         * -1 and the loop would end at once.
         */
        public void start() {
            this.running = true;
            handle.channelOpen[this.channel] = true;
            new Thread(this).start();
        }

        /**
         * Clearing the flag makes the next receive return -1, which ends the loop; stop does not
         * interrupt a receive that is already waiting.
         */
        public void stop() {
            this.running = false;
            handle.channelOpen[this.channel] = false;
        }

        public void run() {
            Logger.logInfo("PPCSService", "ReadTask.run channel=" + this.channel + " isUDP=" + this.udp);
            // The same buffer is reused for every read, and Packet is given the whole 1240 bytes,
            // not the length reported in size. Datagram reads time out after 5 s, reliable reads
            // after 10 s.
            byte[] buf = new byte[1240];
            int timeout = this.udp ? 5000 : 10000;
            while (this.running) {
                int[] size = new int[]{1240};
                int rs = receive(this.channel, this.udp, buf, size, timeout);
                // 0 routes the packet and -3 is a timeout that is logged before reading again; any
                // other code, including -1 from a closed channel, ends the thread.
                if (rs == 0) {
                    P2PTransport.routePacket(this.channel, new Packet(buf));
                } else if (rs == -3) {
                    Logger.logInfo("PPCSService", ((int) this.channel) + "&" + this.udp + " channel&isUDP read timeout : " + PpcsSdk.describeError(rs));
                } else {
                    Logger.logError("PPCSService", ((int) this.channel) + "&" + this.udp + " = channel&isUDP read error and exit loop: " + PpcsSdk.describeError(rs));
                    return;
                }
            }
        }
    }

    public boolean isConnected() {
        if (this.handle == null) {
            return false;
        }
        return PpcsSdk.checkSession(this.handle.sessionId, null);
    }

    /**
     * The channel must be a valid index into channelOpen.
     */
    public final boolean isChannelOpen(byte channel) {
        return this.handle != null && this.handle.channelOpen[channel];
    }

    /**
     * Returns -1 without calling the SDK when the channel is closed; otherwise uses the datagram
     * or the stream receive call.
     */
    public final int receive(byte channel, boolean udp, byte[] buf, int[] size, int timeout) {
        if (!isChannelOpen(channel)) {
            return -1;
        }
        if (udp) {
            return PPCS_APIs.PPCS_PktRecv(this.handle.sessionId, channel, buf, size, timeout);
        }
        return PPCS_APIs.PPCS_Read(this.handle.sessionId, channel, buf, size, timeout);
    }

    /**
     * Returns true when the reader runs out of packets and also when a send throws, which is only
     * logged. It returns false when the channel is closed or the handle is cleared during the
     * send. The reader is closed on every path, and SDK return codes are not checked.
     */
    public boolean drainAndSend(byte channel, boolean udp, PacketReader reader) {
        if (isChannelOpen(channel)) {
            try {
                while (true) {
                    Packet pkt = reader.readPacket();
                    if (pkt == null) {
                        return true;
                    }
                    if (this.handle == null) {
                        break;
                    } else if (udp) {
                        PPCS_APIs.PPCS_PktSend(this.handle.sessionId, channel, pkt.raw, pkt.raw.length);
                    } else {
                        PPCS_APIs.PPCS_Write(this.handle.sessionId, channel, pkt.raw, pkt.raw.length);
                    }
                }
            } catch (Throwable t) {
                Logger.logError("PPCSService", "send... error. channel: " + channel);
                return true;
            } finally {
                reader.close();
            }
            return false;
        }
        reader.close();
        return false;
    }

    /**
     * Synchronized with disconnect so that opening and closing do not overlap. A live session is
     * kept as it is, and a dead one is closed before a new one opens; a failed open leaves no
     * handle.
     */
    public synchronized boolean connect(String did, String initStr) {
        if (this.handle != null) {
            if (isConnected()) {
                Logger.logInfo("PPCSService", "===== start ====\n p2p already start no need restart." + this.handle);
                return true;
            }
            disconnect();
        }
        this.handle = PpcsSdk.openSession(did, initStr);
        if (this.handle == null) {
            return false;
        }
        Logger.logInfo("PPCSService", "Connect Success!! session\n" + this.handle);
        // one reader per channel: 0 and 1 reliable, 2 and 3 datagram
        this.tasks.add(new ReadTask((byte) 0, false));
        this.tasks.add(new ReadTask((byte) 1, false));
        this.tasks.add(new ReadTask((byte) 2, true));
        this.tasks.add(new ReadTask((byte) 3, true));
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            ((ReadTask) it.next()).start();
        }
        return true;
    }

    /**
     * Readers are stopped first, so their loops end on the closed-channel check, and then the
     * session is closed and the state cleared. With no handle this does nothing.
     */
    public synchronized void disconnect() {
        if (this.handle == null) {
            return;
        }
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            ((ReadTask) it.next()).stop();
        }
        PpcsSdk.closeSession(this.handle.sessionId, true);
        this.tasks.clear();
        this.handle = null;
    }
}
