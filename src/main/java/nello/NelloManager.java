/*
 * Keeps a single TCP session to a Nello device, with one thread that turns received bytes into
 * framed messages and another that writes queued commands. `connect` must run first: it tears down
 * any earlier session, opens the socket, sets `connected`, starts both threads and fetches the
 * response handler. `sendCommand` queues a command and polls until the receive side puts a
 * matching reply in `lastResponse`, or it builds a timeout result itself. `destroy`, or the end of
 * the receive loop, stops both loops and `reset` clears the state they share.
 */
package nello;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.comm.CommandHandler;
import app.comm.CommandRegistry;
import app.nello.protocol.CmdCodes;
import app.nello.protocol.NelloCmd;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.TransportMsg;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

public class NelloManager {
	public static final String TAG="NelloMgr";
	public static final int SOCKET_PORT=10080;
	public static final int SOCKET_BUFFER=1024;
	
	/**
	 * Created lazily by `getInstance`, which checks twice with a lock in between so that only one
	 * instance is built.
	 */
	public static NelloManager instance;
	
	public String ipAddress="192.168.1.1";
	public int    port=SOCKET_PORT;

	public Device device;
	public Socket socket;
	
	//通信处理相关变量
	public byte[] receiveBuffer = new byte[SOCKET_BUFFER*2];
	/**
	 * Between calls to `onBytesReceived` this is always 0, because leftover bytes are moved to the
	 * start of `receiveBuffer`.
	 */
	public int parseOffset=0;
	/**
	 * Count of valid bytes in `receiveBuffer`; 0 means no partial frame is waiting.
	 */
	public int receivedLength=0;
	/**
	 * `receiving` and `sending` stay true while their loops run, and `destroy` polls them to wait
	 * for both threads to end.
	 */
	public boolean receiving=false;
	public boolean sending=false;
	public LinkedBlockingQueue commandQueue=new LinkedBlockingQueue();
	public int sequence=0;//指令序号
	public boolean stopping=false;//socket是否正在停止

	public NelloCmd currentCommand;
	/**
	 * Written by the receive thread when a reply matches `currentCommand.arg`, then read and
	 * cleared by `sendCommand` on the caller's thread.
	 */
	public TransportMsg lastResponse;
	public boolean connected=false;
	public Thread receiveThread;
	public Thread sendThread;
	public CommandHandler responseHandler;
	public String deviceVersion;
	
	//获取单例
	public static NelloManager getInstance() {
		if(instance ==null){
			synchronized (NelloManager.class) {
				if(instance ==null){
					instance =new NelloManager();
				}
			}
		}
		return instance;
	}
	
	//开启数据接收线程
	public final void startReceiveThread(final InputStream inputStream) {
		receiveThread = new Thread(() -> receiveLoop(inputStream));
		receiveThread.setName("nell_tcp_socket_rev");
		receiveThread.start();
	}

	//开启命令发送线程
	public final void startSendThread(final OutputStream outputStream) {
		sendThread = new Thread(() -> sendLoop(outputStream));
		sendThread.setName("nell_tcp_socket_send");
		sendThread.start();
	}

	/**
	 * Clears the per-session state but leaves `socket`, `connected` and `responseHandler` as they
	 * are; both `destroy` and the receive loop's cleanup call it.
	 */
	public final void reset() {
		receiveThread = null;
		receiving = false;
		sendThread = null;
		sending = false;
		commandQueue.clear();
		stopping = false;
		parseOffset = 0;
		receivedLength = 0;
		lastResponse=null;
		currentCommand=null;
		sequence=0;
		device=null;
		deviceVersion=null;
	}

