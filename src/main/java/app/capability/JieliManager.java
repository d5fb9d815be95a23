/*
 * Keeps one control connection to a camera through the device library client. connect() opens the
 * link, onNotify queues incoming notifications, and a dedicated thread passes them to
 * handleNotify. sendCommand sends one GET or PUT at a time and blocks until handleNotify stores a
 * response with the same topic, or until a timeout chosen by topic passes. Notifications that
 * belong to no pending command go to the dispatcher, or wait in pendingResponses until
 * updateDevice supplies a device. startRealTimeStream pairs a RealtimeStream with a PullStreamer
 * and forwards video to demuxListener; destroy resets everything and also runs when a link-down
 * state arrives.
 */
package app.capability;

import app.comm.CommandHandler;
import app.comm.CommandRegistry;
import org.greenrobot.eventbus.EventBus;
import app.stream.PullStreamer;
import app.task.TaskLauncher;
import app.util3.SystemUtils;
import transport.CommandRequest;
import transport.CommandResponse;
import app.protocol.CameraConfig;
import app.protocol.DeviceInfo;

import android.os.Bundle;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.jieli.lib.dv.control.DeviceClient;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.jieli.lib.dv.control.player.PlaybackStream;
import com.jieli.lib.dv.control.player.RealtimeStream;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.utils.demuxer.IDemuxer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class JieliManager implements OnNotifyListener, OnConnectStateListener {
    public static final String TAG = "JieliMgr";

    public static JieliManager instance;

    /**
     * Last state reported by onStateChanged; 1 is the reset value, sendCommand waits while it is 2
     * and sends only when it is 0.
     */
    public int connectState = 1;
    public int cmdSeq = 0; //0~0x7FFFFFFF

    /**
     * Notifications that arrived while no device was set; updateDevice drains them to the
     * dispatcher in arrival order.
     */
    public List pendingResponses = Collections.synchronizedList(new ArrayList<CommandResponse>());

    public DeviceClient deviceClient;
    public Device device;
    /**
     * Slot filled by handleNotify when a notification's topic matches currentCmd; sendCommand
     * polls it, returns it and clears it.
     */
    public CommandResponse response;
    /**
     * The single in-flight request; handleNotify compares each notification topic against it.
     */
    public CommandRequest currentCmd;
    public CommandHandler dispatcher;
    /**
     * Format and frame rate reported back by the device when the stream opened; onVideo passes
     * them to demuxListener with every frame.
     */
    public int videoFormat = 1;
    public int frameRate = 30;

    public PlaybackStream playbackStream;
    public IDemuxer.SimpleDemuxDataListener demuxListener;
    public RealtimeStream realtimeStream;
    public PullStreamer rtsPusher;
    public RemoteFile remoteFile;
    public DeviceInfo streamConfig;
    
    public VideoThumbnail thumbnail;

    public LinkedBlockingQueue notifyQueue;
    public Thread notifyThread;
    /**
     * Handshake with the notify thread: destroy sets stopNotify and then polls notifyExited until
     * the loop has left.
     */
    public boolean stopNotify = false;
    public boolean notifyExited = true;
    public boolean streaming = false;
    public volatile boolean active = false;
    public volatile boolean stopping = false;
    /**
     * No-op send callback; results arrive later as notifications rather than through this
     * callback.
     */
    public SendResponse sendResponse;

    /**
     * Lazily creates the shared instance with double-checked locking on the class object.
     */
    public static JieliManager getInstance() {
        if (instance == null) {
            synchronized (JieliManager.class) {
                if (instance == null) {
                    instance = new JieliManager();
                }
            }
        }
        return instance;
    }

    // 判断是否是该 topic 的 资源
    public final boolean matchesTopic(CommandRequest request) {
        // True once handleNotify has stored a response whose topic equals the request's topic;
        // sendCommand polls this to finish waiting.
        return response != null &&
                response.topic.equals(request.command.getTopic());
    }

    public void closeThumbnail() {
        if (thumbnail != null) {
            thumbnail.close();
            Logger.logVerbose(TAG, "close video thumbnail uitl.");
        }
    }

    /**
     * Resets counters and slots first, then stops the notify thread before releasing the client,
     * so handleNotify no longer runs against a released client.
     */
    public synchronized void destroy() {
        Logger.logVerbose(TAG, "jieli mgr destroy");
        cmdSeq = 0;
        connectState = 1;
        response = null;
        currentCmd = null;
        pendingResponses.clear();
        if (notifyThread != null) {
            stopNotify = true;
            // Polls every 100 ms while i counts up to 50000 in steps of 100, so this waits at most
            // 500 polls, about 50 seconds, for the thread to exit.
            for (int i = 0; i < 50000; i += 100) {
                if (notifyExited) {
                    break;
                }
                ThreadUtils.sleep(100);
            }
            notifyThread = null;
        }
        if (notifyQueue != null) {
            notifyQueue.clear();
            notifyQueue = null;
        }
        if (deviceClient != null) {
            deviceClient.unregisterNotifyListener(this);
            deviceClient.unregisterConnectStateListener(this);
            deviceClient.release();
            deviceClient = null;
        }
        if (realtimeStream != null) {
            realtimeStream.unregisterStreamListener(realTimeListener);
            realtimeStream.close();
            realtimeStream.release();
            realtimeStream = null;
        }
        if (rtsPusher != null) {
            rtsPusher.stop();
            rtsPusher = null;
        }
        device = null;
        if (thumbnail != null) {
            thumbnail.close();
            thumbnail.release();
            thumbnail = null;
        }
        if (playbackStream != null) {
            playbackStream.release();
            playbackStream = null;
        }
        demuxListener = null;
        Logger.logVerbose(TAG, "jieli mgr destroy done");
    }

    public void destroyAndNotify() {
        // Captures the device before destroy clears the field, so the event posted with code
        // 262658 still carries it.
        Device tDevice = device;
        destroy();
        if (tDevice != null) {
            EventBus.getDefault().post(new CameraEBusMsg<>(262658, tDevice));
        }
    }

    /**
     * Wraps instead of overflowing: 5 gives 6, while Integer.MAX_VALUE gives 0, so the sequence
     * stays in the non-negative range.
     */
    public final int nextSequence() {
        if (cmdSeq >= Integer.MAX_VALUE) {
            cmdSeq = 0;
        } else {
            cmdSeq++;
        }
        return cmdSeq;
    }

    synchronized public PlaybackStream getPlaybackStream() {
        if (playbackStream == null) {
            playbackStream = new PlaybackStream();
        }
        return playbackStream;
    }

    /**
     * Reuses the existing thumbnail after closing it when it is idle; when it is absent or still
     * receiving, a new instance takes its place.
     */
    public VideoThumbnail getThumbnail() {
        if (thumbnail != null && !thumbnail.isReceiving()) {
            thumbnail.close();
        } else {
            thumbnail = new VideoThumbnail();
        }
        return thumbnail;
    }

    // @pre: Not null
    public final void handleNotify(NotifyInfo info) {
        // Keep-alive notifications are frequent, so they are not logged.
        if (!"CTP_KEEP_ALIVE".equals(info.getTopic())) {
            Logger.logVerbose(TAG, "Device Notify=" + info);
        }
        String topic = info.getTopic();
        if (StringUtils.isEmpty(topic)) {
            return;
        }
        // Every notification becomes a response stamped with the latest sequence number and the
        // current device, whether or not a command is waiting.
        CommandResponse response = new CommandResponse();
        response.topic = topic;
        response.seq = cmdSeq;
        response.body = info;
        response.device = device;
        // A nonzero error type marks the response as failed (-1); these failed responses are not
        // passed to the dispatcher, but the final step below still stores one for a waiting
        // command.
        if (info.getErrorType() != 0) {
            response.errCode = -1;
            if (device != null) {
                // Error types 16 and 15 clear the second camera's online flag and reset the camera
                // index to 0.
                if (info.getErrorType() == 16 || info.getErrorType() == 15) {
                    DeviceParamInfo fakeInfo = device.params;
                    fakeInfo.camOnlineOptions[1] = false;
                    fakeInfo.camNumIndex = 0;
                } else if (topic.equals("MULTI_COVER_FIGURE")) {
                    // A failed cover image closes the current thumbnail and asks the command
                    // sender, on a separate task, to load the next one.
                    closeThumbnail();
                    new TaskRunnable("cycle_thumb") {
                        @Override
                        public void vrun() {
                            ((JieLiDevApiSender)DalterexSDK.getModule(CameraService.class).cmdSender).loadNextThumb();
                        }
                    }.start();
                } else if (topic.equals("TIME_AXIS_PLAY")) {
                    EventBus.getDefault().post(new CameraEBusMsg<>(524289, "TIME_AXIS_PLAY_ERR"));
                }
            }
        } else {
            // The reply to the command that sendCommand is waiting on; the dispatcher's onResponse
            // sees it only when a device is known.
            if (currentCmd != null && currentCmd.command.getTopic().equals(topic)) {
                if (device != null) {
                    dispatcher.onResponse(null, response);
                }
            } else {
                if (device != null) {
                    dispatcher.onResult(device, topic, response);
                } else {
                    // With no device yet, the notification is kept until updateDevice can deliver
                    // it.
                    pendingResponses.add(response);
                }
            }
        }
        // Storing the response last lets sendCommand's polling loop see it and return, whether it
        // failed or succeeded.
        if (currentCmd != null && currentCmd.command.getTopic().equals(topic)) {
            this.response = response;
        }
    }

    /**
     * Synchronized and starts with destroy, so each call tears down any earlier client, thread and
     * streams before connecting again.
     */
    public synchronized boolean connect() {
        destroy();
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        if (device != null && device.isConnected()) {
            this.device = device;
        }

        // The queue exists before the client registers listeners, so onNotify can enqueue
        // notifications that arrive during connection.
        notifyQueue = new LinkedBlockingQueue();

        deviceClient = new DeviceClient(DalterexSDK.context, 0);
        deviceClient.registerNotifyListener(this);
        deviceClient.registerConnectStateListener(this);
        deviceClient.create("192.168.1.1", 3333);
        // Polls every 300 ms for up to about 5 seconds; if it gives up, the result still depends
        // only on connectState.
        int total = 0;
        do {
            ThreadUtils.sleep(300);
            total += 300;
        } while (deviceClient != null && !deviceClient.isConnected() && total < 5000);

        // Success is judged from connectState, which only onStateChanged updates. The notify
        // thread is started only when that state is none of -1, 1, 3 or 4.
        int state = connectState;
        boolean linked = state != 1 && state != -1 && state != 3 && state != 4;
        if (linked) {
            sendResponse = new SendResponse() {
                @Override
                public void onResponse(Integer code) {}
            };
            if (dispatcher == null) {
                dispatcher = CommandRegistry.getInstance().getHandler(7, 4);
            }
            stopNotify = false;
            notifyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.logVerbose(TAG, "notifyHandleThread start...");
                    notifyExited = false;
                    // Non-blocking poll with a 20 ms sleep when empty, so the loop can check
                    // stopNotify between items; caught exceptions keep one bad notification from
                    // ending the loop.
                    while (!stopNotify) {
                        try {
                            NotifyInfo info = (NotifyInfo) notifyQueue.poll();
                            if (info != null) {
                                handleNotify(info);
                            } else {
                                ThreadUtils.sleep(20);
                            }
                        } catch (Exception e) {
                            Logger.logErrorThrowable(TAG, e.getMessage(), e);
                        }
                    }
                    notifyExited = true;
                    Logger.logVerbose(TAG, "notifyHandleThread exist");
                }
            }, "handle_cmd_notify");
            notifyThread.start();
        }
        return linked;
    }

    public boolean isConnected() {
        return device != null && device.isConnected();
    }

    @Override
    public void onNotify(NotifyInfo info) {
        // Notifications are dropped when notifyQueue is null, which happens before connect and
        // after destroy.
        if (info != null && notifyQueue != null) {
            if (!"CTP_KEEP_ALIVE".equals(info.getTopic())) {
                Log.v(TAG, "REV Notify and add to queue =" + info.getTopic());
            }
            notifyQueue.add(info);
        }
    }

    @Override
    public void onStateChanged(Integer state) {
        Logger.logVerbose(TAG, "jieli device status :" + state);
        connectState = state;
        switch (state) {
            case -1:
            case 1:
            case 3:
            case 4:
                // States -1, 1, 3 and 4 mean the link is down; destroy runs as a separate task
                // rather than inside this callback.
                TaskLauncher.startTask(this::destroy);
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized, so only one command is in flight at a time and currentCmd and response serve
     * as single slots.
     */
    synchronized public CommandResponse sendCommand(CommandRequest request) {
        if (deviceClient == null) {
            Logger.logVerbose(TAG, "client == null");
            return new CommandResponse(-1);
        }
        // Only logs the wrong-thread cases; the command is still sent.
        if (SystemUtils.isMainThread()) {
            Logger.logError(TAG, "ERROR run on main thread" + request.toString());
        } else if (Thread.currentThread().getName().equals("handle_cmd_notify")) {
            Logger.logError(TAG, "ERROR run on msg handle thread" + request.toString());
        }

        if (StringUtils.isEmpty(request.command.getTopic())) {
            Logger.logVerbose(TAG, "unsupported topic");
            return new CommandResponse();
        }
        int total = 0;
        // While the state is 2, waits up to about 5 seconds for it to settle; any state other than
        // 0 afterward fails with -1.
        while (connectState == 2 && total < 5000) {
            ThreadUtils.sleep(300);
            total += 300;
        }
        if (connectState != 0) {
            return new CommandResponse(-1);
        }
        request.seq = nextSequence();
        currentCmd = request;
        // Only GET and PUT are sent; the command object is cast to the library's request or
        // setting type for each.
        if (request.command.getOperation().equals("GET")) {
            Logger.logVerbose(TAG, "[START CMD][GET]" + request.toString());
            deviceClient.tryToGet((RequestCmd) request.command, sendResponse);

        } else if (request.command.getOperation().equals("PUT")) {
            Logger.logVerbose(TAG, "[START CMD][PUT]" + request.toString());
            SimpleArrayMap<String, String> params = request.command.getParams();
            if (params != null && params.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("[PARAM]:|");
                for (int i = 0; i < params.size(); i++) {
                    sb.append(params.keyAt(i));
                    sb.append(":");
                    sb.append(params.valueAt(i));
                    sb.append("|");
                }
                Logger.logDebug(TAG, sb.toString());
            }
            deviceClient.tryToPut((SettingCmd)request.command, sendResponse);
        }

        // Time to wait for the reply depends on the topic. For example, FORMAT on a device with
        // sdCapacity above 0 waits 60000 ms, and an unlisted topic waits 3000 ms.
        int waitTime;
        String topic = currentCmd.command.getTopic();
        if (topic.equals("BEHIND_MEDIA_FILES_LIST") ||
        topic.equals("FORWARD_MEDIA_FILES_LIST") ||
        topic.equals("THIRD_MEDIA_FILES_LIST") ||
        topic.equals("FOURTH_MEDIA_FILES_LIST")) {
            waitTime = 15000;
        } else if (topic.equals("FORMAT")) {
            // Reads device here, so FORMAT relies on a device having been set.
            if (device.sdCapacity > 0) {
                waitTime = 60000;
            } else {
                waitTime = 15000;
            }
        } else if (topic.equals("PHOTO_CTRL") ||
                topic.equals("VIDEO_CTRL") ||
                topic.equals("OPEN_RT_STREAM") ||
                topic.equals("OPEN_PULL_RT_STREAM")||
                topic.equals("CLOSE_RT_STREAM")) {
            waitTime = 8000;
        } else if (topic.equals("APP_ACCESS")) {
            waitTime = 15000;
        } else if ("CTP_CMD_OPENAPP".equals(topic) || "CTP_CMD_EXITAPP".equals(topic)) {
            waitTime = 1500;
        } else {
            waitTime = 3000;
        }

        total = 0;
        // Polls every 10 ms; total passes waitTime only when no matching response arrived in time.
        while (total <= waitTime && !matchesTopic(request)) {
            ThreadUtils.sleep(10);
            total += 10;
        }
        if (total > waitTime) {
            // On timeout, a synthetic response with error code 4120 and the request's topic is
            // returned in place of a device reply.
            response = new CommandResponse();
            response.topic = request.command.getTopic();
            response.seq = cmdSeq;
            response.errCode = 4120;
            Logger.logError(TAG, "[TIMEOUT] " + response.topic);
        }
        Logger.logVerbose(TAG, "[END CMD]" + "errCode:" + response.errCode + "," + request.toString());
        // Clearing both slots before returning keeps a late notification for this topic from being
        // taken as the reply to the next command.
        currentCmd = null;
        CommandResponse result = response;
        response = null;
        return result;
    }

    public CommandResponse startRealTimeStream() {
        Logger.logVerbose(TAG, "start RTS...");
        // This local shadows the field, so the response stored here never touches the slot that
        // sendCommand uses.
        CommandResponse response = new CommandResponse();
        // Fails with -1 when there is no stream configuration, no device, or the link state is 1.
        if (streamConfig == null || connectState == 1 || device == null) {
            response.errCode = -1;
            return response;
        }
        CameraConfig params = JieliUtils.buildPlaybackConfig(device, this.streamConfig);
        int streamFormat = params.format;
        int udpMode = params.mode;
        int port;
        int type = params.camNum;
        int[] wh = JieliUtils.getResolutionSize(params.resolution);

        // In mode 0 every camera uses port 2229; otherwise the port depends on camNum. For
        // example, camNum 2 gives OPEN_THIRD_RT_STREAM on 3225, and camNum 0 gives OPEN_RT_STREAM
        // on 2224.
        port = udpMode == 0 ? 2229 : 2224;
        String topic;
        if (type == 1) {
            topic = "OPEN_PULL_RT_STREAM";
            port = udpMode == 0 ? 2229 : 2225;
        } else if (type == 2) {
            topic = "OPEN_THIRD_RT_STREAM";
            port = udpMode == 0 ? 2229 : 3225;
        } else if (type == 3) {
            topic = "OPEN_FOURTH_RT_STREAM";
            port = udpMode == 0 ? 2229 : 4225;
        } else {
            topic = "OPEN_RT_STREAM";
        }

        realtimeStream = new RealtimeStream(udpMode);
        realtimeStream.registerStreamListener(realTimeListener);
        boolean isSuccess;
        // Mode 0 creates the stream toward the device's address; mode 1 creates it on the local
        // port only; any other mode fails.
        if (udpMode == 0) {
            isSuccess = realtimeStream.create(port, deviceClient.getAddress());
        } else if (udpMode == 1) {
            isSuccess = realtimeStream.create(port);
        } else {
            response.errCode = -1;
            Logger.logError(TAG, "udpMode is invalid.");
            return response;
        }
        if (!isSuccess) {
            response.errCode = -1;
            Logger.logError(TAG, "create realtimeStream failed.");
            return response;
        }

        realtimeStream.setSoTimeout(5000);
        realtimeStream.useDeviceTimestamp(true);
        // These two ports match the PullStreamer's remote (6666) and local (1234) ports set below,
        // which links the stream to the pusher.
        realtimeStream.configure(6666, 1234);
        if (udpMode == 0) {
            // In mode 0 there is a 500 ms pause after setting up the stream and before the open
            // command is sent.
            ThreadUtils.sleep(500);
        }

        ArrayMap<String, String> cmdParams = new ArrayMap<>();
        cmdParams.put("format", String.valueOf(streamFormat));
        cmdParams.put("w", String.valueOf(wh[0]));
        cmdParams.put("h", String.valueOf(wh[1]));
        // Asks for 25 fps, but the fps the device reports back is what gets used.
        cmdParams.put("fps", String.valueOf(25));
        CommandRequest request = CommandRequest.of(topic, cmdParams);
        response = JieliManager.getInstance().sendCommand(request);
        if (response.isSuccess()) {
            // Reads back the actual format, size, fps and audio rate from the reply, with the rate
            // defaulting to 8000 when it is absent.
            ArrayMap<String, String> result = response.body.getParams();
            videoFormat = JieliUtils.getInt(result, "format");
            int h = JieliUtils.getInt(result, "h");
            int w = JieliUtils.getInt(result, "w");
            int fps = JieliUtils.getInt(result, "fps");
            int sampleRate = JieliUtils.getIntOrDefault(result, "rate", 8000);
            // Resolution is set on the stream only for format 0.
            if (videoFormat == 0) {
                realtimeStream.setResolution(w, h);
            }
            realtimeStream.setFrameRate(fps);
            realtimeStream.setSampleRate(sampleRate);
            this.frameRate = fps;
            rtsPusher = new PullStreamer(6789, videoFormat);
            rtsPusher.setFps(fps);
            rtsPusher.setSampleRate(sampleRate);
            rtsPusher.setRemotePort(6666);
            rtsPusher.setLocalPort(1234);
            rtsPusher.start();
        }
        Logger.logVerbose(TAG, "start RTS end.");
        return response;
    }

    /**
     * Returns an empty response without sending anything when there is no device or stream.
     */
    synchronized public CommandResponse stopRealTimeStream() {
        if (device == null || realtimeStream == null) {
            return new CommandResponse();
        }
        Logger.logVerbose(TAG, "stop RTS start...");
        // Picks the close topic from the device's current camera index; index 0 and any unlisted
        // value close the main stream.
        int numIndex = device.params.camNumIndex;
        boolean isPullOp = numIndex == 1;
        boolean isThirdOp = numIndex == 2;
        boolean isForthOp = numIndex == 3;

        String topic = "CLOSE_RT_STREAM";
        if (isPullOp) {
            topic = "CLOSE_PULL_RT_STREAM";
        } else if (isThirdOp) {
            topic = "CLOSE_THIRD_RT_STREAM";
        } else if (isForthOp) {
            topic = "CLOSE_FOURTH_RT_STREAM";
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", "1");
        CommandRequest request = CommandRequest.of(topic, params);
        // The close command's result is ignored; local teardown always follows, and the caller
        // always gets a fresh default response.
        sendCommand(request);
        if (realtimeStream != null) {
            realtimeStream.unregisterStreamListener(realTimeListener);
            realtimeStream.close();
            realtimeStream.release();
            realtimeStream = null;
        }
        if (rtsPusher != null) {
            rtsPusher.stop();
            rtsPusher = null;
        }
        Logger.logVerbose(TAG, "stop RTS end");
        return new CommandResponse();
    }

    public synchronized void updateDevice(Device device) {
        if (device == null) {
            return;
        }
        Logger.logVerbose(TAG, "update device :" + device.deviceName + "\uff0cuuid:" + device.devUuid);
        // The device object is replaced only when none is set or the UUID differs; with the same
        // UUID, the existing object is kept.
        if (this.device == null || (this.device != null && !this.device.devUuid.equals(device.devUuid))) {
            this.device = device;
        }

        Logger.logVerbose(TAG, "handle mail msg :" + pendingResponses.size());

        if (pendingResponses.size() > 0) {
            // Removes each held response before dispatching it, and catches per item, so one
            // failure neither stops the rest nor leaves it queued.
            Iterator<CommandResponse> iter = pendingResponses.iterator();
            while (iter.hasNext()) {
                CommandResponse response = iter.next();
                iter.remove();
                try {
                    dispatcher.onResult(this.device, response.topic, response);
                } catch (Exception e) {
                    Logger.logErrorThrowable(TAG, "handle mail msg :", e);
                }
            }
        }
    }

    public OnRealTimeListener realTimeListener = new OnRealTimeListener() {
        @Override
        public void onStateChanged(int state) {
            Logger.logVerbose(TAG, "video onStateChanged:" + state);
        }

        @Override
        public void onAudio(int type, int sequence, byte[] data, long timestamp, long duration) {
        }

        @Override
        public void onVideo(int type, int sequence, byte[] data, long timestamp, long duration) {
            // Frames are dropped unless a demux listener is set; the format and rate come from the
            // last successful stream start.
            if (demuxListener != null) {
                demuxListener.onVideo(videoFormat, data, timestamp, duration, frameRate);
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            Logger.logVerbose(TAG, "video onError:" + code + ",msg:" + errorMsg);
            // On a stream error, waits 2 seconds on a separate task, then stops the stream and
            // reports error type 1 through the event callback with code 266.
            new TaskRunnable("stopRTS_runnable") {
                @Override
                public void vrun() {
                    ThreadUtils.sleep(2000);
                    stopRealTimeStream();
                    Bundle bundle = new Bundle();
                    bundle.putInt("err_type", 1);
                    EventHandler.getInstance().callback(266, bundle);
                }
            }.start();
        }
    };

}
