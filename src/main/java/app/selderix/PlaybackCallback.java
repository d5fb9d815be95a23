/*
 * Declares a packet handler taking the same parameter types as PlaybackHandler's, with an empty
 * body.
 */
package app.selderix;

public class PlaybackCallback {
	
	public void handlePacket(int sessionID, int groupID, int commandID, int missionID,
							  int subCommand, byte[] recvBuffer){

    }
}