	public synchronized void destroy() {
		EventBus.getDefault().unregister(this);
		if(!connected)return;
		// Sent through `sendCommand` while the link is still up; the 500 ms pause gives the send
		// thread time to write it before the socket closes.
		sendCommand(NelloCmd.createCmd(286331154));
		ThreadUtils.sleep(500);
		
		// Setting `stopping` makes both loops leave at their next check, and closing the socket
		// releases the receive thread from a blocked read.
		this.stopping = true;
		IoUtils.closeQuietly(socket);
		int timeout=0;
		// Waits at most 5000 ms in 200 ms steps, which is 25 sleeps, and then resets even if a
		// thread has not finished.
		while ((receiving || sending) && timeout < 5000) {
			timeout += 200;
			ThreadUtils.sleep(200);
		}
		this.reset();
		
		Logger.logInfo(TAG, "destroy...");
	}
	
	//命令序号
	public final int nextSequence(){
		// Wraps to 0 at the int maximum, so the first call after `reset` returns 1.
		if(sequence>=Integer.MAX_VALUE) sequence=0;
		else sequence++;
		return sequence;
	}
	
	//处理接收到的数据
	public final void onBytesReceived(final byte buf[], final int bytes) {
		Logger.logVerbose(TAG, "[RCV]"+NelloUtils.bytesToHexRange(buf, 0, bytes));
		//数据拼接
		if(((buf[0] & 0xFF)==0xFF) && ((buf[1] & 0xFF)==0xF0) ){
			System.arraycopy(buf, 0, receiveBuffer, 0, bytes);
			parseOffset =0;
			receivedLength = bytes;
		}else{
			if( receivedLength>0){
				// `receiveBuffer` holds 2048 bytes; for example, 1500 pending bytes plus a
				// 1024-byte chunk would not fit, so everything is dropped.
				if(receivedLength + bytes > receiveBuffer.length){
					Logger.logError(TAG, "receive buffer overflow, drop "+receivedLength+" bytes");
					receivedLength = 0;
					parseOffset = 0;
					return;
				}
				System.arraycopy(buf, 0, receiveBuffer, receivedLength, bytes);
				receivedLength +=bytes;
			}else{
				// With nothing pending, the chunk is searched for FF F0; if no header is found,
				// the chunk is ignored and `receivedLength` stays 0.
				for(int i=0;i<bytes-1;i++){//以数据头为FF F0作为缓存序列的开头
					if(((buf[i] & 0xFF)==0xFF) && ((buf[i+1] & 0xFF)==0xF0) ){
						System.arraycopy(buf, i, receiveBuffer, 0, bytes-i);				
						parseOffset = 0;
						receivedLength = bytes - i;
						break;
					}
				}	
			}
		}
		//包头12字节，偏移10处为数据长度
		while (receivedLength - parseOffset >=12) {			
			// The payload length is a big-endian 16-bit value in header bytes 10 and 11; for
			// example, 01 2C gives 300.
			int dataLength= (receiveBuffer[parseOffset + 10] & 0xFF) << 8 | receiveBuffer[parseOffset + 11] & 0xFF;
			// A length above 2036 could never fit beside the 12-byte header, so the buffer is
			// dropped.
			if(dataLength<0 || dataLength > receiveBuffer.length - 12){
				Logger.logError(TAG, "invalid data length: "+dataLength);
				receivedLength = 0;
				parseOffset = 0;
				break;
			}
			if(dataLength>0){
				// The frame is not complete yet, so parsing stops and waits for the next chunk.
				if(receivedLength - parseOffset< 12+dataLength){
					break;
				}
			}
			
			int sequence= ParseUtils.bytesToInt(receiveBuffer, parseOffset + 2);
			int reserved=ParseUtils.bytesToInt(receiveBuffer, parseOffset + 4);
			// Builds the command as unsigned 32-bit big-endian from bytes 6 to 9; using a long for
			// the top byte keeps FF from making it negative.
			long cmd =(receiveBuffer[parseOffset + 6] & 0xFFL) << 24 | (receiveBuffer[parseOffset + 7] & 0xFF) << 16 | (receiveBuffer[parseOffset + 8] & 0xFF) << 8 | receiveBuffer[parseOffset + 9] & 0xFF;				
			TransportMsg msg=new TransportMsg();
			msg.device=device;
			msg.cmd=cmd;
			msg.dataLength=dataLength;
			if(dataLength>0){
				msg.data=new byte[dataLength];
				System.arraycopy(receiveBuffer, parseOffset + 12, msg.data, 0, dataLength);
			}			
			// For example, a 300-byte payload moves the offset forward by 312.
			parseOffset +=  12 + dataLength;//数据偏移，为下一次处理作好准备
			try {
				//将命令结果回调外部函数
				handleResponse(msg);
			} catch (Throwable e) {
				Logger.logErrorException(TAG, e);
			}
		}
		//将未处理完的数据移到缓存开头
		int remaining = receivedLength -parseOffset;
		// Moves a partial frame to the start of the buffer so the next chunk is appended right
		// after it.
		if (remaining > 0) {
			System.arraycopy(receiveBuffer, parseOffset, receiveBuffer, 0, remaining);
			receivedLength = remaining;
			parseOffset = 0;
		} else {
			receivedLength = 0;
			parseOffset = 0;
		}
	}

