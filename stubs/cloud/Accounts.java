// Accounts of the cloud stand-in (host side, not part of the app): users, verification codes, sessions, third-party
// sign-in links and VIP (none is sold, so every VIP query answers "not purchased"); /login, /logout, /account, /store/vip.
package cloud;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Accounts {
    static final long SESSION_SECONDS = 1800;
    static final long CODE_SECONDS = 300;
    static final int CODES_PER_TARGET = 10;

    static final class Account {
        final long userid;
        final String username;
        String password;
        final JSONObject info = new JSONObject();
        /** source -> access code the account was linked with, and the token the server gave for it. */
        final Map<String, String> thirdCodes = new HashMap<>();
        final Map<String, String> thirdTokens = new HashMap<>();

        Account(long userid, String username) {
            this.userid = userid;
            this.username = username;
        }
    }

    static final class Code {
        String code;
        long created;
        int sent;
    }

    static final class Session {
        final String username;
        long lastUse;

        Session(String username) {
            this.username = username;
            lastUse = System.currentTimeMillis();
        }
    }

    private final CloudServer server;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private long nextUserId = 10001;

    Accounts(CloudServer server) {
        this.server = server;
    }

    void routes(Map<String, CloudServer.Route> exact, Map<String, CloudServer.Route> prefix) {
        String u = "/account/api/v1/user";
        exact.put("/login", this::login);
        exact.put("/logout", this::logout);
        exact.put(u + "/vcode", this::vcode);
        exact.put(u + "/vcode/check", c -> checkCode(target(c.json()), c.json().optString("verifyCode"))
                ? CloudServer.ok(null) : CloudServer.fail(65539, "wrong verification code"));
        exact.put(u + "/register/phone", this::register);
        exact.put(u + "/register/email", this::register);
        exact.put(u + "/register/third", this::registerThird);
        exact.put(u + "/userinfo/sync_third", this::syncThird);
        exact.put(u + "/userinfo/update", this::update);
        exact.put(u + "/pwd/reset", this::reset);
        prefix.put(u + "/userinfo/", this::info);
        prefix.put(u + "/del/name/", this::delete);
        // No VIP is sold here: nobody holds one and no activation code exists.
        exact.put("/store/api/v1/vip/infos", c -> CloudServer.fail(200001, "no VIP"));
        exact.put("/store/api/v1/vip/func/find", c -> CloudServer.fail(200001, "no VIP"));
        exact.put("/store/api/v1/vip/func/activate", c -> accounts.containsKey(c.json().optString("username"))
                ? CloudServer.fail(200001, "no such activation code") : CloudServer.fail(200002, "no such user"));
    }

    /** The account of the call's session; a call without one is refused. */
    Account me(CloudServer.Call c) {
        Session s = c.session == null ? null : sessions.get(c.session);
        long now = System.currentTimeMillis();
        if (s == null || now - s.lastUse > SESSION_SECONDS * 1000 || !accounts.containsKey(s.username)) {
            throw new CloudServer.NoSession();
        }
        s.lastUse = now;
        return accounts.get(s.username);
    }

    /** The account of the call's session, or null. */
    Account meOrNull(CloudServer.Call c) {
        try {
            return me(c);
        } catch (CloudServer.NoSession e) {
            return null;
        }
    }

    Account byId(long userid) {
        for (Account a : accounts.values()) {
            if (a.userid == userid) {
                return a;
            }
        }
        return null;
    }

    private static String target(JSONObject j) {
        return j.has("phone") ? j.optString("phone") : j.optString("email");
    }

    private boolean checkCode(String target, String code) {
        Code held = codes.get(target);
        return held != null && held.code.equals(code)
                && System.currentTimeMillis() - held.created <= CODE_SECONDS * 1000;
    }

    private Account create(String username) throws JSONException {
        Account a = new Account(nextUserId++, username);
        a.info.put("status", "1").put("nickname", username).put("avatar", "").put("contact", username)
                .put("sex", 0).put("city", "").put("region", "").put("sign", "").put("cover", "");
        accounts.put(username, a);
        return a;
    }

    private String login(CloudServer.Call c) throws JSONException {
        Map<String, String> f = c.form();
        String source = f.get("source");
        Account a = null;
        if (source != null && f.containsKey("access_code")) {
            for (Account each : accounts.values()) {
                if (f.get("access_code").equals(each.thirdCodes.get(source))) {
                    a = each;
                }
            }
            if (a == null) {
                // Not linked to an account yet: the app asks for a phone to register with.
                return CloudServer.fail(4, "third-party account not registered");
            }
        } else {
            Account named = accounts.get(f.get("username"));
            if (named != null && source != null && f.get("access_token") != null
                    && f.get("access_token").equals(named.thirdTokens.get(source))) {
                a = named;
            } else if (named != null && source == null && named.password != null && named.password.equals(f.get("password"))) {
                a = named;
            }
            if (a == null) {
                return CloudServer.fail(3, "wrong user name or password");
            }
        }
        String session = server.newId(16);
        sessions.put(session, new Session(a.username));
        JSONObject data = new JSONObject().put("username", a.username).put("system_time", System.currentTimeMillis())
                .put("user_id", a.userid).put("session", session).put("session_timeout", SESSION_SECONDS)
                .put("roles", "user").put("tenant", "");
        if (source != null) {
            data.put("access_token", a.thirdTokens.get(source));
        }
        return CloudServer.ok(data);
    }

    private String logout(CloudServer.Call c) throws JSONException {
        if (c.session != null) {
            sessions.remove(c.session);
        }
        return CloudServer.ok(null);
    }

    private String vcode(CloudServer.Call c) throws JSONException {
        String target = target(c.json());
        if (target.isEmpty()) {
            return CloudServer.fail(65555, "no phone or email");
        }
        Code held = codes.computeIfAbsent(target, k -> new Code());
        if (held.sent >= CODES_PER_TARGET) {
            return CloudServer.fail(65555, "too many codes");
        }
        held.code = String.valueOf(server.digits(6));
        held.created = System.currentTimeMillis();
        held.sent++;
        // The code would go out by SMS or mail; here it is printed for whoever drives the app.
        System.out.println("cloud: verification code for " + target + ": " + held.code);
        return CloudServer.ok(new JSONObject().put("available", CODES_PER_TARGET - held.sent).put("create", held.created)
                .put("expired", CODE_SECONDS).put("limit", CODES_PER_TARGET).put("usaged", held.sent));
    }

    private String register(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        String username = j.optString("username");
        if (username.isEmpty() || accounts.containsKey(username)) {
            return CloudServer.fail(65544, "already registered");
        }
        if (!checkCode(username, j.optString("verifyCode"))) {
            return CloudServer.fail(65539, "wrong verification code");
        }
        codes.remove(username);
        Account a = create(username);
        a.password = j.optString("password");
        a.info.put("region", j.optString("region"));
        if (j.has("buyDevChannel")) {
            a.info.put("buyDevChannel", j.optString("buyDevChannel"));
        }
        return CloudServer.ok(new JSONObject().put("username", username));
    }

    private String link(Account a, String source, String accessCode) {
        a.thirdCodes.put(source, accessCode);
        String token = server.newId(16);
        a.thirdTokens.put(source, token);
        return token;
    }

    private String registerThird(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        String username = j.optString("username");
        if (!checkCode(username, j.optString("verifyCode"))) {
            return CloudServer.fail(65539, "wrong verification code");
        }
        codes.remove(username);
        Account a = accounts.get(username);
        if (a == null) {
            a = create(username);
            a.info.put("region", j.optString("region"));
        }
        String token = link(a, j.optString("source"), j.optString("access_code"));
        return CloudServer.ok(new JSONObject().put("username", username).put("access_token", token));
    }

    private String syncThird(CloudServer.Call c) throws JSONException {
        Account a = me(c);
        JSONObject j = c.json();
        String token = link(a, j.optString("source"), j.optString("accessCode"));
        return CloudServer.ok(new JSONObject(a.info.toString()).put("access_token", token));
    }

    private String update(CloudServer.Call c) throws JSONException {
        Account a = me(c);
        JSONObject j = c.json();
        for (Iterator<String> it = j.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("username") && !j.isNull(k)) {
                a.info.put(k, j.get(k));
            }
        }
        return CloudServer.ok(a.info);
    }

    private String info(CloudServer.Call c) throws JSONException {
        me(c);
        Account a = accounts.get(c.tail);
        return a == null ? CloudServer.fail(65540, "no such user") : CloudServer.ok(a.info);
    }

    private String reset(CloudServer.Call c) throws JSONException {
        JSONObject j = c.json();
        Account a = accounts.get(j.optString("username"));
        if (a == null) {
            return CloudServer.fail(65540, "not registered");
        }
        if (!checkCode(a.username, j.optString("verifyCode"))) {
            return CloudServer.fail(65539, "wrong verification code");
        }
        codes.remove(a.username);
        a.password = j.optString("password");
        return CloudServer.ok(null);
    }

    private String delete(CloudServer.Call c) throws JSONException {
        Account a = me(c);
        if (!a.username.equals(c.tail)) {
            return CloudServer.fail(403, "not your account");
        }
        accounts.remove(a.username);
        sessions.values().removeIf(s -> s.username.equals(a.username));
        server.devices.dropUser(a);
        server.content.dropUser(a);
        return CloudServer.ok(null);
    }
}
