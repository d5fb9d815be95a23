/*
 * Immutable pair of an envelope string and a body string, with a helper that parses the body as
 * JSON.
 */
package app.letter;

import android.text.TextUtils;

import org.json.JSONObject;

import com.dalterex.libs.comnutils.utils.Logger;

public final class Letter {
    public final String envelope;
    public final String body;
    public Letter(String env, String body) {
        this.envelope = env;
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public String getEnvelope() {
        return this.envelope;
    }

    /**
     * Returns null when the body is null or empty, or when it is not valid JSON object text; the
     * parse error is logged, not thrown.
     */
    public JSONObject getBodyJson() {
        if (TextUtils.isEmpty(this.body)) {
            return null;
        }
        try {
            return new JSONObject(this.body);
        } catch (Exception err) {
            Logger.logErrorException("Letter", err);
            return null;
        }
    }

    @Override
    public String toString() {
        return String.format("<Letter envelop=%s body=%s>", this.envelope, this.body);
    }
}
