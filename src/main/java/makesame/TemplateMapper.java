/*
 * Converts template model beans into composite engine objects. Video clips become VideoSegment
 * instances with transition timing and optional grid timing. Stickers become Overlay instances
 * with placement and entry or exit animations. Template times are in seconds, and each one is
 * converted to microseconds by multiplying by 1,000,000 and truncating. PNG stickers are decoded
 * once into a bitmap, while GIF stickers get a provider that decodes lazily and steps through
 * frames as render time moves on. Mapping failures return null to the caller.
 */
package makesame;

import app.video.composite.VideoSegment;

import app.transition.TransitionType;

import app.video.animation.AnimationEntry;

import video.GridConfig;
import video.MediaInfo2;
import video.Overlay;

import app.media.MediaProbe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.dalterex.app.core.libs.videotpl.model.GridBean;
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate;
import com.dalterex.app.core.libs.videotpl.model.StickerAnimationBean;
import com.dalterex.app.core.libs.videotpl.model.StickersBean;
import com.dalterex.app.core.libs.videotpl.model.TransitionsBean;
import com.dalterex.app.core.libs.videotpl.model.VideoClipsBean;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

import static app.transition.TransitionType.*;

/** 模板数据 → 合成模型转换工具 */
public abstract class TemplateMapper {

    private static final String TAG = "Mapper";

    /**
     * Returns null when the clip's local file is missing or cannot be probed. Otherwise a clip
     * duration of 2.5 s becomes 2,500,000 us, and the transition type and length both come from
     * the same transition bean.
     */
    public static VideoSegment createVideoClip(VideoClipsBean clip) {
        if(!FileUtils2.fileExists(clip.getLocalFilePath())){
            LogUtils.logError(TAG,"file no exist \uff1a"+clip.getLocalFilePath());
            return null;
        }
        MediaInfo2 source = MediaProbe.probe(clip.getLocalFilePath());
        if(source == null){
            LogUtils.logError(TAG,"createSourceMedia error");
            return null;
        }
        VideoSegment sourceClip = new VideoSegment(
                source,
                (long) (clip.getDuration() * 1000000), // in seconds to us
                mapTransition(clip.getTransition()),
                getTransitionDuration(clip.getTransition()),
                1f
        );
        // Grid timing is optional and is converted the same way: start 0.5 s and length 1.2 s give
        // 500,000 and 1,200,000 us.
        if(clip.getGrid() != null){
            GridBean gridData = clip.getGrid();
            sourceClip.gridConfig = new GridConfig(
                    gridData.getType(),
                    (long) (gridData.getStart() * 1000000),
                    (long) (gridData.getDuration() * 1000000)
            );
        }
        return sourceClip;
    }

    /**
     * Both numeric codes and names map to transition types, and several entries share a target. A
     * missing bean or any unlisted value falls back to FADE.
     */
    public static TransitionType mapTransition(TransitionsBean transitionsBean) {
        if(transitionsBean == null){
            return TransitionType.FADE;
        }
        String type = transitionsBean.getType();
        switch (type) {
            case "3":
            case "left_slide":
                return SLIDE_LEFT;
            case "right_slide":
                return SLIDE_RIGHT;
            case "circle_open":
                return CIRCLE_OPEN;
            case "2":
            case "flash_black":
                return FLASH_BLACK;
            case "122":
                return FLASH_BLACK_2;
            case "radial":
                return RADIAL;
            case "doorway":
                return DOORWAY;
            case "simple_zoom":
                return SIMPLE_ZOOM;
            case "cross_zoom":
                return CROSS_ZOOM;
            case "direction_wipe":
                return DIRECTIONS_WIPE;
            case "direction_al_wipe":
                return DIRECTION_AL_WIPE;
            case "fade_color":
                return FADE_COLOR;
            case "flash_white":
                return DREAM_ZOOM;
            case "117":
            case "blur_zoom":
                return BLUR_ZOOM;
            case "blur_slide_right":
                return BLUR_SLIDE_RIGHT;
            case "blur_slide_left":
                return BLUR_SLIDE_LEFT;
            case "blur_push_left":
                return BLUR_PUSH_LEFT;
            case "blur_push_right":
                return BLUR_PUSH_RIGHT;
            case "121":
            case "blur_vertical_down":
                return BLUR_VERTICAL_DOWN;
            case "blur_vertical_up":
                return BLUR_VERTICAL_UP;
            case "zoom_out_blur":
                return ZOOM_OUT_BLUR;
            case "blur":
                return LINEAR_BLUR;
            case "120":
                return ZOOM_INNER_BLUR;
            case "morph":
                return MORPH;
            case "dissolve":
                return DISSOLVE;
            default:
                return FADE;
        }
    }

    /**
     * A missing transition gives zero length; 0.8 s becomes 800,000 us.
     */
    public static long getTransitionDuration(TransitionsBean transitionsBean) {
        if(transitionsBean == null){
            return 0;
        }
        return (long) (transitionsBean.getDuration() * 1000000); // in seconds to us
    }