	public final void handleResponse(final TransportMsg msg) {
		String cmdName=CmdCodes.cmdName(msg.cmd);
		Logger.logVerbose(TAG, "[RSP Start] cmd:"+cmdName);
		
		if(msg.cmd==1) {
			// Command code 1 stores the device version as the hex of payload bytes 8 to 13, which
			// needs a payload of at least 14 bytes.
			deviceVersion=NelloUtils.bytesToHexRange(msg.data, 8, 6);
		}
		if(device!=null){
			// A reply to the command being waited on goes to `onResponse`; any other message goes
			// to `onResult`, and only when a device is set.
			if(currentCommand!=null && currentCommand.arg==msg.cmd){//调用该命令的回调函数
				responseHandler.onResponse(null, msg);
			}else{//调用通用的通知回调处理函数
				responseHandler.onResult(device, null, msg);
			}
		}
		
		Logger.logVerbose(TAG, "[RSP End] cmd:"+cmdName);
		if(currentCommand!=null && currentCommand.arg==msg.cmd){//设置最后的成功或是错误信息
			// Storing the reply ends the wait loop in `sendCommand`; the 50 ms sleep holds up this
			// receive thread.
			lastResponse=msg;
			ThreadUtils.sleep(50);
		}
	}

	public final void receiveLoop(final InputStream is) {
		byte[] buf = new byte[SOCKET_BUFFER];
		// Keeps the socket this thread reads from, so the cleanup closes it even if `connect` has
		// replaced the field.
		final Socket ownSocket = socket;
		int num=0;
		try {
			Logger.logVerbose(TAG, "start nello receive thread from: " + ipAddress);
			receiving = true;
			while(!stopping && connected) {
				// The read blocks with no limit, because `connect` sets SoTimeout to 0; -1 means
				// end of stream and ends the loop.
				num = is.read(buf, 0, SOCKET_BUFFER);
				if(-1 != num){
					if(num>0){
						onBytesReceived(buf, num);// 进行处理接收到的数据。。。
					}else{
						Logger.logVerbose(TAG, "num == 0");
					}					
				}else {
					Logger.logVerbose(TAG, "num == -1");
					break;
				}
			}
			Logger.logVerbose(TAG, "nello receive thread is stopped");
		}catch(Exception ex){
			Logger.logErrorException(TAG, ex);
		}finally{
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(ownSocket);
			receiving=false;
			// Clearing `connected` here also makes the send loop exit, so a dropped link stops
			// both threads.
			connected=false;
			this.reset();
		}
	}
	

	public final void sendLoop(final OutputStream os) {
		try {
			Logger.logVerbose(TAG, "start nello send thread from: " + ipAddress);
			sending=true;
			while (!stopping && connected) {
				//该循环进行发送的数据操作。。。
				NelloCmd cmd=(NelloCmd)commandQueue.poll();
				if(cmd==null){
					ThreadUtils.sleep(200);
					continue;
				}else{
					os.write(cmd.toBytes());
					os.flush();
					Logger.logVerbose(TAG, "[WRITE DATA]"+cmd.dataLength);
				}
			}
			Logger.logVerbose(TAG, "nello send thread is stopped");
		} catch(Exception ex){
			Logger.logErrorException(TAG, ex);
		}finally{
			IoUtils.closeQuietly(os);
			sending=false;
		}
	}

