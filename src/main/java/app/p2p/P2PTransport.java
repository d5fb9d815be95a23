/*
 * Keeps one peer-to-peer session at a time in static state and routes all traffic over it. Devices
 * are first registered with an init string and key; connectDevice then opens the session through
 * the shared PpcsService, whose reader threads pass each packet to routePacket. Channel 0 carries
 * JSON commands: request sends one and, when a reply is expected, waits until onServerMessage
 * matches the reply's reqid in pendingRequests. Channels 2 and 3 are reassembled into video and
 * audio frames for the stream listener. registerDevice must run for a device id before
 * connectDevice can succeed for it.
 */
package app.p2p;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.transport.model.JsonResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import listener.MailboxListener;

import org.json.JSONObject;

import protocol.CmdRequest;
import protocol.CommandType;
import protocol.FrameBuilder;
import protocol.Packet;
import protocol.PacketReader;

import stream.FrameListener;

public abstract class P2PTransport {
    /**
     * Channel 2 frame being assembled, or null when none is in progress; channel3Buffer plays the
     * same part for channel 3.
     */
    public static FrameBuilder channel2Buffer;
    public static FrameBuilder channel3Buffer;
    public static String currentDeviceId;
    /**
     * Channel 1 frames being assembled, keyed by frame number; all access synchronizes on this
     * map.
     */
    public static final HashMap channelBuffers = new HashMap<>();
    public static final PpcsService ppcsService = new PpcsService();
    /**
     * Init strings by device id; deviceKeys holds the matching keys. Both are filled only by
     * registerDevice.
     */
    public static final HashMap initStrings = new HashMap<>();
    public static final HashMap handlers = new HashMap<>();
    public static MailboxListener mailboxListener;
    public static final HashMap deviceKeys = new HashMap<>();
    /**
     * Requests awaiting a reply, keyed by reqId. Every access synchronizes on the map, because the
     * sending thread adds and removes entries while message threads remove them.
     */
    public static final HashMap pendingRequests = new HashMap<>();
    /**
     * Unfinished channel 0 messages, oldest first. routePacket trims it before each use, so it
     * never grows past eleven entries.
     */
    public static final LinkedList<FrameBuilder> pendingQueue = new LinkedList<>();
    public static FrameListener streamListener;

    /**
     * Ignores an empty id or init string; the key may be empty. Registering an id again overwrites
     * its values but does not touch a session that is already open.
     */
    public static void registerDevice(String deviceId, String initString, String initKey) {
        if (!StringUtils.isEmpty(deviceId) && !StringUtils.isEmpty(initString)) {
            initStrings.put(deviceId, initString);
            deviceKeys.put(deviceId, initKey);
        }
    }

    public static void setMailboxListener(MailboxListener listener) {
        mailboxListener = listener;
    }

    public static void setStreamListener(FrameListener listener) {
        streamListener = listener;
    }

    /**
     * A null argument clears any listener; otherwise only the listener currently set is cleared,
     * so an old owner cannot remove a newer one.
     */
    public static void clearStreamListener(FrameListener listener) {
        if (listener == null || listener == streamListener) {
            streamListener = null;
        }
    }

    /**
     * Unregistered ids fail at once. The current id returns true without checking that the session
     * is still alive. For any other id the open session is closed first, and currentDeviceId is
     * set only after PpcsService.connect succeeds, so after a failure no device is current.
     */
    public static boolean connectDevice(String deviceId) {
        if (StringUtils.isEmpty(deviceId) || !initStrings.containsKey(deviceId)) {
            return false;
        }
        if (deviceId.equals(currentDeviceId)) {
            return true;
        }
        disconnectDevice(null);
        if (!ppcsService.connect((String) initStrings.get(deviceId), (String) deviceKeys.get(deviceId))) {
            return false;
        }
        currentDeviceId = deviceId;
        return true;
    }

    /**
     * A null id closes whatever session is open; any other id closes it only when it is the
     * current device.
     */
    public static void disconnectDevice(String deviceId) {
        if (deviceId == null || deviceId.equals(currentDeviceId)) {
            ppcsService.disconnect();
            currentDeviceId = null;
        }
    }

    public static boolean isConnected() {
        return ppcsService.isConnected();
    }

    /**
     * A positive cmd.timeoutMs builds a request that waits for a reply; zero or less builds a
     * mailbox message that is sent without waiting. The response is read back from the request
     * after sendRequest returns, so a reply that never arrived leaves the code that sendRequest
     * preset before waiting.
     */
    public static JsonResponse request(String deviceId, CommandType cmd, JSONObject params) {
        CmdRequest request;
        if (cmd.timeoutMs > 0) {
            request = CmdRequest.request(cmd, params);
        } else {
            request = CmdRequest.mailbox(cmd, params);
        }
        sendRequest(request, cmd.timeoutMs);
        JsonResponse jsonResponse = new JsonResponse();
        jsonResponse.request = request.getRequestJson();
        jsonResponse.code = request.getResponseCode();
        jsonResponse.body = request.getResponseBody();
        return jsonResponse;
    }

