package app.bootstrap;

import com.dalterex.app.core.fw.db.PrefsHelper;

/**
 * The user's app settings that the core services read, grouped by area.
 */
public class AppConfig {
    public final AlbumSettings albumSettings = new AlbumSettings();
    public final MapSettings mapSettings = new MapSettings();

    /** Settings of the phone album. */
    public static class AlbumSettings {
        public static final String HIDE_AI_FILE = "album_hide_ai_file_tagboolean";

        /** The album hides the files the AI features made from its video list. */
        public boolean isHideAiFile() {
            return (Boolean) PrefsHelper.get(HIDE_AI_FILE, false);
        }
    }

    /** Settings of the maps. */
    public static class MapSettings {
        /** The Baidu map may be used once the user agreed to its privacy terms (agreed unless set). */
        public boolean isBaiduMapEnabled() {
            return (Boolean) PrefsHelper.get(PrefsHelper.BAIDU_MAP_AGREE_PRIVACY, true);
        }
    }
}
