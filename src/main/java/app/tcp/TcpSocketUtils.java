/*
 * Performs a single request and response over a new socket. The request payload bytes are written,
 * one text line is read back as the response data, and the socket is closed. Any failure leaves
 * data unset and sets faultNo to 4117.
 */
package app.tcp;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public abstract class TcpSocketUtils {

	private static final String TAGSTR = "TCPSocketUtils";

	public static BaseMsg sendRequest(InetAddress serverAddress, int serverPort, SendMsg request) {
		BaseMsg response;
		response = new BaseMsg();
		Socket socket = null;
		try {
			socket = new Socket(serverAddress, serverPort);
			// A read with no reply for 60 seconds throws, and the method returns 4117.
			socket.setSoTimeout(60000);
			socket.setTcpNoDelay(true);
			// close() lingers up to 100 seconds while unsent data is still pending.
			socket.setSoLinger(true, 100);
			socket.setKeepAlive(true);

			// The reply is decoded with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			OutputStream os = socket.getOutputStream();
			os.write(request.getPayloadBytes());
			os.flush();
			StringBuilder sb = new StringBuilder();
			String s;
			// Only the first line is read; if the peer closes without sending anything, data
			// becomes an empty string.
			if ((s = reader.readLine()) != null) {
				sb.append(s);
			}

			Logger.logVerbose(TAGSTR, "receive respond:" + sb);
			response.data = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			response.faultNo = 4117;
		} finally {
			if (null != socket) {
				try {
					socket.close();
				} catch (IOException e) {
					Logger.logErrorThrowable(TAGSTR, e.getMessage(), e);
				}
			}
		}
		return response;
	}

}
