/*
 * Composes an ordered list of video segments into one encoded video, blending neighbouring
 * segments with transition shaders and applying grid and sticker effects. It can also mux in
 * looping music. start runs runComposite, which initialises, runs composeLoop, stops the encoder
 * and releases resources in a finally block; then replaceAudio runs on success, then
 * finalizeOutput, and onComplete fires only if nothing failed or was interrupted. composeLoop
 * produces one frame per pass from shared state: segmentIndex, segmentTimeUs (output time inside
 * the current segment), segmentOffsetUs (source start after a transition) and encodeTimeUs (output
 * timestamp). prepareSegments changes segment durations inside config itself.
 */
package app.video.composite;

import app.effect.DualPaneEffect;
import app.effect.EffectChain;
import app.effect.GridEffect;
import app.effect.NinePaneEffect;
import app.effect.ShaderEffect;
import app.effect.SixPaneEffect;
import app.effect.StickerEffect;
import app.gl.EglCore;
import app.gl.WindowSurface;
import app.transition.TransitionFactory;

import video.GridConfig;
import video.Overlay;
import video.VideoFrameSource;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CompositeEngine {
    private static final String TAG = "MultiVideoCompositeEngine";

    public final VideoSegment.Builder config;

    /**
     * Non-null only between enterTransition and exitTransition.
     */
    public ShaderEffect transitionEffect;
    public WindowSurface glPipeline;
    public EffectChain effectPipeline;
    public VideoEncoder encoder;
    public DecoderManager decoderManager;
    public FrameRenderer frameRenderer;

    public long encodeTimeUs = 0;
    public long segmentTimeUs = 0;
    /**
     * Source time at which the current segment starts. After a switch it is the previous segment's
     * transition length scaled by this segment's speed.
     */
    public long segmentOffsetUs = 0;
    public int segmentIndex = 0;
    public int lastProgress = -1;
    public boolean inTransition = false;

    public CompositeListener listener;
    public String tempOutputPath;

    public CompositeEngine(VideoSegment.Builder config) {
        this.config = config;
    }

    public void setListener(CompositeListener listener){
        this.listener = listener;
    }

    /**
     * Order matters. replaceAudio reads the temporary file and deletes it on success, so
     * finalizeOutput finds nothing and returns. Without music, or if muxing fails, finalizeOutput
     * renames the temporary file onto the output path instead. On interruption the temporary file
     * is deleted and no completion is reported.
     */
    public void start() {
        boolean success = runComposite();
        if (success) {
            replaceAudio();
        }
        finalizeOutput();
        if (!success || (listener != null && listener.isInterrupt())) {
            return;
        }

        if (listener != null) listener.onComplete(config.outputPath, totalDurationUs());
    }

    /**
     * An exception from any stage goes to onError and the method returns false. The finally block
     * releases encoder, decoders, GL objects and EGL, even after a partial initialize.
     */
    public final boolean runComposite() {
        boolean success = false;
        try {
            initialize();

            composeLoop();

            finishEncoding();
            if (listener != null && listener.isInterrupt()) {
                return false;
            }
            success = true;
            return true;

        } catch (Exception e) {
            // 异常处理
            if (listener != null) listener.onError(e);
            return false;
        } finally {
            // 保证资源释放
            releaseResources();
        }
    }

    /**
     * The music is looped to the composed duration in seconds and written straight to the final
     * output path. If the call returns anything but 0, the temporary file stays for finalizeOutput
     * to rename.
     */
    public final void replaceAudio() {
        if (!TextUtils.isEmpty(config.musicPath) && FileUtils2.fileExists(config.musicPath)) {
            try {

                float videoDurationSec = totalDurationUs() / 1000000f;
                if (videoDurationSec <= 0) {
                    LogUtils.logError(TAG, "Invalid video duration ");
                    return;
                }
                int result = VideoLib.getInstance().replaceAudioWithLoop(
                        tempOutputPath,
                        config.musicPath,
                        config.outputPath,
                        videoDurationSec
                );

                if (result == 0) {
                    File tempFile = new File(tempOutputPath);
                    if (tempFile.exists()) {
                        boolean deleted = tempFile.delete();
                        LogUtils.logDebug(TAG, "Audio added successfully. Temp video deleted: " + deleted);
                    }
                } else {
                    LogUtils.logError(TAG, "Failed to add audio, error code: " + result);
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "Error adding audio: " + e.getMessage());
            }
        }
    }


    /**
     * 多段合成主循环。
     * <p>
     * 主要逻辑：
     * - 普通段：直接解码每一帧并编码输出。
     * - 转场段：存在下一段且剩余时长 ≤ transitionDurationUs 时，进入转场渲染。
     * - 段间切换：处理 segmentTimeUs >= segmentDurationUs 的情况。
     * - 进度回调与中断检测。
     */

    public final void composeLoop(){
        LogUtils.logDebug(TAG, "Starting compose loop...");
        // Integer division: at 30 fps this gives 33333 µs, so 30 frames advance time by 999990 µs.
        long frameIntervalUs=1000000L/config.frameRate;
        long totalDurationUs=totalDurationUs();
        while (segmentIndex < config.segments.size()) {

            // 检查是否中断
            if (listener != null && listener.isInterrupt()) {
                break;
            }


            VideoSegment current = config.segments.get(segmentIndex);
            long segmentDurationUs=getSegmentDuration(segmentIndex);
            // A transition occupies the last transitionDurationUs of a segment's output time.
            // Example: a 5 s source with a 1 s transition at speed 1 is cut to 4 s by
            // prepareSegments. The transition then runs from 3 s to 4 s, with blendProgress =
            // (segmentTimeUs − 3 s) / 1 s.
            long transitionStartTimeUs = segmentDurationUs - current.transitionDurationUs;
            boolean hasNext = segmentIndex + 1 < config.segments.size();
            boolean shouldTransition = hasNext && current.transitionDurationUs > 0 && segmentTimeUs >= transitionStartTimeUs;

            if (shouldTransition) {
                if (!inTransition) {
                    enterTransition(current);
                }

                // 计算转场混合比例（0.0 - 1.0）
                float blendProgress = (float) (segmentTimeUs - transitionStartTimeUs) / current.transitionDurationUs;
                blendProgress = Math.max(0.0f, Math.min(1.0f, blendProgress));

                blendTransition(current, blendProgress);

                // In that example at 30 fps, 0.99 is first reached at segmentTimeUs 3999960 µs,
                // giving 0.99996. The frame blended in that pass is not swapped or encoded, and
                // the counters do not advance. The next pass starts the next segment at time 0.
                if (blendProgress >= 0.99f || segmentTimeUs >= segmentDurationUs) {
                    // 转场完成，退出转场状态
                    exitTransition();
                    switchSegment(); // 切换到下一个Segment
                    continue;        // 继续循环处理新Segment
                }

            } else if (segmentTimeUs >= segmentDurationUs) {
                // 当前Segment播放完成，检查是否有下一个
                if (hasNext) {
                    switchSegment(); // 切换到下一个Segment
                    continue;        // 继续循环处理新Segment
                }
                // 所有Segment播放完毕，退出循环
                break;
            }
            else {
                // 正常播放当前Segment的一帧
                decodeFrame();
            }

            // 交换缓冲区并编码
            glPipeline.swapBuffers();
            encoder.signalFrame(false, encodeTimeUs);

            // 更新时间戳
            encodeTimeUs += frameIntervalUs;
            segmentTimeUs += frameIntervalUs;

            // 触发进度回调（按百分比限流）
            if (listener != null && totalDurationUs > 0) {
                // Example: with 10 s in total and encodeTimeUs at 2.5 s, progress is 25. Values
                // are clamped to 0–100 and reported only when they change.
                int progress = (int) ((encodeTimeUs / (float) totalDurationUs) * 100);
                progress = Math.min(progress, 100);
                progress = Math.max(progress, 0);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.onProgress(progress);
                }
            }
        }
        LogUtils.logDebug(TAG, "Compose loop finished");
    }


    /**
     * 进入转场状态：
     * - 创建转场特效。
     * - 添加到效果链中。
     */
    public final void enterTransition(VideoSegment segment) {
        LogUtils.logDebug(TAG, "Entering transition: " + segment.transitionName);
        inTransition = true;
        // The shader is built from the segment's transition name at output size and initialised in
        // the current GL context before it joins the chain.
        transitionEffect = new ShaderEffect(TransitionFactory.create(segment.transitionName, config.width, config.height));
        transitionEffect.init();
        effectPipeline.addTransitionEffect(transitionEffect);
        LogUtils.logDebug(TAG, "Transition effect added to pipeline");
    }

    /**
     * 离开转场状态：
     * - 移除并释放转场特效。
     */
    public final void exitTransition() {
        LogUtils.logDebug(TAG, "Exiting transition");
        inTransition = false;
        if (transitionEffect != null) {
            effectPipeline.removeEffect(transitionEffect);
            transitionEffect.release();
            transitionEffect = null;
            LogUtils.logDebug(TAG, "Transition effect removed from pipeline");
        }
    }

    /**
     * 应用特效渲染转场两段画面：
     * - 分别绑定转场的两段纹理到 Shader。
     */
    public final void blendTransition(VideoSegment current, float alpha) {
        // Both decoders are seeked on every frame. The outgoing one goes to its offset plus
        // segmentTimeUs scaled by its speed. The incoming one goes to transitionDurationUs × alpha
        // scaled by the next speed, so it ends near the source time that switchSegment then uses
        // as the offset. Unlike decodeFrame, no frameRenderer pass runs here, and the chain
        // processes the incoming texture at the incoming video's size.
        VideoDecoder decoder1 = decoderManager.getCurrentDecoder();
        VideoDecoder decoder2 = decoderManager.getNextDecoder();
        if (decoder1 == null || decoder2 == null) {
            throw new IllegalStateException("Transition decoders are null");
        }
        decoder1.seekTo(segmentOffsetUs + scaleTime(segmentTimeUs, current.speed));
        decoder1.decodeNextFrame();
        VideoSegment nextSegment = config.segments.get(segmentIndex + 1);
        decoder2.seekTo(scaleTime((long) (current.transitionDurationUs * alpha), nextSegment.speed));
        decoder2.decodeNextFrame();
        int tex1 = decoder1.getTextureId();
        int tex2 = decoder2.getTextureId();
        VideoFrameSource source1 = (VideoFrameSource) current.source.getVideoTrack();
        VideoFrameSource source2 = (VideoFrameSource) nextSegment.source.getVideoTrack();
        int video1w= source1.width;
        int video1h= source1.height;
        int video2w= source2.width;
        int video2h= source2.height;

        if (transitionEffect != null) {
            // 转场Shader需要支持外部纹理
            transitionEffect.setParams(tex1, tex2, alpha, video1w,video1h);
        }

        if (effectPipeline != null) {
            effectPipeline.process(tex2, encodeTimeUs,  video2w,video2h);
        }
    }

    /**
     * The order is required. prepareSegments sets tempOutputPath before the encoder is configured
     * with it. The window surface wraps the encoder's input surface, so the encoder comes first.
     * The context is made current before any GL call, such as setting the viewport or building the
     * renderer's program.
     */
    public final void initialize() throws IOException {
        LogUtils.logDebug(TAG, "Initializing composite engine...");

        prepareSegments();

        // 初始化编码器
        encoder = new VideoEncoder();
        encoder.configure(config, tempOutputPath);
        // 初始化EGL
        glPipeline = new WindowSurface(new EglCore(), encoder.getInputSurface());
        glPipeline.makeCurrent();
        GLES20.glViewport(0, 0, config.width, config.height);
        // 初始化解码管理器
        decoderManager = new DecoderManager(config.segments);
        decoderManager.prepare();

        // 初始化渲染器
        frameRenderer = new FrameRenderer(config.width, config.height);
        setupEffects();
        LogUtils.logDebug(TAG, "Initialization complete");
    }

    public final void setupEffects() {
        effectPipeline = new EffectChain();
        long accumulatedTimestampUs = 0;
        // Each grid config is moved from segment-local time to global output time by adding the
        // durations of earlier segments, matching the encodeTimeUs passed to process. Example:
        // with segments of 4 s and 6 s, a grid at 1 s in the second segment gets a global start of
        // 5 s.
        for (int i = 0; i < config.segments.size(); i++) {
            VideoSegment segment = config.segments.get(i);
            if (segment.gridConfig != null) {
                GridConfig globalGridConfig = new GridConfig(segment.gridConfig.type,segment.gridConfig.startUs + accumulatedTimestampUs,segment.gridConfig.durationUs);
                LogUtils.logInfo(TAG,"globalGridConfig.type = "+globalGridConfig.type);
                // Types 2, 6 and 9 pick the dedicated pane effects; any other type uses
                // GridEffect.
                if (globalGridConfig.type == 2) {
                    DualPaneEffect splitEffect = new DualPaneEffect(globalGridConfig, config.width, config.height);
                    effectPipeline.addEffect(splitEffect);
                } else if (globalGridConfig.type == 6) {
                    SixPaneEffect sixEffect = new SixPaneEffect(globalGridConfig, config.width, config.height);
                    effectPipeline.addEffect(sixEffect);
                } else if (globalGridConfig.type == 9) {
                    NinePaneEffect nineEffect = new NinePaneEffect(globalGridConfig, config.width, config.height);
                    effectPipeline.addEffect(nineEffect);
                } else {
                    GridEffect gridEffect = new GridEffect(globalGridConfig, config.width, config.height);
                    effectPipeline.addEffect(gridEffect);
                }
            }
            long segmentDurationUs = getSegmentDuration(i);
            accumulatedTimestampUs += segmentDurationUs;
        }
        if (config.overlays != null) {
            // Stickers are added after all grid effects, in overlay order.
            for (Overlay overlay : config.overlays) {
                StickerEffect stickerEffect = new StickerEffect(overlay);
                effectPipeline.addEffect(stickerEffect);
            }
        }
        effectPipeline.initAll();
    }
    /**
     * Converts output time to source time. Example: 1 s at speed 1.5 is 1.5 s, and the result is
     * truncated.
     */
    public final long scaleTime(long timeUs, float speed) {
        return (long) (timeUs * speed);
    }
    /**
     * Valid only while a next segment exists. The offset lets the next segment resume at the
     * source time the transition reached; for example, a 1 s transition at speed 2 gives 2 s.
     */
    public final void switchSegment() {
        LogUtils.logDebug(TAG, "Switching to next segment");
        VideoSegment current = config.segments.get(segmentIndex);
        VideoSegment next = config.segments.get(segmentIndex + 1);
        segmentOffsetUs = scaleTime(current.transitionDurationUs,next.speed);
        LogUtils.logDebug(TAG, "Segment start offset: " + segmentOffsetUs + " us");
        decoderManager.advance();
        segmentIndex++;
        segmentTimeUs = 0;
    }
    /**
     * The temporary path is the output path with a suffix. Every segment except the last that has
     * a positive transition is shortened in place by that transition's length. The last segment's
     * transition is forced to 0, so composeLoop never starts a transition there.
     */
    public final void prepareSegments() {
        tempOutputPath = FileUtils2.appendSuffix(config.outputPath,"_temp_no_audio");
        // 每个段的有效播放时长 = 原始时长 - transitionDurationUs
        // 只扣除当前段的转场，不扣除前一段的转场
        for (int i = 0; i < config.segments.size(); i++) {
            VideoSegment current = config.segments.get(i);
            if (current.transitionDurationUs > 0 && i < config.segments.size() - 1) {
                current.durationUs -= current.transitionDurationUs;
            }
        }
        // 确保最后一个Segment的转场时长为0
        if (!config.segments.isEmpty()) {
            config.segments.get(config.segments.size() - 1).transitionDurationUs = 0;
        }
    }
    /**
     * Seeks to the source time for this output time and decodes a frame. The frame is drawn into
     * the output with fitting and blur, then the effect chain runs on the raw texture at the
     * global timestamp.
     */
    public final void decodeFrame() {
        VideoDecoder decoder = decoderManager.getCurrentDecoder();
        if (decoder == null) {
            throw new IllegalStateException("Current decoder is null");
        }
        VideoSegment current = config.segments.get(segmentIndex);
        decoder.seekTo(segmentOffsetUs+scaleTime(segmentTimeUs,current.speed));
        decoder.decodeNextFrame();
        int texId = decoder.getTextureId();
        VideoFrameSource frameSource = (VideoFrameSource) current.source.getVideoTrack();
        int texWidth = frameSource.width;
        int texHeight = frameSource.height;

        frameRenderer.drawFrame(texId, texWidth, texHeight);
        effectPipeline.process(texId, encodeTimeUs, texWidth, texHeight);
    }
    public final void finishEncoding(){
        LogUtils.logDebug(TAG, "Finishing encoding...");
        encoder.stop();
    }
    /**
     * Returns early when replaceAudio has already deleted the temporary file. An interrupted run
     * deletes the file; otherwise it is renamed onto the output path.
     */
    public final void finalizeOutput() {
        File outputFile = new File(tempOutputPath);
        if (!outputFile.exists()) {
            return;
        }
         if (listener != null && listener.isInterrupt()) {
             boolean deleted = outputFile.delete();
             LogUtils.logDebug(TAG, "isInterrupt " + deleted);
             return;
        }
        boolean renamed = FileUtils2.renameFile(tempOutputPath,config.outputPath);
        LogUtils.logDebug(TAG, "Output file renamed: " + renamed);
    }
    /**
     * GL objects are released before the surface and the EGL core, which their deletion needs. The
     * null checks cover an initialize that threw partway.
     */
    public final void releaseResources() {
        LogUtils.logDebug(TAG, "Releasing resources...");
        // 释放效果链
        if (effectPipeline != null) {
            effectPipeline.releaseAll();
        }
        if (frameRenderer != null) {
            frameRenderer.release();
        }
        // 释放解码管理器
        if (decoderManager != null) {
            decoderManager.releaseAll();
        }
        // 释放编码器
        if (encoder != null) {
            encoder.release();
        }
        // 释放EGL资源
        if (glPipeline != null) {
            glPipeline.releaseSurface();
            glPipeline.eglCore.release();
        }
    }

    /**
     * Sum of output durations after speed scaling. Once prepareSegments has run, transition
     * lengths are already subtracted from segments other than the last.
     */
    public final long totalDurationUs() {
        long total = 0;
        for (int i = 0; i < config.segments.size(); i++) {
            total += getSegmentDuration(i);
        }
        return total;
    }

    /**
     * Out-of-range indexes give 0. A non-positive duration falls back to the source track length,
     * and the result is divided by speed. Example: 6 s at speed 2 is 3 s of output.
     */
    public final long getSegmentDuration(int i) {
        if (i<0 || i>=config.segments.size()) {
            return 0;
        }
        VideoSegment current = config.segments.get(i);
        long segmentDurationUs = current.durationUs;
        if(segmentDurationUs <= 0){
            // A non-positive duration means the whole source of segment i.
            segmentDurationUs = ((VideoFrameSource) current.source.getVideoTrack()).durationUs;
        }
        return (long) (segmentDurationUs / current.speed);
    }

}
