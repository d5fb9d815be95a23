/*
 * Builds picture-in-picture layouts and a background music list for media editing. computeLayout
 * fills a PipSize with two stacked 16:9 panes from its output width, and createLayoutStrategy
 * picks a PipLayoutCallback from a text overlay's position: corner positions hand activity and
 * sizing to PipSizeHelper, while the two stacked positions rerun computeLayout themselves.
 * getSoundItems picks a locale-dependent list of track files and buildSoundItems turns each one
 * into a MusicItem.
 */
package app.platform;

import com.dalterex.app.R;

import app.media2.MusicItem;

import app.media2.TextOverlay;

import pip.PipLayoutCallback;

import pip.PipSize;

import pip.PipSizeHelper;

import com.dalterex.libs.comnutils.utils.FileUtils2;

import app.util3.LanguageUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaLayoutHelper {
    /**
     * Public entry used by the stacked strategies below; it only delegates to computeLayout.
     */
    public static void applyLayout(PipSize pipSize, boolean isVertical) {
        computeLayout(pipSize, isVertical);
    }

    /**
     * Only outWidth is read; every other PipSize field set here is overwritten.
     */
    public static void computeLayout(PipSize pipSize, boolean isVertical) {
        int bigWidth = pipSize.outWidth;
        // Integer division keeps a 16:9 ratio, e.g. outWidth 1280 gives 9*1280/16 = 720, while
        // outWidth 100 gives 900/16 = 56 after truncation.
        int bigHeight = 9 * bigWidth / 16;
        // The output is twice one pane's height because both panes have the same size and sit one
        // above the other; 1280 wide gives 1440 high.
        pipSize.outHeight = 2 * bigHeight;
        // 设置大窗口
        pipSize.bigWidth = bigWidth;
        pipSize.bigHeight = bigHeight;
        // 设置小窗口
        pipSize.smallWidth = bigWidth;
        pipSize.smallHeight = bigHeight;

        // isVertical only decides which of posY and offsetY takes bigHeight, with the other set to
        // 0; for 1280 wide, true gives posY 720 and offsetY 0.
        if (isVertical) {
            pipSize.posY = bigHeight;
            pipSize.offsetY = 0;
        } else {
            pipSize.posY = 0;
            pipSize.offsetY = bigHeight;
        }
    }

    /**
     * Returns null for a null overlay, for POSITION_NORMAL, and for any position no case below
     * matches, so callers must handle null.
     */
    public static PipLayoutCallback createLayoutStrategy(TextOverlay textOverlay) {
        // position 0 means no overlay
        if (textOverlay == null || textOverlay.getPosition() == TextOverlay.POSITION_NORMAL) {
            return null;
        }
        switch (textOverlay.getPosition()) {
            // The three corner strategies differ only in the offsets they report; activity and
            // sizing come from PipSizeHelper.
            case TextOverlay.POSITION_LEFT_BOTTOM:
                return new PipLayoutCallback() {
                    @Override
                    public boolean isActive() {
                        return PipSizeHelper.isEnabled(this);
                    }

                    @Override
                    public int computeOutWidth(PipSize pipSize) {
                        return 0;
                    }

                    @Override
                    public int computeOutHeight(PipSize pipSize) {
                        return 0;
                    }

                    @Override
                    public void applySize(PipSize pipSize) {
                        PipSizeHelper.applyLayout(this, pipSize);
                    }
                };
            case TextOverlay.POSITION_RIGHT_BOTTOM:
                return new PipLayoutCallback() {
                    @Override
                    public boolean isActive() {
                        return PipSizeHelper.isEnabled(this);
                    }

                    @Override
                    public int computeOutWidth(PipSize pipSize) {
                        // Horizontal offset is the big pane's width minus the small one's; it is 0
                        // when both are equal, as computeLayout leaves them.
                        return pipSize.bigWidth - pipSize.smallWidth;
                    }

                    @Override
                    public int computeOutHeight(PipSize pipSize) {
                        return 0;
                    }

                    @Override
                    public void applySize(PipSize pipSize) {
                        PipSizeHelper.applyLayout(this, pipSize);
                    }
                };
            case TextOverlay.POSITION_LEFT_TOP:
                return new PipLayoutCallback() {
                    @Override
                    public boolean isActive() {
                        return PipSizeHelper.isEnabled(this);
                    }

                    @Override
                    public int computeOutWidth(PipSize pipSize) {
                        return 0;
                    }

                    @Override
                    public int computeOutHeight(PipSize pipSize) {
                        // Vertical offset is the height gap between the panes, again 0 if
                        // computeLayout sized them.
                        return pipSize.bigHeight - pipSize.smallHeight;
                    }

                    @Override
                    public void applySize(PipSize pipSize) {
                        PipSizeHelper.applyLayout(this, pipSize);
                    }
                };
            // The stacked strategies are always active and rebuild the layout themselves,
            // reporting offsetY as their out height: 0 here, and bigHeight (720 for 1280 wide) for
            // BOTTOM_TOP.
            case TextOverlay.POSITION_TOP_BOTTOM:
                return new PipLayoutCallback() {

                    @Override
                    public boolean isActive() {
                        return true;
                    }

                    @Override
                    public int computeOutWidth(PipSize pipSize) {
                        return 0;
                    }

                    @Override
                    public int computeOutHeight(PipSize pipSize) {
                        return pipSize.offsetY;
                    }

                    @Override
                    public void applySize(PipSize pipSize) {
                        applyLayout(pipSize, true);
                    }
                };
            case TextOverlay.POSITION_BOTTOM_TOP:
                return new PipLayoutCallback() {

                    @Override
                    public boolean isActive() {
                        return true;
                    }

                    @Override
                    public int computeOutWidth(PipSize pipSize) {
                        return 0;
                    }

                    @Override
                    public int computeOutHeight(PipSize pipSize) {
                        return pipSize.offsetY;
                    }

                    @Override
                    public void applySize(PipSize pipSize) {
                        applyLayout(pipSize, false);
                    }
                };
        }
        return null;
    }

    /**
     * Each entry becomes a MusicItem whose label is the file name without extension, whose icon is
     * that label plus ".png", and whose path is the original entry; entries that
     * HtmlColorUtil.isEmpty reports as empty take the localized no-music string as their label
     * instead.
     */
    public static List buildSoundItems(Context context, String[] lists) {
        List matedata = new ArrayList<>();
        for (String scene : lists) {
            if (HtmlColorUtil.isEmpty(scene)) {
                matedata.add(context.getString(R.string.music_no_play));
            } else {
                String s = FileUtils2.getFileNameNoExtension(scene);
                matedata.add(s);
            }
        }

        List localMediaList = new ArrayList();
        // The index works on both lists because the first loop adds exactly one label per entry,
        // in order.
        for (int i = 0; i < matedata.size(); i++) {
            localMediaList.add(new MusicItem((((String) matedata.get(i)) + ".png"), (String) matedata.get(i), lists[i]));
        }
        return localMediaList;
    }

    public static List getSoundItems(Context context) {
        String[] soundLang1 = {"", "哎呦喂.mp3", "窗外的雨.mp3", "快乐症.mp3", "二零一几年的夏天.mp3", "周末旅游.mp3", "Clap_Happy.mp3", "Dawnlight.mp3", "Firelight.mp3", "Open_Skies.mp3", "Rhythm_Heart.mp3", "Soloist.mp3", "Tiptoe_Tune.mp3", "Weekend_Aura.mp3"};
        String[] soundLang2 = {"", "Clap_Happy.mp3", "Dawnlight.mp3", "Firelight.mp3", "Open_Skies.mp3", "Rhythm_Heart.mp3", "Soloist.mp3", "Tiptoe_Tune.mp3", "Weekend_Aura.mp3"};
        String[] soundLang;
        // Either Chinese variant gets the longer list of 14 entries, which puts five more tracks
        // ahead of the eight shared ones; any other language gets the 9-entry list.
        if (LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese()) {
            soundLang = soundLang1;
        } else {
            soundLang = soundLang2;
        }
        return buildSoundItems(context, soundLang);
    }
}
