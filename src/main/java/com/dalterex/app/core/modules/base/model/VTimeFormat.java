/*
 * Loads time-format patterns, one set per language, from an asset file into the shared static
 * LIST. The file holds one JSON object per line, and init(Context) must run before LIST holds
 * anything. Lines that are not valid JSON are dropped, and if no line survives, a single en_US
 * entry is added. Keys missing from a line become "" through optString.
 */
package com.dalterex.app.core.modules.base.model;

import android.content.Context;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VTimeFormat {
    private static final String FILE_NAME = "custom_time_format";
    /**
     * Set to false only when the constructor's JSON parse fails; init uses it to skip the line.
     */
    private boolean isDataOk = true;
    public final String full;
    public final String fullLessSecond;
    public final String fullLessYearSecond;
    public final String fullRu;
    public final String date;
    public final String time;
    public final String timeLessSecond;
    public final String langStr;
    public final String dayOfMonth;

    /**
     * A shared, mutable list; init appends to it without clearing, so calling init twice adds each
     * entry again.
     */
    public static final ArrayList<VTimeFormat> LIST = new ArrayList<>();

    /**
     * On a parse failure an empty JSONObject is used instead, so each final field is still
     * assigned, as "" from optString.
     */
    public VTimeFormat(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            isDataOk = false;
            jsonObject = new JSONObject();
        }
        langStr = jsonObject.optString("langStr");
        full = jsonObject.optString("full");
        fullRu = jsonObject.optString("full_ru");
        date = jsonObject.optString("date");
        time = jsonObject.optString("time");
        dayOfMonth = jsonObject.optString("day");
        fullLessSecond = jsonObject.optString("full_less_second");
        fullLessYearSecond = jsonObject.optString("full_less_year_second");
        timeLessSecond = jsonObject.optString("time_less_second");
    }

    public static void init(Context context) {
        BufferedReader bufferedReader = null;
        try {
            // Opens the file from the app's assets by name.
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets()
                    .open(FILE_NAME)));
            String line;
            // Each line is parsed on its own, so one bad line does not stop the lines after it.
            while ((line = bufferedReader.readLine()) != null) {
                VTimeFormat format = new VTimeFormat(line);
                if (format.isDataOk) {
                    LIST.add(format);
                }
            }
        } catch (IOException e) {
            LogUtils.logErrorException("VTimeFormat.init", e);
        } finally {
            // Runs whether reading succeeded or failed.
            IoUtils.closeQuietly(bufferedReader);
        }
        // Covers a missing or unreadable file as well as a file whose lines all failed to parse.
        if (LIST.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("langStr", "en_US");
                jsonObject.put("full", "M/d/yyyy h:mm:ss a");
                jsonObject.put("date", "M/d/yyyy");
                jsonObject.put("day", "M/d");
                jsonObject.put("time", "h:mm:ss a");
                jsonObject.put("full_less_second", "M/d/yyyy h:mm a");
                jsonObject.put("full_less_year_second", "M/d h:mm a");
                jsonObject.put("time_less_second", "h:mm a");
                LIST.add(new VTimeFormat(jsonObject.toString()));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String toString() {
        return "TimeFormat{" +
                "langStr='" + langStr + '\'' +
                '}';
    }
}
