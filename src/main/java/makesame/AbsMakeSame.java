/*
 * Base for template-driven video making: it loads a template through the shared loader, turns its
 * clips, stickers and music into a composite build with fixed 1920x1080 output at 30 fps, and
 * starts that build on the composite engine. Progress from the engine is rescaled into the span
 * above baseProgress before it reaches the caller's listener. Finished output is moved into the
 * album and announced on the event bus. compressVideo re-encodes a single file to 1080p, and
 * cleanupClips resets clip paths. The interrupted flag reaches the engine through the wrapped
 * listener's isInterrupt.
 */
package makesame;

import app.media.util.MediaFileUtils;
import app.template.TemplateLoader;
import util.ContextService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StoragePaths;
import app.video.VideoCompressor;
import app.video.composite.CompositeEngine;
import app.video.composite.CompositeListener;
import app.video.composite.VideoSegment;
import video.Overlay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate;
import com.dalterex.app.core.libs.videotpl.model.StickersBean;
import com.dalterex.app.core.libs.videotpl.model.VideoClipsBean;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.util.Locale;

public abstract class AbsMakeSame {

    private static final String TAG = "AbsMakeSame";

    /**
     * Volatile so that a value set on one thread is seen when the engine polls isInterrupt from
     * another.
     */
    public volatile boolean interrupted = false;
    /**
     * Progress already reached before composition starts; composite progress is spread over the
     * remaining span up to 100.
     */
    public int baseProgress = 0;

    public final TemplateLoader templateLoader;
    public final LocalResService localResService;

    public final Context context;

    public AbsMakeSame(Context context) {
        this.context = context;
        templateLoader = TemplateLoader.getInstance();
        // The album module is looked up by name and cast, so the registered module must be an
        // AlbumService.
        localResService = ((AlbumService) DalterexSDK.getModule("module_album")).localResService;
    }

    /**
     * Returns the path to use afterwards. On a nonzero result it returns null and deletes any
     * partial output. If the compressor wrote no file, it returns the input path. Otherwise it
     * returns the new file and deletes the input, so the caller must not reuse inputPath.
     */
    public static String compressVideo(String inputPath){
        String output = StoragePaths.createTempVideoPathWithSuffix(".mp4");
        int result = VideoCompressor.getInstance().compressTo1080p(inputPath, output);
        if (result != 0) {
            LogUtils.logError(TAG, "Compress failed, error code: " + result + ", input: " + inputPath);
            FileUtils2.deleteFile(output);
            return null;
        }
        // 未生成输出文件，直接复用原始文件
        if (!FileUtils2.fileExists(output)) {
            LogUtils.logDebug(TAG, "No compression needed, using original: " + inputPath);
            return inputPath;
        }
        LogUtils.logDebug(TAG, "Compress success: " + output);
        FileUtils2.deleteFile(inputPath);
        return output;
    }

    /**
     * Clips become segments in template order. Composition is abandoned at the first clip that
     * cannot be built, before any task is created. Stickers that fail to map are skipped instead.
     */
    public void composeTemplate(MakeSameVideoTemplate template, CompositeListener listener){
        VideoSegment.Builder builder = new VideoSegment.Builder(StoragePaths.newTempMp4Path());
        for(VideoClipsBean bean : template.getVideo_clips()){
            VideoSegment main = TemplateMapper.createVideoClip(bean);
            if(main == null){
                return;
            }
            builder.addSegment(main);
        }
        for (StickersBean sticker : template.getStickers()) {
            Overlay overlay = TemplateMapper.createStickerClip(template, sticker);
            if(overlay != null) {
                builder.addOverlay(overlay);
            }
        }
        if(template.getMusic() != null && !TextUtils.isEmpty(template.getMusic().getName())){
            // The name is appended to the resource root without a separator, so the root must
            // already end with one.
            builder.musicPath = template.getResRootPath()+template.getMusic().getName();
        }
        // These output settings are the same for every template, whatever the source clip sizes.
        builder.width = 1920;
        builder.height = 1080;
        builder.bitrate = 6291456;
        builder.frameRate = 30;

        LogUtils.logDebug(TAG,"开始合成...");
        CompositeEngine task = createComposeTask(builder,listener);
        task.start();
    }

    /** 创建合成任务，并把合成回调转发给 listener */
    public final CompositeEngine createComposeTask(VideoSegment.Builder builder, CompositeListener listener) {
        CompositeEngine task = new CompositeEngine(builder);
        task.setListener(new CompositeListener() {
            @Override
            public void onProgress(int progress) {
                // 映射到当前阶段的进度范围内
                int scaled = baseProgress + (int) Math.round((100 - baseProgress) * progress / 100.0);
                // Example: with baseProgress 40 and engine progress 50, 40 + round(60 × 0.5) gives
                // 70, and progress 100 gives 100. The cap holds the value at 100 if either input
                // runs past its range.
                scaled = Math.min(scaled, 100);
                // The raw engine progress is logged, not the scaled value that is forwarded.
                LogUtils.logDebug(TAG, String.format(Locale.ENGLISH,"合成进度: %d%%", progress));
                if (listener != null) {
                    listener.onProgress(scaled);
                }
            }

            @Override
            public void onComplete(String outputPath, long duration) {
                LogUtils.logDebug(TAG,"合成完成! 输出文件: " + outputPath+" durationUs:"+duration);
                if (listener != null) {
                    listener.onComplete(outputPath, duration);
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtils.logErrorThrowable(TAG,"合成失败: " + e.getMessage(), e);
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public boolean isInterrupt() {
                // Lets the engine read the shared interrupted flag through the listener.
                return interrupted;
            }
        });
        return task;
    }

    public boolean isTemplateReady(){
        return templateLoader.isReady();
    }
    public MakeSameVideoTemplate loadTemplate(String path){
        // The loader is initialised with the context before every load.
        templateLoader.init(context);
        return templateLoader.load(path);
    }

    /**
     * Resets each clip's local path whether or not its file is deleted; with clearCache the clip
     * files are removed first.
     */
    public void cleanupClips(MakeSameVideoTemplate template, boolean clearCache) {
        for (VideoClipsBean clip : template.getVideo_clips()) {
            if (clearCache) {
                FileUtils2.deleteFile(clip.getLocalFilePath());
            }
            clip.setLocalFilePath("");
        }
    }

    public VVideo saveToAlbum(String tempMp4,long durationUs){
        // The duration goes in as whole seconds, truncated: 12,700,000 us gives 12.
        String toPath = MediaFileUtils.buildCompositeVideoPath(tempMp4, (int) (durationUs / 1000000));
        boolean renameSuccess = FileUtils2.renameFile(tempMp4, toPath);
        String pathByUri = toPath;
        // If renaming fails, the file is saved through ContextService under the target file name
        // and that URI's path is used instead; success then means a URI was returned.
        if (!renameSuccess) {
            Uri uri = ContextService.saveToUri(new File(tempMp4), FileUtils2.toFile(toPath).getName());
            pathByUri = ContextService.getPathByUri(uri);
            renameSuccess = uri != null;
        }
        LogUtils.logVerbose(TAG,"renameSuccess = "+renameSuccess+" toPath="+toPath+" pathByUri="+pathByUri);
        if (!renameSuccess) {
            return null;
        }
        // Registers the saved file with the local resource service, then posts an album message
        // carrying the new video.
        VVideo vVideo = (VVideo)localResService.newFileSave(pathByUri);
        org.greenrobot.eventbus.EventBus.getDefault().post(new AlbumEBusMsg(197637,vVideo));
        return vVideo;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