    /**
     * Parsing runs on its own TaskRunnable thread, so the channel 0 reader is not held up. The
     * bytes are decoded with the platform charset. Any failure is only logged; the payload shows
     * as null when assembly itself failed.
     */
    public static void onMessageArrived(final FrameBuilder builder) {
        new TaskRunnable("P2P-message-arrived") {
            public void vrun() {
                String payload = null;
                try {
                    payload = new String(builder.assemble());
                    P2PTransport.onServerMessage(new JSONObject(payload));
                } catch (Throwable th) {
                    Logger.logError("P2PTransport", "messageArrived: topic=" + builder.getFrameNum() + ", payload=" + payload);
                }
            }
        }.start();
    }

    /**
     * Messages are dispatched by "type": 0 is a mailbox push from the device, 1 is a request from
     * the device (not served), 2 is a reply to one of our requests. An action that CommandType
     * does not know is logged and dropped before the type is looked at.
     */
    public static void onServerMessage(JSONObject jsonObject) {
        int type = jsonObject.optInt("type");
        CommandType cmdType = CommandType.fromWireName(jsonObject.optString("action"));
        JSONObject body = jsonObject.optJSONObject("body");
        if (cmdType == null) {
            Logger.logError("P2PTransport", "_notifyCmdListener notfound action: " + jsonObject);
            return;
        }
        CmdRequest pending;
        switch (type) {
            case 0:
                if (mailboxListener != null) {
                    // The body is passed through a mailbox CmdRequest, and the listener receives
                    // that request's response body with the current device id.
                    CmdRequest requestModel = CmdRequest.mailbox(cmdType, body);
                    mailboxListener.onDeviceMailbox(currentDeviceId, cmdType, requestModel.getResponseBody());
                    return;
                }
                return;
            case 1:
                Logger.logError("P2PTransport", "_notifyCmdListener APP not host, not support request: " + jsonObject);
                return;
            case 2:
                // Removing under the lock means only one message can complete a given request; a
                // reply whose reqid is no longer pending, for example after its wait timed out, is
                // dropped silently.
                synchronized (pendingRequests) {
                    pending = (CmdRequest) pendingRequests.remove(jsonObject.optString("reqid"));
                }
                if (pending != null) {
                    pending.setResponse(true, jsonObject.optInt("code"), body);
                    return;
                }
                return;
            default:
                Logger.logError("P2PTransport", "_notifyCmdListener unknown type: " + jsonObject);
                return;
        }
    }

