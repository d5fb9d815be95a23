// Stand-in for a 4G dashcam (host side, not part of the app): a DVR-host stand-in camera with its SIM card (IMEI, ICCID) and its
// 4G module (Netdev4gModuleStandIn). Once the app has pushed the camera a cloud certificate (as binding it does), the module comes
// online at the cloud with that certificate (standby, at the last position of its drive), joins the cloud's MQTT broker, and
// uploads the drive it recorded: a GpsRouteStandIn city drive that ended an hour before.
package devices;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Netdev4gCameraStandIn implements AutoCloseable {
    public final DvrHostCameraStandIn camera;
    /** Each request the module heard over MQTT. */
    public final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final GpsRouteStandIn drive = new GpsRouteStandIn(GpsRouteStandIn.CITY_DRIVE, 12, 20);
    private final long driveEnded = System.currentTimeMillis() - 3_600_000L;
    private volatile MqttClient module;
    private volatile boolean closed;
    private volatile boolean online;

    private Netdev4gCameraStandIn(DvrHostCameraStandIn camera) {
        this.camera = camera;
        camera.iccid = String.format("8986%016d", System.nanoTime() % 10_000_000_000_000_000L); // 20 digits
        camera.imei = String.format("86%013d", System.nanoTime() % 10_000_000_000_000L);          // 15 digits
        camera.sdkver = "1.0";
        Thread watch = new Thread(this::watchCertificate, "4g-module");
        watch.setDaemon(true);
        watch.start();
    }

    /** Fits the camera with its SIM and 4G module. */
    public static Netdev4gCameraStandIn fit(DvrHostCameraStandIn camera) {
        return new Netdev4gCameraStandIn(camera);
    }

    private void watchCertificate() {
        String seen = null;
        while (!closed) {
            String cert = camera.getSystem("cert");
            if (cert != null && !cert.equals(seen)) {
                seen = cert;
                try {
                    online(cert);
                } catch (Exception e) {
                    System.out.println("4G module: not online: " + e);
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The drive's fixes, one each 5 s, as track lines: event date time N:lat E:lng speed km/h course altitude satellites. */
    private List<String> driveLines() {
        double seconds = drive.length() / drive.metresPerSecond;
        SimpleDateFormat at = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        List<String> lines = new ArrayList<>();
        for (double t = 0; t <= seconds; t += 5) {
            double[] f = drive.fixAt(t);
            lines.add(String.format(Locale.ENGLISH, "<0> %s N:%.6f E:%.6f %.1f km/h %.0f %.0f 9", at.format(new Date(driveEnded - (long) ((seconds - t) * 1000))),
                    f[0], f[1], f[2] * 3.6, f[3], f[4]));
        }
        return lines;
    }

    /** With the certificate the app pushed (certid, certsk, host): online at the cloud, on its broker, the drive uploaded. */
    private void online(String cert) throws Exception {
        Map<String, String> c = new HashMap<>();
        for (Matcher m = Pattern.compile("(\\w+)=([^,}\\s]*)").matcher(cert); m.find(); ) c.put(m.group(1), m.group(2));
        List<String> lines = driveLines();
        JSONObject me = new JSONObject().put("certid", c.get("certid")).put("certsk", c.get("certsk"));
        JSONObject mqtt = post(c.get("host") + "/iot/api/v1/clouddev/dev/online", new JSONObject(me.toString()).put("status", 3)
                .put("gpslast", lines.get(lines.size() - 1))).getJSONObject("data");
        if (module != null) module.disconnectForcibly(1000);
        module = Netdev4gModuleStandIn.start(mqtt.getString("host"), mqtt.getInt("tcpport"), mqtt.getString("clientid"), mqtt.getString("topic"), camera, heard);
        post(c.get("host") + "/iot/api/v1/clouddev/dev/track", me.put("points", String.join("\n", lines)));
        online = true;
    }

    /** Whether its module has come online at the cloud and uploaded its drive. */
    public boolean isOnline() {
        return online;
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        if (reply.optInt("code") != 0) throw new IllegalStateException(reply.toString());
        return reply;
    }

    @Override
    public void close() {
        closed = true;
        try {
            if (module != null) module.disconnectForcibly(1000);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            // already gone
        }
    }
}
