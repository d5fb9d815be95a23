/*
 * Wraps a received byte chunk together with the remote address and port it came from.
 */
package app.tcp;

import com.dalterex.libs.transport.model.BinaryPacket;

import java.net.InetAddress;

public class TcpReceivedData extends BinaryPacket {

	public TcpReceivedData(byte[] payload, int length, InetAddress fromAddress, int fromPort) {
		super(payload, length, fromAddress, fromPort);
	}
}
