/*
 * Holds one music entry's thumbnail name, title and cover name, and turns them into display
 * values. The thumbnail getter returns either a drawable resource id or a path string, so its
 * return type is `Object`. The title getter shows underscores as spaces.
 */
package app.media2;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.platform.HtmlColorUtil;

import com.dalterex.app.R;

public class MusicItem {

    public String thumbName;
    public String title;
    public String coverName;

    public MusicItem(String thumbName, String title, String coverName) {
        this.thumbName = thumbName;
        this.title = title;
        this.coverName = coverName;
    }

    public Object getThumbImage() {
        // The choice depends on `coverName` being empty, but the returned path is built from
        // `thumbName`.
        if (HtmlColorUtil.isEmpty(this.coverName)) {
            return R.drawable.px_music_default;
        } else {
            return StorageMgr.APP_MUSIC_THUMB_PATH + thumbName;
        }
    }

    public String getTitle() {
        if (HtmlColorUtil.isEmpty(this.title)) {
            return "";
        }
        // For example, "summer_beach" is shown as "summer beach"; a null or empty title gives "".
        return this.title.replace("_", " ");
    }

    public String getCoverPath() {
        return StorageMgr.APP_MUSIC_THUMB_PATH + coverName;
    }
}
