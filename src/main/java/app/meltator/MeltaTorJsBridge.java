/*
 * Handles messages posted from a web page. Depending on the action, a message stores its body in
 * preferences, closes the host activity, or reads stored or launch-time data and sends it back to
 * the page. Every reply goes through the dispatcher under the handler name "TVAppHandleH5Message",
 * with a reply action that mirrors the request: getUserInfo answers with setUserInfo, and so on.
 * Saved values persist in preferences, so a later get action returns whatever was saved last.
 */
package app.meltator;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.base.fw.web.jsbridge.CommonJSBridge;
import com.dalterex.base.fw.web.jsbridge.JsMessageSink;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.web.ui.WebActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.web.chrome.WebChromeHandler;

public class MeltaTorJsBridge extends CommonJSBridge {

    public MeltaTorJsBridge(Activity activity, JsMessageSink dispatcher) {
        super(activity, dispatcher);
    }

    @Override
    public void handleMessage(JSONObject obj) {
        String api = getAction(obj);
        switch (api) {
            case "saveReportFileInfo":
                PrefsHelper.put("reportFileInfo_tagstring", getBody(obj));
                break;

            case "saveUserInfo":
                PrefsHelper.put("userInfo_tagstring", getBody(obj));
                break;

            case "exitH5Page":
                activity.finish();
                break;

            case "saveGeneralInfo":
                PrefsHelper.put("generalInfo_tagstring", getBody(obj));
                break;

            case "getGeneralInfo":
                // The stored general info must parse as a JSON object, and the message body names
                // one of its keys. If nothing was saved, parsing the empty default throws, and the
                // exception is only logged.
                try {
                    String gInfo = (String) PrefsHelper.get("generalInfo_tagstring", "");
                    JSONObject responseJson = new JSONObject(gInfo);
                    String value = responseJson.optString(getBody(obj));

                    // optString yields an empty string for a missing key, so a key that is absent
                    // sends no reply.
                    if (!TextUtils.isEmpty(value)) {
                        dispatcher.dispatch("TVAppHandleH5Message", buildMessage("setGeneralInfo", value));
                    }

                } catch (Exception e) {
                    LogUtils.logErrorException("MeltaTorJSBridge", e);
                }
                break;

            case "getDeviceInfo": {
                String deviceInfo = activity.getIntent().getStringExtra("setDeviceInfo");
                if (!TextUtils.isEmpty(deviceInfo)) {
                    dispatcher.dispatch("TVAppHandleH5Message", buildMessage("setDeviceInfo", deviceInfo));
                }
                break;
            }
            // Report files arrive as a list of Uris in the launching intent; when the list is null
            // or empty, nothing is sent.
            case "getReportFileInfo": {
                @SuppressWarnings("unchecked")
                ArrayList<Uri> uris = (ArrayList<Uri>) activity.getIntent().getSerializableExtra("setReportFileInfo");
                if (uris == null || uris.isEmpty()) {
                    break;
                }

                if (activity instanceof WebActivity) {
                    WebChromeHandler chromeHandler = ((WebActivity) activity).chromeClient;
                    if (chromeHandler == null) {
                        break;
                    }

                    String valueData = "";
                    try {
                        JSONObject pathObject = new JSONObject();
                        JSONArray imagePaths = new JSONArray();

                        // Each Uri is sorted by file type. Only one videoPath is kept, so when
                        // several Uris are judged to be video the last one wins. Image paths
                        // collect in order, and any other type is left out of the JSON.
                        for (Uri uri : uris) {
                            String path = uri.toString();
                            if (FileUtils2.isVideoFile(path)) {
                                pathObject.put("videoPath", path);
                            } else if (FileUtils2.isImageFile(path)) {
                                imagePaths.put(path);
                            }
                        }
                        pathObject.put("imagePaths", imagePaths);
                        valueData = pathObject.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // All Uris, including those left out of the JSON, are handed to the chrome
                    // handler before the page is told about them.
                    Uri[] uriArray = uris.toArray(new Uri[0]);
                    chromeHandler.setPendingUris(uriArray);
                    dispatcher.dispatch("TVAppHandleH5Message", buildMessage("setReportFileInfo", valueData));
                }
                break;
            }
            case "getUserInfo": {
                String userInfo = (String) PrefsHelper.get("userInfo_tagstring", "");
                if (!TextUtils.isEmpty(userInfo)) {
                    dispatcher.dispatch("TVAppHandleH5Message", buildMessage("setUserInfo", userInfo));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void handleInvoke(JSONObject obj) {

    }

}
