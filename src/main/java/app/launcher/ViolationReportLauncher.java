/*
 * Opens the in-app web screen for a violation report. It hands that screen the chosen media as
 * file URIs and a one-element JSON array describing the current stick device. The report is
 * assigned a random four-digit id.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.web.ui.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ViolationReportLauncher {

    public static void launchViolationReport(Context ctx, List<String> mediaPaths) {
        List<Uri> reportFiles = new ArrayList<>();
        for (String path : mediaPaths) {
            // Each path becomes a file Uri through Uri.fromFile.
            reportFiles.add(Uri.fromFile(new File(path)));
        }
        String deviceInfo = "";
        try {
            Device device = DalterexSDK.getModule(CameraService.class).getStickDevice();
            if (device != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject json = new JSONObject();
                json.put("model", device.model);
                String devUuid = device.devUuid;
                // Strips a leading model-plus-underscore from the uuid: model "M1" and uuid
                // "M1_0042" give "0042"; a uuid without that prefix is kept whole.
                if (!TextUtils.isEmpty(devUuid)) {
                    String prefix = device.model + "_";
                    if (devUuid.startsWith(prefix)) {
                        devUuid = devUuid.substring(prefix.length());
                    }
                }
                json.put("uuid", devUuid);
                jsonArray.put(json);
                deviceInfo = jsonArray.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // nextInt(8999) returns 0 to 8998, so the id ranges from 1000 to 9998.
        int requestId = new Random().nextInt(8999) + 1000;
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra("title", "违章举报");
        intent.putExtra("web_url", "http://report.example?id=" + requestId);
        intent.putExtra("hasRefeshBtn", false);
        // The cast cannot fail because reportFiles was created as an ArrayList.
        intent.putExtra("setReportFileInfo", (ArrayList<Uri>) reportFiles);
        intent.putExtra("setDeviceInfo", deviceInfo);
        ctx.startActivity(intent);
    }
}
