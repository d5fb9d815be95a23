/*
 * Keeps a long-lived TCP connection to a device's mail port and hands each received chunk to an
 * NvtMailDataParser on a background thread. connect prepares the socket and starts the thread. The
 * thread does the actual connect, records that the device supports the mail socket, reads until
 * stopped, end of stream or error, then closes the socket and reports to the listener. disconnect
 * sets the stopped flag first, then closes the stream and socket so that a blocking read fails and
 * the thread ends.
 */
package app.camera.api;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceConnection;
import app.transport.base.ProgressListener;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NvtMailSocketClient implements DeviceConnection{

	public static final int SOCKET_BUFFER = 2048;
	private static final String TAG = "TcpSocketShakeHandler";

	public Socket socket;
	/**
	 * Written by disconnect on the caller's thread and read by the reader thread before each read.
	 */
	public boolean stopped = false;

	public InputStream inputStream;

	public Device device;
	/**
	 * While true, the reader waits on the Runnable's own monitor instead of reading. An interrupt
	 * from disconnect ends that wait with an exception.
	 */
	public boolean paused = false;
	public boolean running = false;

	public Thread readerThread;
	public SocketStoppedListener listener;
	public ProgressListener mailDataParser;

	@Override
	public boolean connect(final Device dev, SocketStoppedListener listener) {
		this.device = dev;
		this.mailDataParser = new NvtMailDataParser(dev);
		this.listener = listener;

		this.socket = new Socket();
		try {
			// A read timeout of 0 makes reads block with no limit, so the reader relies on
			// disconnect closing the socket to get unblocked.
			this.socket.setSendBufferSize(1024 * 16);
			this.socket.setReceiveBufferSize(1024 * 16);
			this.socket.setSoTimeout(0);
			this.socket.setTcpNoDelay(false);
			this.socket.setKeepAlive(true);
		} catch (Exception e) {
			Logger.logErrorException("TcpSocketShakeHandler", e);
			// An option failure is reported synchronously with -1, and no thread is started.
			listener.socketStopped(-1);
			return false;
		}

		// connect returns true as soon as the thread starts. Connection failures are reported
		// later through listener.socketStopped.
		readerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// only an end after a successful connect counts as abnormal
				boolean connected = false;
				setStopped(false);
				running = true;
				byte[] buf = new byte[SOCKET_BUFFER];
				try {
					// Any value other than 1 is treated as unknown and stored as 0 until a connect
					// succeeds.
					if (1 != device.supportMailSocket) {
						device.supportMailSocket = 0;
					}
					InetSocketAddress addr = new InetSocketAddress(getDevice().ipAddrStr, getDevice().mailSocketPort);
					// Allows 10 seconds for the connect. A timeout throws and ends the thread.
					getSocket().connect(addr, 10000);
					connected = true;
					setInputStream(getSocket().getInputStream());

					// Saves the device only on the first success, so later reconnects cause no
					// extra database writes.
					if (1 != device.supportMailSocket) {
						device.supportMailSocket = 1;
						CameraService mService = (CameraService) DalterexSDK.getModule("module_camera");
						mService.devDao.save(device);
					}

					Logger.logVerbose(TAG, "start nvt mail from:" + getDevice().ipAddrStr);
					while (!isStopped()) {
						if (paused) {
							synchronized (this) {
								this.wait();
							}
						} else {
							// read returns -1 at end of stream, which means the device closed its
							// side.
							int count = getInputStream().read(buf, 0, SOCKET_BUFFER);
							if (-1 == count) {
								Logger.logVerbose(TAG, "pear socket closed exception.");
								break;
							}
							// The same buffer is reused, so the parser must consume the bytes
							// before this call returns.
							mailDataParser.onData(buf, count);
						}
					}
					Logger.logVerbose(TAG, "nvt mail thread is stoped");
				} catch (Exception e) {
					Logger.logErrorException(TAG, e);
				} finally {
					running = false;
					IoUtils.closeQuietly(getInputStream(), getSocket());
					// -1 means the link was up and ended without disconnect, such as a peer close
					// or read error. 0 covers a stop via disconnect or a failed connect, such as a
					// timeout.
					if (!isStopped() && connected) {
						listener.socketStopped(-1);
					} else {
						listener.socketStopped(0);
					}
				}
			}
		}, "mail_tcp_socket");

		readerThread.start();

		return true;
	}
	
	@Override
	public void disconnect() {
		// Set before closing so that the reader's finally block sees a requested stop and reports
		// 0.
		setStopped(true);
		IoUtils.closeQuietly(inputStream, socket);
		// The reference is cleared, so a second disconnect call does not interrupt the thread
		// again.
		if (null != readerThread) {
			readerThread.interrupt();
			readerThread = null;
		}
	}

	private InputStream getInputStream() {
		return inputStream;
	}

	private Device getDevice() {
		return device;
	}

	private boolean isStopped() {
		return stopped;
	}

	private Socket getSocket() {
		return socket;
	}

	private void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	private void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