	/**
	 * Synchronized because `currentCommand` and `lastResponse` hold only one command at a time;
	 * when stopping or not connected it returns errCode -1 without queuing anything.
	 */
	public synchronized TransportMsg sendCommand(NelloCmd cmd){
		if(stopping || !connected) {
			TransportMsg msg=new TransportMsg();
			msg.errCode=-1;
			return msg;
		}
		cmd.reserved=nextSequence();
		currentCommand=cmd;
		Logger.logVerbose(TAG, "[START CMD]"+cmd.toString());
		commandQueue.add(cmd);
		// `arg` is the command code of the expected reply; -1 means no reply is awaited.
		if(currentCommand.arg!=-1){//有返回指令
			int ms=0;
			int timeout=3000;//最长时间是3秒
			if(currentCommand.cmd==32783L) {
				timeout=15000;//该指令最长等待15秒
			}
			
			// Checks every 20 ms; with a 3000 ms limit, a missing reply ends the loop after 151
			// sleeps, when `ms` reaches 3020.
			while(true && ms<=timeout){
				if(this.lastResponse!=null && lastResponse.cmd==currentCommand.arg)break;
				ThreadUtils.sleep(20);
				ms+=20;
			}
			
			if(ms> timeout){//处理超时错误
				lastResponse=new TransportMsg();
				lastResponse.cmd=cmd.cmd;
				lastResponse.device=device;
				// The timeout result carries the sent command's own code and errCode 4120.
				lastResponse.errCode=4120;
				Logger.logError(TAG, "[TIMEOUT] "+CmdCodes.cmdName(lastResponse.cmd));
			}
		}else{//没有返回指令
			// With no reply expected, success is reported as soon as the command is queued, before
			// it is written.
			lastResponse=new TransportMsg();
			lastResponse.device=device;
			lastResponse.errCode=0;
			lastResponse.cmd=cmd.cmd;		
		}
		Logger.logVerbose(TAG, "[END CMD]errCode:"+lastResponse.errCode+","+CmdCodes.cmdName(lastResponse.cmd));
		// Both slots are cleared so that a late reply cannot match a later command.
		currentCommand =null;
		TransportMsg msg=lastResponse;
		lastResponse=null;
		return msg;
	}
	
	public synchronized boolean connect(final Device device) {
		// Any earlier session is torn down first; `destroy` is also synchronized, which works here
		// because Java locks are reentrant.
		this.destroy();
		EventBus.getDefault().register(this);
		ThreadUtils.sleep(500);
		Logger.logInfo(TAG, "start...");
		
		// Passing null keeps the device from the earlier session.
		if(device!=null) this.device=device;

		socket = new Socket();
		try {
			socket.setSendBufferSize(16384);
			socket.setReceiveBufferSize(16384);
			socket.setSoTimeout(0);
			socket.setTcpNoDelay(false);
			socket.setKeepAlive(true);

			InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
			socket.connect(socketAddress, 10000);

			InputStream inputStream = socket.getInputStream();
			OutputStream outputStream = socket.getOutputStream();
			// Set before the threads start, because both loops exit at once while `connected` is
			// false.
			connected = true;

			startReceiveThread(inputStream);
			startSendThread(outputStream);
			
			// The handler is looked up only on the first successful connect and then reused.
			if(responseHandler==null)responseHandler=CommandRegistry.getInstance().getHandler(7, 5);
		} catch (Exception ex) {
			Logger.logErrorException(TAG, ex);
		}
		
		return connected;
	}	
	
	@Subscribe
	public void onCameraMsg(CameraEBusMsg event){
		// Event id 263426 closes the session; every other event is ignored.
		switch(event.msgId){
		case 263426:
			this.destroy();
			break;
		}
	}
	
}