    /**
     * Waits only when the request has a reqId and timeoutMs is positive. Errors are logged, never
     * thrown, and the finally block always removes the pending entry, so a reply that comes late
     * finds nothing to complete.
     */
    public static void sendRequest(CmdRequest cmdRequest, long timeoutMs) {
        boolean wait;
        if (StringUtils.isEmpty(cmdRequest.reqId) || timeoutMs <= 0) {
            wait = false;
        } else {
            wait = true;
        }
        try {
            if (wait) {
                // Registered before sending, so a reply that arrives immediately still finds its
                // request.
                synchronized (pendingRequests) {
                    pendingRequests.put(cmdRequest.reqId, cmdRequest);
                }
                // Presets failure code -2, which stays if no reply arrives within the timeout.
                cmdRequest.setResponse(false, -2, null);
            }
            // The JSON is split into packets and written on channel 0 with the reliable call; the
            // result of drainAndSend is not checked.
            ppcsService.drainAndSend((byte) 0, false, new PacketReader(cmdRequest.getRequestJson()));
            if (!wait) {
                // Without a wait the request is marked successful with code 0 as soon as the send
                // returns.
                cmdRequest.setResponse(true, 0, null);
                return;
            }
            // poll until the reply arrives or the timeout passes
            long start = System.currentTimeMillis();
            // Checks every 50 ms, so a 3000 ms timeout gives about 60 checks; an interrupt is
            // swallowed and the polling simply continues.
            while (System.currentTimeMillis() - start < timeoutMs && !cmdRequest.isSuccess()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        } catch (Throwable th) {
            Logger.logErrorException("P2PTransport", th);
        } finally {
            if (wait) {
                synchronized (pendingRequests) {
                    pendingRequests.remove(cmdRequest.reqId);
                }
            }
        }
    }

    /**
     * Invalid packets and channels other than 0 to 3 are dropped. This runs on the reader thread
     * of the packet's channel.
     */
    public static void routePacket(byte channel, Packet frame) {
        if (frame.isValid()) {
            switch (channel) {
                case (byte) 0:
                    // reassemble command messages, keeping only a few partial ones
                    Iterator it;
                    // Drops the oldest unfinished message once more than ten are waiting; packets
                    // of an evicted message then match no builder and are lost.
                    if (pendingQueue.size() > 10) {
                        pendingQueue.removeFirst();
                    }
                    it = pendingQueue.iterator();
                    while (it.hasNext()) {
                        FrameBuilder builder = (FrameBuilder) it.next();
                        // The first builder that accepts the packet takes it. Removing from the
                        // list during iteration is fine here because the method returns right
                        // after.
                        if (builder.addPacket(frame)) {
                            if (builder.isComplete()) {
                                pendingQueue.remove(builder);
                                onMessageArrived(builder);
                                return;
                            }
                            return;
                        }
                    }
                    // A packet no builder accepts starts a new message only if it is at offset 0;
                    // a middle packet with no builder is dropped. A one-packet message is
                    // delivered at once without queueing.
                    if (frame.offset == 0) {
                        FrameBuilder builder = new FrameBuilder(frame);
                        if (builder.isComplete()) {
                            onMessageArrived(builder);
                            return;
                        } else {
                            pendingQueue.add(builder);
                            return;
                        }
                    }
                    return;
                case (byte) 1:
                    handleStreamPacket(frame);
                    return;
                case (byte) 2:
                    // With no buffer, only a packet at offset 0 starts one. If the current buffer
                    // rejects a packet, the unfinished buffer is still handed to the listener, and
                    // a new buffer starts only when the packet is at offset 0.
                    if (channel2Buffer == null) {
                        if (frame.offset == 0) {
                            channel2Buffer = new FrameBuilder(frame);
                        }
                    } else if (!channel2Buffer.addPacket(frame)) {
                        notifyStreamListener(channel, channel2Buffer);
                        channel2Buffer = frame.offset == 0 ? new FrameBuilder(frame) : null;
                    }
                    // Also delivers a frame completed by its first packet, then resets the buffer
                    // for the next frame.
                    if (channel2Buffer != null && channel2Buffer.isComplete()) {
                        notifyStreamListener(channel, channel2Buffer);
                        channel2Buffer = null;
                        return;
                    }
                    return;
                case (byte) 3:
                    // Same handling as channel 2, with a separate buffer so audio and video
                    // assembly do not mix.
                    if (channel3Buffer == null) {
                        if (frame.offset == 0) {
                            channel3Buffer = new FrameBuilder(frame);
                        }
                    } else if (!channel3Buffer.addPacket(frame)) {
                        notifyStreamListener(channel, channel3Buffer);
                        channel3Buffer = frame.offset == 0 ? new FrameBuilder(frame) : null;
                    }
                    if (channel3Buffer != null && channel3Buffer.isComplete()) {
                        notifyStreamListener(channel, channel3Buffer);
                        channel3Buffer = null;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Channel 2 goes to onFrame and channel 3 to onAudio. With no listener set nothing is
     * assembled, and the frame is dropped.
     */
    public static void notifyStreamListener(byte channel, FrameBuilder flow) {
        Logger.logVerbose("P2PTransport", channel + " = channel, " + flow);
        switch (channel) {
            case (byte) 2:
                if (streamListener != null) {
                    streamListener.onFrame(flow.assemble());
                    return;
                }
                return;
            case (byte) 3:
                if (streamListener != null) {
                    streamListener.onAudio(flow.assemble());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Buffers are keyed by frame number, so several channel 1 frames can be assembled at once; a
     * packet of an unknown frame that is not at offset 0 is dropped.
     */
    public static void handleStreamPacket(Packet frame) {
        if (frame.isValid()) {
            // The frame's handler is looked up but not called; nothing registers one.
            handlers.get(frame.frameNum);
            synchronized (channelBuffers) {
                FrameBuilder builder = (FrameBuilder) channelBuffers.get(frame.frameNum);
                if (builder == null && frame.offset == 0) {
                    builder = new FrameBuilder(frame);
                    channelBuffers.put(frame.frameNum, builder);
                } else if (builder != null) {
                    builder.addPacket(frame);
                }
                // A complete frame's buffer is dropped, as no listener takes channel 1 data.
                if (builder != null && builder.isComplete()) {
                    channelBuffers.remove(frame.frameNum);
                }
            }
        }
    }

    /**
     * Sends raw bytes on channel 3 as datagrams; the send result is ignored.
     */
    public static void sendPacket(byte[] pkt) {
        ppcsService.drainAndSend((byte) 3, true, new PacketReader(pkt));
    }
}
