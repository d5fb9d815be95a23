/*
 * Implements Transport over HTTP. sendRequest only stores the connection info and builds the base
 * URL; request and download need that call first, since both read baseUrl. request builds the full
 * URL from the command, picks timeouts and session headers from the command text, and sends a GET
 * or a POST. It then passes the status code and body to a parser chosen by the device's API type.
 * Any exception in request is logged, and the method then returns null.
 */
package http;

import android.util.SparseArray;

import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.UriUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.ConnectInfo;
import com.dalterex.libs.transport.model.HttpConnectInfo;
import com.dalterex.libs.transport.model.HttpSendMsg;
import com.dalterex.libs.transport.model.SendMsg;

import apitype2.ApiType2Parser;
import hisnetparser.HisnetParser;
import app.transport.config.NetConfig;
import app.download3.HttpDownloader;
import app.error.MessageException;
import jsonparser.DeviceAttrParser;
import jsonparser.HuiyingParser;
import download.DownloadListener;
import mail.MailParser;
import transport.raw.RawResponseParser;
import transport.raw.RawResponseParserImpl;
import app.network.RawResponseHandler;
import app.transport.base.Transport;
import app.net.xml.XmlResponseHandler;

import lombok.SneakyThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class HttpTransportLayer implements Transport {
    public final String devInfoCmd = "query_devinfo";
    public final String sessionIdKey = "API_RequestSessionID";
    public final String defaultQuery = "?custom=1&cmd=3023";
    /**
     * When true, GET URLs are normalized before sending, except for delete commands.
     */
    public boolean encryptEnabled = false;
    /**
     * Exact command strings whose responses are not logged; the list starts empty.
     */
    public final ArrayList<String> silentCmds = new ArrayList<String>();
    public HttpConnectInfo config;
    public String baseUrl = null;
    public HttpDownloader httpClient = new HttpDownloader();
    /**
     * Parsers by device API type, created on first use and then reused.
     */
    public SparseArray<RawResponseParser> layerCache = new SparseArray(3);

    /**
     * Lombok's SneakyThrows lets the exception escape this override without a throws clause.
     */
    @SneakyThrows
    @Override
    public void sendRequest(ConnectInfo connInfo) {
        if (!(connInfo instanceof HttpConnectInfo)) {
            throw new MessageException("config is not right.");
        }
        this.config = (HttpConnectInfo) connInfo;

        StringBuilder sb = new StringBuilder();
        sb.append(this.config.protocol)
                .append("://")
                .append(this.config.host);

        int port = this.config.port;
        if (this.config.host.split(":").length <= 1 && port > 0) {
            sb.append(":").append(port);
        }

        this.baseUrl = sb.toString();
        LogUtils.logInfo("HttpTransportLayer", "base url:" + this.baseUrl);
    }

    @Override
    public String getAddress() {
        return this.baseUrl;
    }

    @Override
    public void setActive(boolean active) {
        this.httpClient.keepAlive = active;
    }

    public final String buildUrl(String uri) {
        return this.baseUrl + uri;
    }

    @Override
    public BaseMsg request(SendMsg requestMsg) {
        BaseMsg responseMsg = null;
        HttpRequest connector = null;

        try {
            StringBuilder uriBuilder = new StringBuilder();
            // The device-info command goes under "/?" instead of the configured prefix, giving
            // "/?query_devinfo".
            if (this.devInfoCmd.equals(requestMsg.sendCmdStr)) {
                uriBuilder.append("/?").append(requestMsg.sendCmdStr);
            } else {
                uriBuilder.append(this.config.urlPrefix).append(requestMsg.sendCmdStr);
            }
            String url = buildUrl(uriBuilder.toString());

            // A message that is not an HttpSendMsg throws here, which ends in the catch below and
            // a null return.
            HttpSendMsg msg = (HttpSendMsg) requestMsg;
            if (msg.httpMethod == NetConfig.HTTP_METHOD_GET) {
                // For GET the payload is appended to the URL as it is, so it must carry its own
                // separators.
                url = url + requestMsg.payloadStr;

                if (this.encryptEnabled && !isDeleteCmd(msg.sendCmdStr)) {
                    url = UriUtils.normalizeUrl(url);
                }

                LogUtils.logVerbose("HttpTransportLayer", "[HTTP SEND GET]\n\t url:" + url);
                connector = HttpRequest.get(url);
            } else {
                LogUtils.logVerbose("HttpTransportLayer", "[HTTP SEND POST]\n\t url:" + url);
                connector = HttpRequest.post(url);
            }

            // Order matters: a menu command gets 5-second timeouts even if it also matches a
            // long-time code, and long-time matches win over copy ones.
            if (isMenuCmd(requestMsg.sendCmdStr)) {
                connector.setConnectTimeout(5000);
                connector.setReadTimeout(5000);
            } else if (isLongTimeCmd(requestMsg.sendCmdStr)) {
                connector.setConnectTimeout(10000);
                connector.setReadTimeout(200000);
            } else if (isCopyCmd(requestMsg.sendCmdStr)) {
                connector.setConnectTimeout(10000);
                connector.setReadTimeout(300000);
            } else {
                connector.setConnectTimeout(10000);
                connector.setReadTimeout(10000);
            }

            // The session-id request sends empty session headers; every other request sends the
            // device session as both a header and a cookie.
            if (this.isSessionIdCmd(requestMsg.sendCmdStr)) {
                connector.header("sessionid", "");
                connector.header("Cookie", "SessionID=");
            } else {
                connector.header("sessionid", requestMsg.device.session);
                connector.header("Cookie", "SessionID=" + requestMsg.device.session);
            }

            connector.header("Connection", "close");
            try {
                // Failures while sending the POST body are swallowed, and the status and body are
                // still read.
                if (msg.httpMethod == NetConfig.HTTP_METHOD_POST) {
                    connector.send(requestMsg.payloadStr);
                }
            } catch (Exception ex) {
            }

            int statusCode = connector.code();
            String resJson = connector.body();

            // Types with no parser case give null here, so parse throws into the catch and request
            // returns null.
            RawResponseParser parser = this.getLayer(requestMsg.device.devApiType);
            responseMsg = parser.parse(resJson, statusCode);
            // The parser's message is overwritten with the request URL.
            responseMsg.message = url;

            if (!isSilentCmd(requestMsg.sendCmdStr)) {
                LogUtils.logVerbose("HttpTransportLayer", "[HTTP RSP]\n\t errcode:" + responseMsg.faultNo + "\n\t[content]" + responseMsg.data + "\n-----------------------------------------");
            }
        } catch (Exception ex) {
            LogUtils.logErrorException("HttpTransportLayer", ex);
        } finally {
            if (connector != null) {
                connector.disconnect();
            }
        }

        return responseMsg;
    }

    @Override
    public ConnectInfo getStatus() {
        return this.config;
    }

    @Override
    public void download(String uri, File saveFile, DownloadListener listener, boolean breakpointsResume) {
        // Unlike request, the URL here uses no command prefix: the base URL plus uri.
        String url = this.baseUrl + uri;
        LogUtils.logVerbose("HttpTransportLayer", "start download：" + url);
        this.httpClient.downloadWithListener(url, saveFile, listener);
        LogUtils.logVerbose("HttpTransportLayer", "end download" + url);
    }

    /**
     * Builds a parser for a known type on first request and caches it; types 4, 7, 8 and unknown
     * values give null.
     */
    public final RawResponseParser getLayer(int type) {
        RawResponseParser layer = this.layerCache.get(type);
        if (layer == null) {
            switch (type) {
                case 0:
                    layer = new RawResponseParserImpl();
                    break;
                case 1:
                    layer = new XmlResponseHandler();
                    break;
                case 2:
                    layer = new ApiType2Parser();
                    break;
                case 3:
                    layer = new HisnetParser();
                    break;
                case 4:
                case 7:
                case 8:
                default:
                    break;
                case 5:
                    layer = new RawResponseHandler();
                    break;
                case 6:
                    layer = new MailParser();
                    break;
                case 9:
                    layer = new HuiyingParser();
                    break;
                case 10:
                    layer = new DeviceAttrParser();
            }

            this.layerCache.put(type, layer);
        }

        return layer;
    }

    public final boolean isMenuCmd(String uri) {
        if (uri == null) {
            return false;
        } else {
            // Matches one exact command string, or any command that contains the menu-position
            // property.
            return "?custom=1&cmd=3016".equals(uri) || uri.contains("&property=Camera.Menu.Pos");
        }
    }

    public final boolean isSilentCmd(String uri) {
        // A linear scan for an exact, case-sensitive match; it returns false when the list is
        // empty.
        Iterator iterator = this.silentCmds.iterator();

        String cmd;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            cmd = (String) iterator.next();
        } while (!cmd.equals(uri));

        return true;
    }

    public final boolean isDeleteCmd(String uri) {
        // A plain substring test, so any command containing this text counts as a delete.
        return uri.contains("del&property=");
    }

    public final boolean isCopyCmd(String uri) {
        if (uri == null) {
            return false;
        } else {
            // Any occurrence of "copy" qualifies; it is only reached when the menu and long-time
            // tests fail.
            boolean isCopyCmd = uri.contains("copy");
            if (isCopyCmd) {
                LogUtils.logVerbose("HttpTransportLayer", uri + ": is long long time cmd.");
            }
            return isCopyCmd;
        }
    }

    public final boolean isLongTimeCmd(String uri) {
        if (uri == null) {
            return false;
        } else {
            // Substring tests, so a command whose parameters merely contain one of these digit
            // runs also gets the 200-second read timeout.
            boolean isLongTimeCmd = uri.contains("3013")
                    || uri.contains("3015") || uri.contains("1013")
                    || uri.contains("3010") || uri.contains("1001")
                    || uri.contains("format");
            if (isLongTimeCmd) {
                LogUtils.logVerbose("HttpTransportLayer", uri + ": is long time cmd.");
            }

            return isLongTimeCmd;
        }
    }

    public final boolean isSessionIdCmd(String uri) {
        // Exact match only against the session-id key.
        return this.sessionIdKey.equals(uri) || this.sessionIdKey.equals(uri);
    }
}
