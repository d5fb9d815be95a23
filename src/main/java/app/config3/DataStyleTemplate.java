/*
 * Loads a data-overlay style template from a directory: loadTemplate reads a JSON file,
 * parseTemplate fills in metadata and builds one WidgetConfig per ui entry through
 * StyleRendererFactory, and then loadLanguageFile reads language.json from the same directory into
 * per-language translation tables. Each widget's enabled flag is restored from, and saved back to,
 * preferences keyed by the template code. Screen and video scale factors are measured against a
 * 1920x1080 reference, and templates sort by sortIndex.
 */
package app.config3;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.datastyle.StyleRendererFactory;
import app.overlay2.WidgetConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStyleTemplate implements Comparable{

    public static final int STORAGE_TYPE_LOCAL = 1;
    public static final int STORAGE_TYPE_CLOUD = 2;
    public static final String TAG = "DataStyleTpl";

    /**
     * Reference layout size: the scale factors below are ratios of the actual size to these
     * values.
     */
    public static final int DFT_SCREEN_WIDTH = 1920, DFT_SCREEN_HEIGHT = 1080;

    public String basePath;

    public String displayName, code, coverPath, tplTag, languageCode;
    public int storageType = STORAGE_TYPE_LOCAL;
    public String[] languages;
    public int selectedIndex = -1;
    // language code -> (source text -> translated text)
    public final Map translations = new HashMap(10);
    public int sortIndex = 1;
    /**
     * These stay zero until computeScreenScale or computeVideoScale is called.
     */
    public int screenWidth = 0, screenHeight = 0;
    public float screenScale = 0, screenScaleX = 0, screenScaleY = 0;
    public int videoWidth = 0, videoHeight = 0, videoX = 0, videoY = 0;
    public float videoScale = 0, videoScaleX = 0, videoScaleY = 0;

    public boolean valid = true;

    /**
     * Multiplying by 1f forces float division, because integer division would give 0 for any size
     * below the reference. The minimum of the two ratios gives a uniform fit: 1280x720 gives 0.667
     * on both axes, while 1080x1080 gives X 0.5625 and Y 1.0, so screenScale is 0.5625.
     */
    public void computeScreenScale(int screenWidth, int screenHeight){
        Logger.logVerbose(TAG, "computeScaleRatio,screenWidth:" + screenWidth + ",screenHeight:" + screenHeight);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        screenScaleX = screenWidth * 1f / DFT_SCREEN_WIDTH;
        screenScaleY = screenHeight * 1f / DFT_SCREEN_HEIGHT;
        screenScale = Math.min(screenScaleX, screenScaleY);
        Logger.logVerbose(TAG, "screenScale:" + screenScale);
    }

    /**
     * Same ratio rule as computeScreenScale, applied to the video area's width and height; videoX
     * and videoY are stored but play no part in the scale.
     */
    public void computeVideoScale(int videoWidth, int videoHeight, int videoX, int videoY){
        Logger.logVerbose(TAG, "computeVideoScaleRatio,videoWidth:" + videoWidth +
                ",videoHeight:" + videoHeight + ",videoX:" + videoX + ",videoY:" + videoY);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoX = videoX;
        this.videoY = videoY;
        videoScaleX = videoWidth * 1f / DFT_SCREEN_WIDTH;
        videoScaleY = videoHeight * 1f / DFT_SCREEN_HEIGHT;
        videoScale = Math.min(videoScaleX, videoScaleY);

        Logger.logVerbose(TAG, "videoScale:" + videoScale);
    }

    @Override
    public int compareTo(Object o) {
        return compareIndex((DataStyleTemplate)o);
    }

    /**
     * Orders by ascending sortIndex and puts a null argument first. Equal indices return 0, so a
     * stable sort such as Collections.sort keeps templates that share an index in their existing
     * order.
     */
    public int compareIndex(DataStyleTemplate o) {
        if(o == null){
            return 1;
        }else{
            if(sortIndex > o.sortIndex) {
                return 1;
            }

            if(sortIndex < o.sortIndex) {
                return -1;
            }

            return 0;
        }
    }

    public DataStyleTemplate(String basePath) {
        // The trailing separator lets later code form child paths by plain concatenation, as in
        // basePath + "language.json" and basePath + coverName.
        this.basePath = basePath + File.separator;
    }

    public String getBasePath() {
        return basePath;
    }

    public String translate(String text) {
        return translateInLanguage(text, languageCode);
    }

    /**
     * A null language falls back to en_US. The text comes back unchanged when there is no table
     * for the language or the entry is missing or empty.
     */
    public String translateInLanguage(String text, String language) {
        if(language == null) {
            language = "en_US";
        }

        Map translation = (Map)translations.get(language);
        if(translation == null) {
            return text;
        }

        String translatedText = (String)translation.get(text);
        if(StringUtils.isEmpty(translatedText)) {
            return text;
        }

        return translatedText;
    }

    public List listWidgetStates() {
        // Returns a new list, so callers can change it without touching widgetStates; its order
        // follows HashMap iteration and is not guaranteed.
        List wStates = new ArrayList(widgetStates.size());
        wStates.addAll(widgetStates.values());
        return wStates;
    }

    public List<WidgetConfig> widgets = new ArrayList<>();
    public Map widgetStates = new HashMap();

    /**
     * Returns false for an empty or unreadable file and for malformed JSON; only the JSON case
     * sets valid to false. Widgets parsed before a JSONException stay in the lists. Problems in
     * the language file are logged inside loadLanguageFile and do not change the result.
     */
    public boolean loadTemplate(File file){
        final String jsonStyle = readFileText(file);
        if (!StringUtils.isEmpty(jsonStyle)) {
            try {
                parseTemplate(new JSONObject(jsonStyle));
                loadLanguageFile();
                return true;
            } catch (JSONException e){
                valid = false;
                Logger.logErrorException(TAG, e);
            }
        }

        return false;
    }

    public final void loadLanguageFile() {
        String path = basePath + "language.json";
        File f = new File(path);
        if(f.exists()) {
            String json = readFileText(f);
            if(!StringUtils.isEmpty(json)) {
                try {
                    JSONObject jo = new JSONObject(json);
                    // "lans" lists language codes separated by '#', and each data item's "value"
                    // lists translations in the same order. For example, lans "en_US#de_DE" with
                    // key "Speed" and value "Speed#Tempo" maps Speed to Speed for en_US and to
                    // Tempo for de_DE.
                    String[] languageCodes = jo.getString("lans").split("#");
                    JSONArray transArr = jo.getJSONArray("data");
                    if(transArr.length() > 0) {
                        for(int k = 0; k < transArr.length(); ++k) {
                            JSONObject trans = transArr.getJSONObject(k);
                            String sourceText = trans.getString("key");
                            // String.split drops trailing empty strings. If a value has fewer
                            // parts than there are codes, transText[i] throws, the catch below
                            // ends the loop, and entries already added remain.
                            String[] transText = trans.getString("value").split("#");
                            for(int i = 0; i < languageCodes.length; ++i) {
                                String languageCode = languageCodes[i];
                                Map translation = (Map)translations.get(languageCode);
                                if(translation == null) {
                                    translation = new HashMap();
                                    translations.put(languageCode, translation);
                                }

                                translation.put(sourceText, transText[i]);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorException(TAG, e);
                }
            }
        }
    }

    public final void restoreWidgetStates() {
        // Preferences hold one JSON object per template code that maps widget keys to enabled
        // flags; with nothing stored, "{}" leaves every widget enabled.
        String tag = (String) PrefsHelper.get(code + "-data_tpl_config_tagstring", "{}");
        try {
            JSONObject jo = new JSONObject(tag);
            for(Object w : widgets) {
                WidgetConfig wc = (WidgetConfig) w;
                // Keys with no saved flag default to true, so widgets added to a template later
                // start enabled.
                boolean e = jo.optBoolean(wc.key, true);
                wc.enabled = e;
                WidgetState wState = (WidgetState) widgetStates.get(wc.key);
                if(wState != null) {
                    wState.enabled = e;
                }
            }
        } catch (JSONException e) {
            Logger.logErrorException(TAG, e);
        }
    }

    /**
     * Keys "name", "code", "cover" and "ui" are required, and a missing one throws JSONException;
     * "index", "tpl_tag" and "language" fall back to 1, "" and "en". Language codes are separated
     * by commas.
     */
    public final void parseTemplate(JSONObject tplJson) throws JSONException {
        displayName = tplJson.getString("name");
        code = tplJson.getString("code");
        sortIndex = tplJson.optInt("index", 1);
        tplTag = tplJson.optString("tpl_tag", "");
        String lans = tplJson.optString("language", "en");
        languages = lans.split(",");
        String coverName = tplJson.getString("cover");
        if(!StringUtils.isEmpty(coverName)) {
            coverPath = basePath + coverName;
        }

        JSONArray uis = tplJson.getJSONArray("ui");
        if(uis.length() > 0) {
            for(int j = 0; j < uis.length(); ++j) {
                JSONObject uiJson = uis.getJSONObject(j);
                WidgetConfig wg = StyleRendererFactory.createRenderer(uiJson.getInt("widget_type"), this);
                // The factory returns null for widget types it cannot render, and those entries
                // are skipped.
                if(wg == null) continue;
                wg.parseJson(uiJson);

                widgets.add(wg);

                // Only the first widget with a given key creates a state. Widgets with an empty
                // key get no state but are still added to widgets.
                WidgetState wState = (WidgetState) widgetStates.get(wg.key);
                if(wState == null && !StringUtils.isEmpty(wg.key)) {
                    wState = new WidgetState();
                    wState.key = wg.key;
                    wState.widgetType = String.valueOf(wg.widgetType);
                    wState.label = wg.label;
                    wState.enabled = wg.enabled;
                    widgetStates.put(wState.key, wState);
                }
            }

            // This must run after the loop, because restoreWidgetStates walks widgets and uses
            // code, which is set above. It is skipped when "ui" is empty.
            restoreWidgetStates();
        }
    }

    /**
     * Lines are joined without separators because readLine strips line endings. An IOException is
     * logged, and whatever was read so far is returned, which is empty if the file could not be
     * opened.
     */
    public final String readFileText(File templateFile){
        BufferedReader reader = null;
        StringBuilder data = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(templateFile));
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
        } catch (IOException e) {
            Logger.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(reader);
        }

        return data.toString();
    }

    /**
     * Saves from each widget's own enabled flag, not from widgetStates. If two widgets share a
     * key, the later one's flag wins, and the write to preferences happens even if building the
     * object failed partway.
     */
    public void saveWidgetStates() {
        JSONObject jo = new JSONObject();
        try {
            for(Object w : widgets) {
                WidgetConfig wg = (WidgetConfig) w;
                jo.put(wg.key, wg.enabled);
            }
        } catch (JSONException e) {
            Logger.logErrorException(TAG, e);
        }

        PrefsHelper.put(code + "-data_tpl_config_tagstring", jo.toString());
    }
}
