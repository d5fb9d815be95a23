/*
 * Parses the semicolon-separated "name" field of a JSON object into typed actions, and runs the
 * tid action. parseActions splits the names, keeps those whose ActionType is not None, and
 * attaches arguments parsed from the part in parentheses. handleTidAction then sends the second
 * and third arguments of a three-argument action whose first argument is "tid".
 */
package parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import session.UserSession;

import tid.TidSender;

public class ScriptAction {
    public String[] args;
    public String name;
    public ActionType type;

    public ScriptAction(String str, ActionType actionType) {
        this.name = str;
        this.type = actionType;
    }

    public ActionType getType() {
        return this.type;
    }

    public String[] getArgs() {
        return this.args;
    }

    public static List parseActions(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        if (jSONObject == null) {
            return arrayList;
        }
        // A missing "name" becomes "", for which splitNames returns null, so the result is an
        // empty list.
        String[] splitNames = splitNames(jSONObject.optString("name", ""));
        if (splitNames == null) {
            return arrayList;
        }
        for (int i = 0; i < splitNames.length; i++) {
            // Each name goes whole to ActionType.fromName, including any arguments in parentheses.
            ActionType fromName = ActionType.fromName(splitNames[i]);
            if (fromName != ActionType.None) {
                ScriptAction scriptAction = new ScriptAction(splitNames[i], fromName);
                scriptAction.args = parseArgs(splitNames[i]);
                arrayList.add(scriptAction);
            }
        }
        return arrayList;
    }

    public static void handleTidAction(ScriptAction scriptAction) {
        String[] args = scriptAction.getArgs();
        // args may be null from parseArgs; such an action is skipped.
        if (args == null || args.length != 3) {
            return;
        }
        // Example: a name such as run('tid','event','value') gives args [tid, event, value], so
        // send("event", "value") is called.
        if (TextUtils.equals("tid", args[0])) {
            TidSender forId = TidSender.forId(UserSession.current().getId());
            // Both values must be non-empty; for run('tid','event','') nothing is sent.
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                forId.send(args[1], args[2]);
            }
        }
    }

    public static String[] splitNames(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.split(";");
        }
        return null;
    }

    public static String[] parseArgs(String str) {
        ArrayList arrayList = new ArrayList();
        // 40 and 41 are the character codes of '(' and ')'. The text between the first '(' and the
        // last ')' is used, so any nested parentheses stay in the arguments.
        int indexOf = str.indexOf(40);
        int lastIndexOf = str.lastIndexOf(41);
        if (indexOf != -1 && lastIndexOf != -1 && lastIndexOf > indexOf) {
            // Splits on a quote, a comma and a quote, with optional spaces; the limit of -1 keeps
            // trailing empty items. Then quotes of both kinds are removed. Example: 'a', 'b',''
            // splits into 'a, b and ', which become [a, b, ""].
            for (String str2 : str.substring(indexOf + 1, lastIndexOf).split("' *, *'", -1)) {
                arrayList.add(str2.trim().replaceAll("'", "").replaceAll("\"", ""));
            }
            return (String[]) arrayList.toArray(new String[0]);
        }
        return null;
    }
}
