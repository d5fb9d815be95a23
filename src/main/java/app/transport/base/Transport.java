/*
 * Contract for a transport. Callers can read its status and address, switch it on or off, send a
 * message and receive a reply, send connection info, and download to a file with a listener and a
 * flag.
 */
package app.transport.base;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.ConnectInfo;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.File;

import download.DownloadListener;

public interface Transport {

    ConnectInfo getStatus();

    void setActive(boolean paramBoolean);

    BaseMsg request(SendMsg paramSendMsg);

    void download(String paramString, File paramFile, DownloadListener paramDownloadListener, boolean paramBoolean);

    void sendRequest(ConnectInfo paramConnectInfo);

    String getAddress();
}
