// Devices of the cloud stand-in (host side, not part of the app): registered phones and devices, cloud certificates,
// bindings, shares, fences, tracks, device events, SIM cards and the cloud album with its stored files (/iot, /sim,
// /res/api/v1/cloud). MQTT transfer points the app at the server's broker; a push stream is a stored file that the device
// sends and the app plays. It also answers the map services' reverse geocoding (the setting "geocode.host"), naming a place
// by its coordinates.
package cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Devices {
    static final class Dev {
        final String uuid;
        /** The device as the app reports it (TerminalDevice fields). */
        final JSONObject terminal = new JSONObject();
        /** Its cloud record (DeviceCloud fields). */
        final JSONObject cloud = new JSONObject();
        String certsk;
        final List<JSONObject> shares = new ArrayList<>();

        Dev(String uuid) {
            this.uuid = uuid;
        }

        long owner() {
            return cloud.optLong("userid");
        }
    }

    private final CloudServer server;
    private final Map<String, Dev> devs = new LinkedHashMap<>();
    private final Map<String, JSONObject> phones = new HashMap<>();
    private final Map<Long, JSONObject> fences = new LinkedHashMap<>();
    private final Map<Long, JSONObject> tracks = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<Long, JSONObject> files = new LinkedHashMap<>();
    private final Map<String, JSONObject> prepared = new HashMap<>();
    private final Map<String, JSONObject> sims = new HashMap<>();
    private long nextId = 1;

    Devices(CloudServer server) {
        this.server = server;
    }

    void routes(Map<String, CloudServer.Route> exact, Map<String, CloudServer.Route> prefix) {
        String iot = "/iot/api/v1";
        exact.put(iot + "/client/mobile/add", this::addPhone);
        exact.put(iot + "/dev/add", this::addDevice);
        exact.put(iot + "/client/app/devs", this::appDevs);
        exact.put(iot + "/quality/device/activate", this::activate);
        exact.put(iot + "/dev/bind/dlist", this::boundList);
        exact.put(iot + "/dev/bind/unbind", this::unbind);
        exact.put(iot + "/dev/bind/shareList", this::shareList);
        exact.put(iot + "/dev/bind/share", this::share);
        exact.put(iot + "/dev/bind/unshare", this::unshare);
        exact.put(iot + "/clouddev/bind/status", c -> bind(c, false));
        exact.put(iot + "/clouddev/bind/device", c -> bind(c, true));
        exact.put(iot + "/clouddev/bind/transfer", this::transfer);
        exact.put(iot + "/clouddev/pushstream/create", this::pushStream);
        exact.put(iot + "/clouddev/bind/prepare", this::prepare);
        exact.put(iot + "/clouddev/bind/result", this::prepareResult);
        exact.put(iot + "/clouddev/fence/list", this::fenceList);
        exact.put(iot + "/clouddev/fence/save", this::fenceSave);
        exact.put(iot + "/clouddev/track/list", this::trackList);
        exact.put(iot + "/clouddev/track/delete", this::trackDelete);
        exact.put(iot + "/clouddev/event/list", this::eventList);
        exact.put(iot + "/clouddev/dev/online", this::devOnline);
        exact.put(iot + "/clouddev/dev/track", this::devTrack);
        prefix.put(iot + "/clouddev/fence/delete/", this::fenceDelete);
        prefix.put(iot + "/clouddev/status/", this::status);
        String res = "/res/api/v1/cloud";
        exact.put(res + "/storage/signature", this::signature);
        exact.put(res + "/album/list", this::fileList);
        exact.put(res + "/album/file", this::fileOne);
        exact.put(res + "/album/delete", this::fileDelete);
        String sim = "/sim/api/v1/siminfo";
        exact.put(sim + "/flow/packet", this::simPacket);
        exact.put(sim + "/flow/detail", c -> CloudServer.ok(new JSONObject().put("data", new JSONArray())));
        exact.put(sim + "/flow/bill", c -> CloudServer.ok(new JSONObject().put("data", new JSONArray())));
        prefix.put(sim + "/", this::simInfo);
        // Google's Geocoding API answers a reverse lookup with real addresses, each with filled
        // address_components, geometry and a place id, and it can return other statuses such as
        // ZERO_RESULTS. This stub always returns status OK and one result, whose formatted_address
        // is only the coordinates as address formats them and whose address_components is empty.
        exact.put("/maps/api/geocode/json", c -> new JSONObject().put("status", "OK").put("results", new JSONArray()
                .put(new JSONObject().put("formatted_address", place(c.q("latlng"))).put("address_components", new JSONArray()))).toString());
        // The public reverse geocoding service at this path names a real street address and also
        // returns the location and address components in its result. Here result holds only
        // formatted_address, built from the coordinates, and status is always 0.
        exact.put("/reverse_geocoding/v3/", c -> new JSONObject().put("status", 0)
                .put("result", new JSONObject().put("formatted_address", place(c.q("location")))).toString());
    }

    // ---- devices and phones ----

    private Dev dev(String uuid) throws JSONException {
        Dev d = devs.get(uuid);
        if (d == null) {
            d = new Dev(uuid);
            d.terminal.put("uuid", uuid);
            d.cloud.put("uuid", uuid).put("userid", 0).put("bindtime", 0).put("status", 0);
            devs.put(uuid, d);
        }
        return d;
    }

    private Dev byCert(String certid) {
        for (Dev d : devs.values()) {
            if (certid.equals(d.cloud.optString("certid", null))) {
                return d;
            }
        }
        return null;
    }

    private boolean mayUse(Dev d, Accounts.Account a) {
        if (d.owner() == a.userid) {
            return true;
        }
        for (JSONObject s : d.shares) {
            if (a.username.equals(s.optString("username"))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject terminalJson(Dev d) throws JSONException {
        JSONObject t = new JSONObject(d.terminal.toString());
        t.put("devCloud", new JSONObject(d.cloud.toString()));
        t.put("shareList", new JSONArray(d.shares).toString());
        return t;
    }

    private JSONObject certinfo(Dev d) throws JSONException {
        if (!d.cloud.has("certid")) {
            d.cloud.put("certid", "C" + server.newId(8));
            d.certsk = server.newId(16);
            d.cloud.put("activateTime", System.currentTimeMillis());
        }
        return new JSONObject().put("certid", d.cloud.getString("certid")).put("certsk", d.certsk).put("host", server.host);
    }

    private String addPhone(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        phones.put(j.optString("imei"), j);
        return CloudServer.ok(null);
    }

    private String addDevice(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        String uuid = j.optString("uuid");
        if (uuid.isEmpty()) {
            return CloudServer.fail(400, "no uuid");
        }
        Dev d = dev(uuid);
        for (Iterator<String> it = j.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("devCloud") && !k.equals("shareList") && !j.isNull(k)) {
                d.terminal.put(k, j.get(k));
            }
        }
        d.terminal.put("lastConnectTime", System.currentTimeMillis());
        d.cloud.put("model", d.terminal.optString("model")).put("brand", d.terminal.optString("brand"));
        return CloudServer.ok(terminalJson(d));
    }

    private String appDevs(CloudServer.Call c) throws JSONException {
        String model = c.json().optString("model");
        JSONArray out = new JSONArray();
        for (Dev d : devs.values()) {
            if (model.equals(d.terminal.optString("appModel"))) {
                out.put(new JSONObject(d.cloud.toString()));
            }
        }
        return CloudServer.ok(out);
    }

    private String activate(CloudServer.Call c) throws JSONException {
        Dev d = devs.get(c.json().optString("uuid"));
        if (d == null) {
            return CloudServer.fail(300001, "unknown device");
        }
        if (!d.terminal.has("activated")) {
            d.terminal.put("activated", System.currentTimeMillis());
        }
        return CloudServer.ok(null);
    }

    private String boundList(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        JSONArray out = new JSONArray();
        for (Dev d : devs.values()) {
            if (mayUse(d, me)) {
                out.put(terminalJson(d));
            }
        }
        return CloudServer.ok(out);
    }

    /** bind/status reports who holds the device; bind/device binds it to the caller. */
    private String bind(CloudServer.Call c, boolean take) throws JSONException {
        JSONObject j = c.json();
        String uuid = j.optString("uuid");
        if (uuid.isEmpty()) {
            return CloudServer.fail(400, "no uuid");
        }
        Accounts.Account me = take ? server.accounts.me(c) : server.accounts.meOrNull(c);
        Dev d = dev(uuid);
        for (String k : new String[]{"soc", "brand", "model", "type", "name", "fwversion"}) {
            if (j.has(k) && !j.isNull(k)) {
                d.terminal.put(k, j.get(k));
            }
        }
        for (String k : new String[]{"imei", "iccid", "sdkver"}) {
            if (!j.optString(k).isEmpty()) {
                d.cloud.put(k, j.optString(k));
            }
        }
        if (take) {
            if (d.owner() != 0 && d.owner() != me.userid) {
                return CloudServer.fail(300002, "bound to another account");
            }
            if (d.owner() == 0) {
                d.cloud.put("userid", me.userid).put("bindtime", System.currentTimeMillis());
            }
        }
        JSONObject data = new JSONObject().put("userid", d.owner()).put("bindtime", d.cloud.optLong("bindtime"));
        if (d.owner() == 0 || (me != null && d.owner() == me.userid)) {
            data.put("certinfo", certinfo(d));
        }
        return CloudServer.ok(data);
    }

    private String unbind(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        Dev d = devs.get(c.json().optString("uuid"));
        if (d == null || !mayUse(d, me)) {
            return CloudServer.fail(300001, "not bound to you");
        }
        if (d.owner() == me.userid) {
            d.cloud.put("userid", 0).put("bindtime", 0);
            d.shares.clear();
        } else {
            d.shares.removeIf(s -> me.username.equals(s.optString("username")));
        }
        return CloudServer.ok(null);
    }

    private String shareList(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        Dev d = devs.get(c.json().optString("uuid"));
        if (d == null || !mayUse(d, me)) {
            return CloudServer.fail(300001, "not bound to you");
        }
        return CloudServer.ok(new JSONArray(d.shares));
    }

    private String share(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        JSONObject j = c.json();
        Dev d = devs.get(j.optString("uuid"));
        if (d == null || d.owner() != me.userid) {
            return CloudServer.fail(300001, "not bound to you");
        }
        String username = j.optString("username");
        Accounts.Account to = server.accounts.accounts.get(username);
        if (to == null) {
            return CloudServer.fail(65540, "no such user");
        }
        if (to == me) {
            return CloudServer.fail(300005, "cannot share with yourself");
        }
        for (JSONObject s : d.shares) {
            if (username.equals(s.optString("username"))) {
                return CloudServer.ok(s);
            }
        }
        JSONObject s = new JSONObject().put("uuid", d.uuid).put("username", username).put("time", System.currentTimeMillis());
        d.shares.add(s);
        server.content.message(to.userid, 1, "Device shared",
                me.username + " shared " + d.terminal.optString("name", d.uuid) + " with you");
        return CloudServer.ok(s);
    }

    private String unshare(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        JSONObject j = c.json();
        Dev d = devs.get(j.optString("uuid"));
        if (d == null || !mayUse(d, me)) {
            return CloudServer.fail(300001, "not bound to you");
        }
        String username = j.optString("username");
        if (d.owner() != me.userid && !username.equals(me.username)) {
            return CloudServer.fail(403, "not your share");
        }
        d.shares.removeIf(s -> username.equals(s.optString("username")));
        return CloudServer.ok(null);
    }

    private String status(CloudServer.Call c) throws JSONException {
        Dev d = byCert(c.tail);
        if (d == null) {
            return CloudServer.fail(300001, "unknown certificate");
        }
        return CloudServer.ok(d.cloud);
    }

    /** The MQTT settings for a bound device (the fields ClouddevNao.getBindTransfer reads): the broker, the phone's and the device's client ids and topics. */
    private String transfer(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        Dev d = ownCert(c, j.optString("certid"));
        if (d == null) {
            return CloudServer.fail(300001, "not bound to you");
        }
        String app = "app_" + j.optString("unique"), dev = "dev_" + d.cloud.getString("certid");
        return CloudServer.ok(new JSONObject().put("mqttConfig", new JSONObject().put("host", MqttBrokerStandIn.HOST)
                .put("tcpport", server.broker.getPort()).put("wsport", 0).put("username", app).put("password", server.newId(8))
                .put("clientid", app).put("devClientid", dev).put("expire", System.currentTimeMillis() + 86_400_000L)
                .put("cleanSession", 1).put("keepAliveInterval", 30).put("subscribeTopic", "p2p/" + app).put("subscribeQos", 1)
                .put("publishP2pTopic", "p2p/" + dev).put("publishP2pQos", 1).put("publishIotTopic", "iot/" + dev).put("publishIotQos", 1)));
    }

    /** A stream for each camera asked (camlist camid): a stored file that the device publishes to and the app plays. */
    private String pushStream(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        if (ownCert(c, j.optString("certid")) == null) {
            return CloudServer.fail(300001, "not bound to you");
        }
        JSONArray in = j.optJSONArray("camlist"), out = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            int camid = in.getJSONObject(i).optInt("camid");
            String stream = server.fileUrl("live_" + j.optString("certid") + "_" + camid + "_" + server.newId(4) + ".flv");
            out.put(new JSONObject().put("camid", camid).put("stream", new JSONObject().put("publishUrl", stream)
                    .put("playUrls", new JSONObject().put("flv", stream))));
        }
        return CloudServer.ok(new JSONObject().put("svrtime", System.currentTimeMillis()).put("camlist", out));
    }

    /** A device found later by its IMEI is bound to whoever prepared the token. */
    private String prepare(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        String token = server.newId(8);
        prepared.put(token, new JSONObject().put("devid", c.json().optString("devid")).put("userid", me.userid)
                .put("profiles", c.json().optJSONArray("profiles")));
        return CloudServer.ok(new JSONObject().put("token", token));
    }

    private String prepareResult(CloudServer.Call c) throws JSONException {
        JSONObject p = prepared.get(c.q("token"));
        if (p == null) {
            return CloudServer.fail(300006, "unknown token");
        }
        for (Dev d : devs.values()) {
            if (!p.optString("devid").isEmpty() && p.optString("devid").equals(d.cloud.optString("imei"))) {
                if (d.owner() == 0) {
                    d.cloud.put("userid", p.getLong("userid")).put("bindtime", System.currentTimeMillis());
                    certinfo(d);
                }
                if (d.owner() == p.getLong("userid")) {
                    prepared.remove(c.q("token"));
                    return CloudServer.ok(new JSONObject().put("device", terminalJson(d).toString()));
                }
                return CloudServer.fail(300002, "bound to another account");
            }
        }
        return CloudServer.ok(new JSONObject());
    }

    // ---- fences, tracks, events ----

    private Dev ownCert(CloudServer.Call c, String certid) {
        Accounts.Account me = server.accounts.me(c);
        Dev d = byCert(certid);
        return d != null && mayUse(d, me) ? d : null;
    }

    private String fenceList(CloudServer.Call c) throws JSONException {
        String certid = c.json().optString("certid");
        if (ownCert(c, certid) == null) {
            return CloudServer.fail(300001, "not bound to you");
        }
        JSONArray out = new JSONArray();
        for (JSONObject f : fences.values()) {
            if (certid.equals(f.optString("certid"))) {
                out.put(f);
            }
        }
        return CloudServer.ok(out);
    }

    private String fenceSave(CloudServer.Call c) throws JSONException {
        JSONObject f = c.json();
        if (ownCert(c, f.optString("certid")) == null) {
            return CloudServer.fail(300001, "not bound to you");
        }
        if (f.optLong("id") <= 0 || !fences.containsKey(f.optLong("id"))) {
            f.put("id", nextId++);
        }
        fences.put(f.getLong("id"), f);
        return CloudServer.ok(f);
    }

    private String fenceDelete(CloudServer.Call c) throws JSONException {
        JSONObject f = fences.get(Long.parseLong(c.tail));
        if (f == null || ownCert(c, f.optString("certid")) == null) {
            return CloudServer.fail(300001, "no such fence");
        }
        fences.remove(f.getLong("id"));
        return CloudServer.ok(null);
    }

    private String trackList(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        JSONArray out = new JSONArray();
        for (JSONObject t : tracks.values()) {
            Dev d = byCert(t.optString("certid"));
            if ((c.q("certid").isEmpty() || c.q("certid").equals(t.optString("certid"))) && d != null && mayUse(d, me)) {
                out.put(t);
            }
        }
        return CloudServer.ok(out);
    }

    /** A device's own call, signed by its certificate (id and secret); null when they do not match. */
    private Dev byOwnCert(JSONObject j) {
        Dev d = byCert(j.optString("certid"));
        return d != null && j.optString("certsk").equals(d.certsk) ? d : null;
    }

    /** A 4G module comes online with its certificate: standby, at its last position; it gets its broker, client id and topic. */
    private String devOnline(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        Dev d = byOwnCert(j);
        if (d == null) {
            return CloudServer.fail(300001, "unknown certificate");
        }
        d.cloud.put("status", j.optInt("status", 3)).put("gpslast", j.optString("gpslast"));
        String dev = "dev_" + d.cloud.getString("certid");
        return CloudServer.ok(new JSONObject().put("host", MqttBrokerStandIn.HOST).put("tcpport", server.broker.getPort())
                .put("clientid", dev).put("topic", "p2p/" + dev));
    }

    /** A 4G module uploads a drive (lines "<event> date time N:lat E:lng speed km/h course altitude satellites"): it is kept with its summary. */
    private String devTrack(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        Dev d = byOwnCert(j);
        String[] lines = j.optString("points").split("\n");
        if (d == null || lines.length < 2) {
            return CloudServer.fail(300001, d == null ? "unknown certificate" : "no drive");
        }
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.ENGLISH);
        double metres = 0, fastest = 0, altitude = 0;
        double[] last = null, first = null;
        long start = 0, end = 0;
        for (String line : lines) {
            String[] t = line.split(" ");
            double[] p = {Double.parseDouble(t[3].substring(2)), Double.parseDouble(t[4].substring(2))};
            try {
                end = at.parse(t[1] + " " + t[2]).getTime();
            } catch (java.text.ParseException e) {
                return CloudServer.fail(400, "bad time " + t[1]);
            }
            if (last == null) {
                first = p;
                start = end;
            } else {
                metres += devices.GpsRouteStandIn.metres(last, p);
            }
            last = p;
            fastest = Math.max(fastest, Double.parseDouble(t[5]) / 3.6);
            altitude = Math.max(altitude, Double.parseDouble(t[8]));
        }
        long id = nextId++;
        String url = server.keep("track_" + id + ".txt", j.optString("points").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        tracks.put(id, new JSONObject().put("id", id).put("userid", d.owner()).put("certid", d.cloud.getString("certid"))
                .put("startTime", start).put("endTime", end).put("distance", metres).put("altitude", altitude).put("speedMax", fastest)
                .put("speedAvg", end > start ? metres * 1000 / (end - start) : 0).put("status", 2)
                .put("startLatlng", first[0] + "/" + first[1]).put("endLatlng", last[0] + "/" + last[1])
                .put("startAddress", address(first)).put("endAddress", address(last)).put("cfinfo", new JSONObject().put("url", url).toString()));
        return CloudServer.ok(new JSONObject().put("id", id));
    }

    /** This server has no map data: a place is named by its coordinates. */
    private static String address(double[] p) {
        return String.format(java.util.Locale.ENGLISH, "%.4f %s, %.4f %s", Math.abs(p[0]), p[0] < 0 ? "S" : "N", Math.abs(p[1]), p[1] < 0 ? "W" : "E");
    }

    /** The place at "lat,lng", as a reverse geocoding request names it. */
    private static String place(String latLng) {
        String[] p = latLng.split(",");
        return address(new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])});
    }

    private String trackDelete(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        for (String id : c.q("ids").split(",")) {
            JSONObject t = id.isEmpty() ? null : tracks.get(Long.parseLong(id));
            Dev d = t == null ? null : byCert(t.optString("certid"));
            if (d != null && d.owner() == me.userid) {
                tracks.remove(t.getLong("id"));
            }
        }
        return CloudServer.ok(null);
    }

    private static boolean eventWanted(String events, int event) {
        if (events.isEmpty() || events.equals("-1")) {
            return true;
        }
        for (String e : events.split(",")) {
            if (e.equals(String.valueOf(event))) {
                return true;
            }
        }
        return false;
    }

    private String eventList(CloudServer.Call c) throws JSONException {
        if (ownCert(c, c.q("certid")) == null) {
            return CloudServer.fail(300001, "not bound to you");
        }
        List<JSONObject> hit = new ArrayList<>();
        for (JSONObject e : events) {
            if (c.q("certid").equals(e.optString("certid")) && eventWanted(c.q("events"), e.optInt("event"))) {
                hit.add(0, e);
            }
        }
        return CloudServer.ok(new JSONArray(page(hit, c)));
    }

    private static List<JSONObject> page(List<JSONObject> newestFirst, CloudServer.Call c) {
        int size = c.q("pageSize").isEmpty() ? 100 : Integer.parseInt(c.q("pageSize"));
        int num = c.q("pageNum").isEmpty() ? 1 : Math.max(1, Integer.parseInt(c.q("pageNum")));
        int from = Math.min(newestFirst.size(), (num - 1) * size);
        return newestFirst.subList(from, Math.min(newestFirst.size(), from + size));
    }

    // ---- cloud album and storage ----

    private String signature(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        Accounts.Account me = server.accounts.meOrNull(c);
        String certid = j.optString("certid");
        long userid = j.has("userid") ? j.optLong("userid") : me == null ? -1 : me.userid;
        JSONArray in = j.optJSONArray("filelist");
        JSONArray out = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            JSONObject r = in.getJSONObject(i);
            long cfid = nextId++;
            String stored = cfid + "_" + r.optString("filename");
            String url = server.fileUrl(stored);
            long now = System.currentTimeMillis();
            JSONObject file = new JSONObject().put("cfid", cfid).put("name", r.optString("filename"))
                    .put("event", j.optInt("event")).put("time", now).put("duration", r.optLong("duration"))
                    .put("size", 0).put("camid", r.optInt("camid")).put("type", r.optInt("type"))
                    .put("certid", certid).put("userid", userid).put("status", 0).put("cloud", 1).put("url", url)
                    .put("stored", stored);
            files.put(cfid, file);
            if (!certid.isEmpty()) {
                events.add(new JSONObject().put("id", cfid).put("certid", certid).put("event", j.optInt("event")).put("time", now));
            }
            out.put(new JSONObject().put("filename", r.optString("filename")).put("duration", r.optLong("duration"))
                    .put("camid", r.optInt("camid")).put("type", r.optInt("type")).put("url", url).put("cfid", cfid)
                    .put("cloud", 1).put("cfinfo", new JSONObject().put("url", url).put("method", "PUT").put("cfid", cfid)
                            .put("headers", new JSONObject())));
        }
        return CloudServer.ok(new JSONObject().put("filelist", out));
    }

    /** Called when the bytes of a signed file arrive. */
    void uploaded(String stored, long size) {
        for (JSONObject f : files.values()) {
            if (stored.equals(f.optString("stored"))) {
                try {
                    f.put("size", size).put("status", 2); // FileStatus FINISH
                } catch (JSONException ignored) {
                }
            }
        }
    }

    private boolean mayRead(JSONObject f, Accounts.Account me) {
        Dev d = f.optString("certid").isEmpty() ? null : byCert(f.optString("certid"));
        return f.optLong("userid") == me.userid || (d != null && mayUse(d, me));
    }

    private String fileList(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        List<JSONObject> hit = new ArrayList<>();
        if (!c.q("cfids").isEmpty()) {
            for (String id : c.q("cfids").split(",")) {
                JSONObject f = id.isEmpty() ? null : files.get(Long.parseLong(id));
                if (f != null && mayRead(f, me)) {
                    hit.add(f);
                }
            }
            return CloudServer.ok(new JSONArray(hit));
        }
        long startId = c.q("startId").isEmpty() ? -1 : Long.parseLong(c.q("startId"));
        for (JSONObject f : files.values()) {
            boolean mine = c.q("certid").isEmpty() ? f.optLong("userid") == me.userid : c.q("certid").equals(f.optString("certid"));
            if (mine && mayRead(f, me) && eventWanted(c.q("events"), f.optInt("event"))
                    && (startId <= 0 || f.optLong("cfid") < startId)) {
                hit.add(0, f);
            }
        }
        return CloudServer.ok(new JSONArray(page(hit, c)));
    }

    private String fileOne(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        for (JSONObject f : files.values()) {
            if (c.q("certid").equals(f.optString("certid")) && c.q("name").equals(f.optString("name")) && mayRead(f, me)) {
                return CloudServer.ok(f);
            }
        }
        return CloudServer.ok(new JSONObject().put("cfid", 0));
    }

    private String fileDelete(CloudServer.Call c) throws JSONException {
        Accounts.Account me = server.accounts.me(c);
        for (String id : c.q("cfids").split(",")) {
            JSONObject f = id.isEmpty() ? null : files.get(Long.parseLong(id));
            if (f != null && mayRead(f, me)) {
                files.remove(f.getLong("cfid"));
                events.removeIf(e -> e.optLong("id") == f.optLong("cfid"));
                server.dropFile(f.optString("stored"));
            }
        }
        return CloudServer.ok(null);
    }

    // ---- SIM cards ----

    private JSONObject sim(String iccid) throws JSONException {
        JSONObject s = sims.get(iccid);
        if (s == null) {
            s = new JSONObject().put("iccid", iccid).put("partner", 0).put("buyPlan", 0).put("dayline", 0)
                    .put("flowTotal", 0).put("flowUsage", 0).put("flowRemain", 0).put("flowExpire", 0);
            sims.put(iccid, s);
        }
        return s;
    }

    private String simInfo(CloudServer.Call c) throws JSONException {
        server.accounts.me(c);
        JSONObject s = sim(c.tail);
        if (!c.q("certid").isEmpty()) {
            s.put("certid", c.q("certid"));
        }
        return CloudServer.ok(s);
    }

    private String simPacket(CloudServer.Call c) throws JSONException {
        server.accounts.me(c);
        JSONObject j = c.json();
        JSONObject s = sim(j.optString("iccid"));
        // The app sets one figure at a time and sends the others as 0: those stay as they are.
        for (String k : new String[]{"dayline", "flowTotal", "flowUsage"}) {
            if (j.optLong(k) > 0) {
                s.put(k, j.optLong(k));
            }
        }
        s.put("flowRemain", Math.max(0, s.optLong("flowTotal") - s.optLong("flowUsage")));
        return CloudServer.ok(s);
    }

    /** An account is gone: its devices are unbound, its shares and files dropped. */
    void dropUser(Accounts.Account a) {
        for (Dev d : devs.values()) {
            try {
                if (d.owner() == a.userid) {
                    d.cloud.put("userid", 0).put("bindtime", 0);
                    d.shares.clear();
                }
            } catch (JSONException ignored) {
            }
            d.shares.removeIf(s -> a.username.equals(s.optString("username")));
        }
        files.values().removeIf(f -> f.optLong("userid") == a.userid && f.optString("certid").isEmpty());
    }
}
