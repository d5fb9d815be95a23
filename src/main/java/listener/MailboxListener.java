package listener;

import org.json.JSONObject;

import protocol.CommandType;

/**
 * Receives the messages a cloud device posts on its own (upload progress and the like), with the
 * id of the device that sent them.
 */
public interface MailboxListener {
    void onDeviceMailbox(String certId, CommandType commandType, JSONObject data);
}