    /**
     * Returns null for a null bean, for a type other than png or gif (matched ignoring case), for
     * an image that fails to decode, or for a missing GIF file.
     */
    public static Overlay createStickerClip(MakeSameVideoTemplate template, StickersBean stickerData) {
        if(stickerData == null){
            return null;
        }
        Overlay overlay;
        if("png".equalsIgnoreCase(stickerData.getType())) {
            // 静态图：创建 Overlay 并设置帧提供者
            Bitmap bitmap = BitmapFactory.decodeFile(template.getResRootPath() + stickerData.getResource());
            if (bitmap == null) {
                return null;
            }
            overlay = new Overlay(Overlay.fromBitmap(bitmap));
            overlay.startTimeUs = (long) (stickerData.getStart() * 1000000);// in seconds to us
            // End time is start plus duration: start 1.5 s and duration 2 s give 1,500,000 to
            // 3,500,000 us.
            overlay.endTimeUs = (long) (overlay.startTimeUs + stickerData.getDuration() * 1000000);// in seconds to us
            overlay.position = Overlay.Anchor.CUSTOM;
            // The custom rectangle spans from the position by the size: x 100, y 50, width 200 and
            // height 80 give left 100, top 50, right 300 and bottom 130.
            overlay.customRect = new RectF(stickerData.getPosition().getX(), stickerData.getPosition().getY(),
                    stickerData.getPosition().getX() + stickerData.getSize().getWidth(),
                    stickerData.getPosition().getY() + stickerData.getSize().getHeight());
            applyStickerAnimation(stickerData, overlay);
            return overlay;
        }else if("gif".equalsIgnoreCase(stickerData.getType())){
            File gifFile = new File(template.getResRootPath() + stickerData.getResource());
            // Only existence is checked here; decoding waits until the first frame is requested.
            if(!gifFile.exists()){
                return null;
            }
            overlay = new Overlay(createGifProvider(gifFile));
            overlay.startTimeUs = (long) (stickerData.getStart() * 1000000);// in seconds to us
            overlay.endTimeUs = (long) (overlay.startTimeUs + stickerData.getDuration() * 1000000);// in seconds to us
            overlay.position = Overlay.Anchor.CUSTOM;
            overlay.customRect = new RectF(stickerData.getPosition().getX(), stickerData.getPosition().getY(),
                    stickerData.getPosition().getX() + stickerData.getSize().getWidth(),
                    stickerData.getPosition().getY() + stickerData.getSize().getHeight());
            applyStickerAnimation(stickerData, overlay);
            return overlay;
        }
        return null;
    }

    /**
     * Decoder, current frame and switch time are held per provider instance, so each overlay that
     * uses one keeps its own playback position.
     */
    public static Overlay.BitmapProvider createGifProvider(File gifFile) {
        return new Overlay.BitmapProvider() {
            public GifDecoder decoder;
            public android.graphics.Bitmap currentBitmap;
            public long timestampUs;
            public boolean started = false;

            @Override
            public android.graphics.Bitmap getBitmap(long currentTimeUs) {
                // The decoder is created on the first frame request rather than when the provider
                // is built.
                if (decoder == null) {
                    initDecoder();
                }
                // The first call shows the first frame and records the current time as the switch
                // time, so the next call with a later time advances again.
                if (!started) {
                    decoder.advance();
                    started = true;
                    currentBitmap = decoder.getNextFrame();
                    timestampUs = currentTimeUs;
                } else if (currentTimeUs > timestampUs) {
                    decoder.advance();
                    currentBitmap = decoder.getNextFrame();
                    // The next switch time is the current time plus the decoder's next frame delay
                    // in milliseconds, converted to microseconds.
                    timestampUs = currentTimeUs + TimeUnit.MILLISECONDS.toMicros(decoder.getNextDelay());
                }
                return currentBitmap;
            }

            public final void initDecoder() {
                try {
                    // The decoder takes its frame bitmaps from an LRU pool through Glide's
                    // GifBitmapProvider.
                    decoder = new StandardGifDecoder(
                            new GifBitmapProvider(new LruBitmapPool(10L))
                    );
                    FileInputStream inputStream = new FileInputStream(gifFile);
                    // The whole file is read, with its length passed as the size hint.
                    decoder.read(inputStream, (int) gifFile.length());
                } catch (FileNotFoundException e) {
                    LogUtils.logErrorThrowable(TAG,"createGifStaticProvider error ",e);
                }
            }

            @Override
            public void release() {
                // When getBitmap never ran, decoder is still null and there is nothing to clear.
                if (decoder != null) {
                    decoder.clear();
                }
            }
        };
    }


    /**
     * Adds nothing when the sticker has no animation or when its type is not one of the listed
     * cases. Durations, and the fade-out start, are converted from seconds to us.
     */
    public static void applyStickerAnimation(StickersBean stickerData, Overlay overlay) {
        if(stickerData.getAnimation() == null){
            return;
        }
        StickerAnimationBean animationData = stickerData.getAnimation();
        switch (animationData.getType()) {
            case "fade_in":
                overlay.addAnimation(AnimationEntry.fadeIn((long) (animationData.getDuration() * 1000000))); // in seconds to us
               break;
            case "slide_in_right":
                overlay.addAnimation(AnimationEntry.slideIn((long) (animationData.getDuration() * 1000000), Overlay.Edge.RIGHT)); // in seconds to us
                break;
            // The fade-in and the scale from 3 down to 1 run together over the same duration.
            case "fade_in_scale_out":
                overlay.addAnimation(AnimationEntry.fadeIn((long) (animationData.getDuration() * 1000000))); // in seconds to us
                overlay.addAnimation(AnimationEntry.scale(3f, 1f, (long) (animationData.getDuration() * 1000000))); // in seconds to us
                break;
            case "fade_out":
                // Fade-out is the only case that uses the animation's start time.
                overlay.addAnimation(AnimationEntry.fadeOut((long) (animationData.getStart() * 1000000), (long) (animationData.getDuration() * 1000000))); // in seconds to us
                break;
        }
    }

}
