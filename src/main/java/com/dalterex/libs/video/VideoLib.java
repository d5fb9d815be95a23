/*
 * Wraps two native video libraries for Android and gives them a Java API for hardware-free
 * decoding, AVI/MP4 data ranges, GPS metadata, duration and codec probing, and command-line style
 * conversions. Most editing methods (cut, mute, mix, concat, compress, crop, convert to MP4)
 * choose a template with {n} placeholders and pass it to optVideo(String, Object...). That method
 * first stops any running native conversion, then splits, rejoins quoted tokens, fills and
 * forwards the arguments to the native optVideo. Several values are static and shared by every
 * caller: the singleton, the GPS listener, the temp directory and the log flag.
 */
package com.dalterex.libs.video;

import android.os.Environment;
import android.util.Log;

import app.video.Mp4DurationReader;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Can be used through the lazily built singleton or by direct construction; each construction
 * still goes through loadLibrariesOnce, so the native libraries are loaded at most once per
 * process.
 */
public class VideoLib {

    /**
     * Read outside the lock in loadLibrariesOnce's return; volatile makes a load done on one
     * thread visible to others.
     */
    private        static volatile boolean mIsLibLoaded = false;
    private static VideoLib sInstance         = null;
    /**
     * Set only for the duration of phraseSocVideoGpsInfoMStar(String, GpsVideoListener); data
     * blocks arriving at any other time find it null and are dropped.
     */
    private static GpsVideoListener gpsVideoListener;
    /**
     * Evaluated once at class load from external storage; delVideo appends bare file names to it,
     * so a replacement given to updateTemPath needs a trailing separator.
     */
    private static String           CACHE_PATH_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dalterex.app/tmp/";

    /**
     * Compared against the values returned by the native getVideoCodecId; -1 also marks "not
     * probed" in toMp4Video.
     */
    public static int AV_CODEC_ID_UNKNOW = -1;
    public static int AV_CODEC_ID_H264   = 28;
    public static int AV_CODEC_ID_HEVC   = 174;
    public static int AV_CODEC_ID_MJPEG  = 8;
    private Mp4DurationReader mp4Reader;

    /**
     * In all templates {0} is the input and {1} the output; "vv" is kept as the first argv entry.
     */
    private static final String VIDEO_TO_MP4_H264_MUTE = "vv -i {0} -sn -an -c:v h264 -vf scale=1920:1080 -r 25 -movflags faststart -f mp4 -y {1}";
    private static final String VIDEO_TO_MP4_AND_MUTE = "vv -i {0} -an -c copy -movflags faststart -f mp4 -y {1}";
    private static final String VIDEO_HEVC_TO_MP4_ACC = "vv -i {0} -sn -c:a aac -c:v copy -tag:v hvc1 -movflags faststart -f mp4 -y {1}";
    private static final String VIDEO_HEVC_TO_MP4_MUTE = "vv -i {0} -sn -c:v copy -an -tag:v hvc1 -movflags faststart -f mp4 -y {1}";
    private static final String VIDEO_H264_TO_MP4_ACC = "vv -i {0} -sn -c:a aac -c:v copy -movflags faststart -max_muxing_queue_size 2048 -f mp4 -y {1}";
    private static final String VIDEO_H264_TO_MP4_MUTE = "vv -i {0} -sn -an -c:v copy -movflags faststart -max_muxing_queue_size 2048 -f mp4 -y {1}";
    private static final String VIDEO_TO_MP4_H264 = "vv -i {0} -sn -c:a aac -c:v h264 -vf scale=1920:1080 -r 25 -movflags faststart -f mp4 -y {1}";
    private static final String VIDEO_TO_MP4_H264_FAST = "vv -i {0} -sn -c:a aac -c:v libx264 -preset fast -crf 23 -movflags faststart -f mp4 -y {1}";

    /**
     * Loads ijkffmpeg before vvi; if either throws, the flag stays false so a later call retries,
     * and the method returns false.
     */
    public static boolean loadLibrariesOnce() {
        synchronized (VideoLib.class) {
            if (!mIsLibLoaded) {
                try {
                    System.loadLibrary("ijkffmpeg");
                    System.loadLibrary("vvi");
                    mIsLibLoaded = true;
                } catch (Throwable throwable) {
                    Log.e("VideoLib", throwable.getMessage());
                }
            }
        }
        return mIsLibLoaded;
    }

    /**
     * Static entry point named in the Javadoc as the native GPS callback; it forwards the block to
     * the current listener and returns ret unchanged.
     */
    public static int onSocGpsInfoMStarDataBlock(int ret, byte[] mData) {
        if(gpsVideoListener != null){
            gpsVideoListener.onRevDataBlock(ret,mData);
        }
        return ret;
    }

    /**
     * Static, so setPrintJniLog on any instance changes logging for all; its value is passed to
     * every native optVideo call.
     */
    public static boolean isShowLog = false;
    public boolean isOprating = false;

    /**
     * A load failure or Mp4DurationReader failure is only logged, so construction never throws;
     * mp4Reader then stays null.
     */
    public VideoLib() {
        try {
            loadLibrariesOnce();
            mp4Reader = new Mp4DurationReader();
        } catch (Throwable throwable) {
            Log.e("VideoLib", throwable.getMessage());
        }
    }

    /**
     * Double-checked creation under the same class lock that loadLibrariesOnce uses.
     */
    public static VideoLib getInstance() {
        if (sInstance == null) {
            synchronized (VideoLib.class) {
                if (sInstance == null) {
                    sInstance = new VideoLib();
                }
            }
        }
        return sInstance;
    }

    public void setPrintJniLog(boolean isShow){
        isShowLog = isShow;
    }

    //decode part
    public native void nativeDecoderInit(int codecId,boolean isFirstDec);
    /**
     * Shorthand that always initialises with isFirstDec false.
     */
    public void nativeDecoderInit(int codecId){
        nativeDecoderInit(codecId,false);
    }
    public native long decodeFrameToDirectBuffer(ByteBuffer buffer);
    public native void nativeDecoderDestroy();
    public native boolean isFrameReady();
    public native int getFrameWidth();
    public native int getFrameHeight();
    public native int getOutputByteSize();

    //demuxer part
    public native void stopConvert();
    public native boolean isStoppedConvert();
    /**
     * Passes -1 for width and height when the caller has no frame size.
     */
    public void nalUnitsFromDirectBuffer(ByteBuffer buffer, int positionToWriteAt, long timeUs){
        nalUnitsFromDirectBuffer(buffer, positionToWriteAt, timeUs,-1,-1);
    }
    public native void nalUnitsFromDirectBuffer(ByteBuffer buffer, int positionToWriteAt, long timeUs,int width,int height);

    public native void modifyMp4CreateTime(String filename,long modifyTime);

    public native boolean aviMakeFile(String aviFile,String tmpAvifile );
    public native void aviDestroy();
    public native AvDataRange aviGetDataRange(byte [] buffer,byte [] videoBuffer,int bitMode,int audioBytes);

    public native int mp4MakeMp4File(String inputFile,String outputFile );
    public native void mp4Destroy();
    public native AvDataRange mp4GetDataRange(byte [] buffer,double startS,double endS);

    /**
     * 添加GPS信息元数据
     */
    public native boolean mp4AddGpsMetadata(String inputFile,double latitude,double longitude );
    /**
     * 解析视频中的GPS数据，数据块通过onSocGpsInfoMStarDataBlock回调
     */
    public native int phraseSocVideoGpsInfoMStar(String inputFile,boolean showLog);
    /**
     * Installs the listener in the static field, runs the native parse with logging on, then
     * clears it, so blocks are only delivered while this call is running.
     */
    public  int phraseSocVideoGpsInfoMStar(String inputFile,GpsVideoListener listener){
        int ret;
        gpsVideoListener = listener;
        ret = phraseSocVideoGpsInfoMStar(inputFile,true);
        LogUtils.logVerbose("VideoLib","phraseSocVideoGpsInfoMStar ret:"+ret);
        gpsVideoListener = null;
        return ret;
    }

    /**
     * @return [optVideo] 0 success:-1 :no input:-2 no output:-3 param error:-4 err for convert
     */
    public native int optVideo(String []args, boolean isShowLog);

    /**
     * Turns a command string into an argv array, fills its {n} placeholders from args one argument
     * at a time, and runs it natively; returns ERR_JNI_* codes, 0 meaning success.
     */
    public int optVideo(String otpFunction, Object... args){
        // Asks any running native conversion to stop and waits up to 2 s for it, so two
        // conversions are never started back to back while one is still live.
        stopSync(2);
        LogUtils.logInfo("VideoLib", "start convert...(isShowLog:)" + isShowLog);
        long begin = System.currentTimeMillis();
        List<String> params = new ArrayList<String>();
        // Splits on runs of whitespace, so the doubled space left when a template's {3} is
        // replaced with "" does not produce an empty argument.
        String []tmps = otpFunction.split("\\s{1,}");
        StringBuilder sb = new StringBuilder();

        // tokens between a quoted start and a quoted end are joined into one argument
        int filterStart = 0;//index of the token starting with a quote
        // Because 0 doubles as "no quote seen", a quoted token at index 0 would not start a joined
        // group.
        int filterEnd = 0;//index of the token ending with a quote
        boolean isFilterEnd = false;
        for(int i = 0 ; i < tmps.length ; i ++ ){
            String cmd = tmps[i];
            // Example: tokens vv, -vf, "a, b", -y, x; at i=2 filterStart becomes 2 and "a goes
            // into sb.
            if(cmd.startsWith("\"") || cmd.startsWith("'")){
                filterStart = i;
            }
            // At i=3, b" closes the group: sb becomes "a b" plus a trailing space, filterEnd=3,
            // and the token is not added to params.
            if(cmd.endsWith("\"") || cmd.endsWith("'")){
                sb.append(cmd).append(" ");
                filterEnd = i;
                isFilterEnd = true;
            }
            // Before any opening quote every token goes straight into params.
            if(filterStart == 0){
                params.add(cmd);
            }else if(filterEnd != 0){
                if(!isFilterEnd){
                    params.add(cmd);
                }else{
                    isFilterEnd = false;
                }
            }else{
                // Inside an open group tokens are collected in sb instead of params.
                sb.append(cmd).append(" ");
            }
        }

        // substring(1, length-2) drops the leading quote and the closing quote plus trailing
        // space; in the example it inserts "a b" at index 2, giving vv, -vf, a b, -y, x.
        if(sb.length()>=2){
            params.add(filterStart,sb.substring(1,sb.length()-2).toString());
        }
        // Filled only after the split, so a path with spaces stays a single argument.
        for (int i = 0; i < params.size() && args.length > 0; i++) {
            params.set(i, StringUtils.format(params.get(i), args));
        }
        // Visible to callers only while the native call is running.
        isOprating = true;
        String[] objs = params.toArray(new String[params.size()]);
        // Blocks until the native conversion returns one of the ERR_JNI_* codes.
        int result = optVideo(objs, isShowLog);
        isOprating = false;
        LogUtils.logInfo("VideoLib", "end convert,cost:" + (System.currentTimeMillis() - begin) + ", errcode:" + result);
        return result;
    }


    private static final String TAG = "VideoLib";

    /**
     * ERR_JNI_STOP_CONVERT is what tryToMp4Video checks for a run cut short by stopConvert.
     */
    public static final int ERR_JNI_SUCCESS = 0;
    public static final int ERR_JNI_NO_INPUT = -1;
    public static final int ERR_JNI_NO_OUTPUT = -2;
    public static final int ERR_JNI_ERR_PARAM = -3;
    public static final int ERR_JNI_ERR_CONVERT = -4;
    public static final int ERR_JNI_STOP_CONVERT = -5;
    public static final int ERR_JNI_UNSUPPORT = -6;

    /**
     * Only requests the stop and returns at once; isStoppedConvert tells when it has taken effect.
     */
    public void stopAsync() {
        Log.v("", "stopAsync");
        stopConvert();
    }

    /**
     * Polls every 100 ms; sTimeoutS=2 gives 2000 ms, at most 20 sleeps. A value of 0 or less skips
     * waiting. An interrupt is printed and polling continues.
     */
    public void stopSync(int sTimeoutS) {
        Log.v("", "stopSync");
        stopConvert();
        int timeout = sTimeoutS * 1000;
        while (timeout > 0 && !isStoppedConvert()) {
            LogUtils.logVerbose("VideoLib", "isStoppedConvert=" + isStoppedConvert());
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            timeout -= 100;
        }
    }

    /** 抽取视频中的帧画面
     */
    public int extractImgsFromVideo(float intv,String in,String bmpDir){
        // The output rate is the reciprocal of the interval, e.g. intv 0.5 gives "2.0" frames per
        // second; frames go to bmpDir with a three-digit counter and .jpeg.
        return optVideo(VIDEO_IMGS,"" + 1.0f/intv,in,bmpDir);
    }

    /**
     * 从视频中截取一张图片，
     * @param time 指定时间的图片 ,s
     * @param out eg:/sd/tmp.jpeg
     * @param size eg:100x100
     */
    public int extractImgFromVideo(String in,String out,String size,float time){
        LogUtils.logVerbose("VideoLib","extractImgFromVideo begin");
        long begin = System.currentTimeMillis();
        // In VIDEO_IMG, time fills -ss (placeholder {3}) before -i and size fills -s ({2}).
        int result = optVideo(VIDEO_IMG,in, out, size, time);
        LogUtils.logVerbose("VideoLib","extractImgFromVideo end :cost=" + (System.currentTimeMillis()-begin));
        return result;
    }

    /**
     * 判断视频中是否包含音频
     */
    public boolean isContainAudio(String mediaPath){
        // Answered by Mp4DurationReader, not by the native library.
        return mp4Reader.hasAudioTrack(mediaPath);
    }

    /**
     * 获取媒体时长
     */
    public long getDuraion(String mediaPath){
        return mp4Reader.getDuration(mediaPath);
    }

    /**
     * 音频替换
     * @param durationS 时长
     * @param father 视频文件
     * @param audio 音频文件
     */
    public int replaceAudio(String father ,String audio,String out,float durationS){
        // Keeps the video stream from father uncopied-changed and takes audio only from the second
        // input; -t {4} limits the output to durationS seconds, and the lower-cased extension of
        // out selects the -f container.
        final String format = "vv -i {0} -i {1} -t {4} -map 0:v -c:v copy -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
        return optVideo(format, father, audio,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH), out, durationS + "");
    }

    /**
     * 音频替换，音频循环播放
     */
    public int replaceAudioWithLoop(String in ,String music,String out,float durationS){
        // -stream_loop -1 repeats the music input, and -shortest together with -t stops the output
        // at the video or duration limit.
        final String format = "vv -i {0} -stream_loop -1 -i {1} -t {4} -map 0:v -c:v copy -map 1:a -c:a aac -b:a 128k -shortest -movflags faststart -f {2} -y {3}";
        return optVideo(format, in, music,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH), out, durationS + "");
    }

    /**
     * 混合音频，视频无音频时直接替换
     */
    public int mixAudio(String father ,String audio,String out,float durationS){
        String outExtion = FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH);
        // With existing audio, amix blends both inputs' audio and ends with the shorter one;
        // without it, the plain replace template is used.
        String format = isContainAudio(father)? VIDEO_AUDIO_MIX:
                "vv -i {0} -i {1} -t {4} -map 0:v -c:v copy -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
        return optVideo(format, father, audio, outExtion, out, durationS);
    }

    /**
     * 多视频前后拼接
     */
    public int concatVideo(String father ,String child,String out){
        // VIDEO_CONCAT's quoted filter graph relies on optVideo rejoining the quoted tokens into
        // one argument.
        return optVideo(VIDEO_CONCAT, father, child, FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH), out);
    }

    /**
     * @return 0 success ,other failed
     */
    public int splitVideo(float start,float duration,String in,String out){
        LogUtils.logVerbose("VideoLib","start:"+start+" duration:"+duration);
        String f = FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH);
        // Both times are passed as strings; -ss comes before -i and streams are copied.
        return optVideo(VIDEO_SPLIT, start+"",duration+"",in,f,out);
    }

    /**
     * 去除音频
     */
    public int muteVideo(String in,String out){
        return muteVideoPlusFilter(in, out,"");
    }

    /**
     * 去除音频（含滤镜设置）
     * @param filter 滤镜参数
     */
    public int muteVideoPlusFilter(String in,String out,String filter){
        // The filter text is spliced into the template before tokenising, so a filter containing
        // spaces becomes several separate arguments.
        return optVideo(AUDIO_REMOVE.replace("{3}", filter), in,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH),
                out);
    }

    /**
     * 删除视频中间一段：截取头尾两段后拼接
     * @param start 头段结束时间 S
     * @param end 尾段开始时间 S
     */
    public int delVideo(float start,float end,String in,String out){
        int ret = 0;
        // Fixed names under the temp directory, so two delVideo runs at once would share files.
        String tmpOuputS = VideoLib.getTemPath() + "231233231S.mp4";
        String tmpOuputE = VideoLib.getTemPath() + "234234234E.mp4";
        String tmpInfoPath = VideoLib.getTemPath() + "tmp_conf.txt";
        // Leftovers from an earlier run are removed before they could be picked up by the concat
        // list.
        FileUtils2.deleteFileByPath(tmpOuputS);
        FileUtils2.deleteFileByPath(tmpOuputE);
        FileUtils2.deleteFileByPath(tmpInfoPath);
        Writer writer = null;
        String format = FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH);
        try{
            // Head segment: from 0 for start seconds. Example start=5, end=12 on a 30 s clip keeps
            // 0–5 and 12–30, about 23 s in total.
            ret = optVideo("vv -ss 0 -i {0} -c copy -t {1} -f {2} -y {3}",in,start,format,tmpOuputS);
            if(ret!=0){
                throw new Exception("split start failed.");
            }
            // Tail segment: from end seconds to the end of the input.
            ret = optVideo("vv -ss {0} -i {1} -c copy -f {2} -y {3}",end,in,format,tmpOuputE);
            if(ret!=0){
                throw new Exception("split end failed.");
            }
            File f = new File(tmpInfoPath);
            if(f.exists()){
                f.delete();
            }
            f.createNewFile();
            writer = new FileWriter(tmpInfoPath);
            // Each line names one segment in the list format read by the concat input (-f concat
            // -safe 0 in VIDEO_CONCAT_SAME_TYPE).
            writer.write("file '"+tmpOuputS+"'\n");
            writer.write("file '"+tmpOuputE+"'\n");
            writer.flush();
            writer.close();
            // Streams are copied, so both segments must share codecs, which holds because they
            // come from the same input.
            ret = optVideo(VIDEO_CONCAT_SAME_TYPE,
                    tmpInfoPath,format,out);
        }catch (Exception e){

        }finally {
            // Runs on success and failure, so temporary segments and the list never outlive the
            // call.
            FileUtils2.deleteFileByPath(tmpOuputS);
            FileUtils2.deleteFileByPath(tmpOuputE);
            FileUtils2.deleteFileByPath(tmpInfoPath);
            if(writer != null ){
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 降帧压缩，静音（含滤镜设置）
     * @param filter 滤镜参数
     */
    public int muteAndZipVideoPlusFilter(String in,String out,String filter){
        return optVideo(AUDIO_REMOVE_WITH_ZIP.replace("{3}", filter), in,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH),
                out);
    }

    /**
     * 降帧压缩并替换音频
     * @param father 视频文件
     * @param audio 音频文件
     */
    public int zipAndReplaceAudio(String father ,String audio,String out,float durationS){
        // Re-encodes video to 960x540 at 15 fps and 1024 kb/s, takes audio from the second input
        // and limits length to durationS.
        final String format = "vv -i {0} -i {1} -t {4} -map 0:v -r 15 -b:v 1024k -s 960x540 -sws_flags neighbor -c:v libx264 -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
        return optVideo(format, father, audio,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH), out, durationS + "");
    }

    /**
     * 降帧压缩，音视频混音，视频无音频时直接替换
     * @param durationS 时长，单位S
     */
    public int zipAndMixAudio(String father ,String audio,String out,float durationS){
        MessageFormat messageFormat;
        Object []objects = new Object[]{father, audio,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH), out, durationS + ""};
        // Same choice as mixAudio: mix when father already has audio, otherwise replace, both with
        // compression.
        if(isContainAudio(father)){
            messageFormat = new MessageFormat(VIDEO_AUDIO_MIX_ZIP, Locale.ENGLISH);
        }else{
            messageFormat = new MessageFormat(AUDIO_REPLACE_WITH_ZIP, Locale.ENGLISH);
        }
        // Only the pattern text is passed on; optVideo fills the placeholders from objects.
        return optVideo(messageFormat.toPattern(), objects);
    }

    /**
     * 降帧压缩
     */
    public int zipVideo(String in,String out){
        return zipVideoPlusFilter(in, out,"");
    }

    /**
     * 降帧压缩（含滤镜设置）
     * @param filter 滤镜参数
     */
    public int zipVideoPlusFilter(String in,String out,String filter){
        // ZIP_VIDEO re-encodes at 15 fps, 1024 kb/s, 960x540, a keyframe every 15 frames and no
        // B-frames, while copying audio.
        return optVideo(ZIP_VIDEO.replace("{3}", filter), in , FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH),
                out);
    }
    /**
     * 压缩到960x540，不降帧
     */
    public int zipVideoPlusFilterSameRd(String in,String out,String filter){
        String format = ZIP_VIDEO_SAME_RD;
        // ZIP_VIDEO_SAME_RD keeps the source frame rate, scales to 960x540 with gauss scaling at
        // 2000 kb/s and copies audio.
        return optVideo(format, in , FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH),out,filter);
    }

    /**
     * 降帧压缩，静音
     */
    public int zipAndMuteVideo(String in,String out){
        return zipAndMuteVideoPlusFilter(in, out,"");
    }

    public int zipByMediacodec(){
        return 1;
    }

    /**
     * 降帧压缩，静音（含滤镜设置）
     * @param filter 滤镜参数
     */
    public int zipAndMuteVideoPlusFilter(String in,String out,String filter){
        return optVideo(AUDIO_REMOVE_WITH_ZIP.replace("{3}", filter), in,
                FileUtils2.getFileExtension(out).toLowerCase(Locale.ENGLISH),
                out);
    }

    /**
     * @param w 宽
     * @param h 高
     * @param x 视频中起始点
     * @param y 视频中起始点
     * @param videoBitrate 码率 kb/s
     */
    public int cropVideo(String in,String out,String w,String h,String x,String y,String rate,String videoBitrate){
        // Fills crop=w:h:x:y, -r rate and -b:v videoBitrate with "k" appended; out is {1} and no
        // -f is given.
        return optVideo(VIDEO_CROP,
                in ,out,
                w, h, x, y, rate,videoBitrate);
    }

    private static final String VIDEO_IMG     = "vv -ss {3} -i {0} -vframes 1 -sws_flags neighbor -s {2} -f image2 -y {1}";
    private static final String VIDEO_IMGS    = "vv -i {1} -r {0} -sws_flags neighbor -s 96x54 -f image2 {2}%03d.jpeg";
    private static final String AUDIO_REMOVE  = "vv -i {0} -an -c:v copy {3} -strict -2 -movflags faststart -y -f {1} {2}";
    private static final String AUDIO_REPLACE = "vv -i {0} -i {1} -t {4} -map 0:v -c:v copy -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String AUDIO_REPLACE_WITH_LOOP = "vv -i {0} -stream_loop -1 -i {1} -t {4} -map 0:v -c:v copy -map 1:a -c:a aac -b:a 128k -shortest -movflags faststart -f {2} -y {3}";
    private static final String AUDIO_REPLACE_WITH_ZIP = "vv -i {0} -i {1} -t {4} -map 0:v -r 15 -b:v 1024k -s 960x540 -sws_flags neighbor -c:v libx264 -map 1:a -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String AUDIO_REMOVE_WITH_ZIP = "vv -i {0} -an -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -s 960x540 {3} -strict -2 -movflags faststart -y -f {1} {2}";
    private static final String VIDEO_AUDIO_MIX = "vv -i {0} -i {1} -t {4} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String VIDEO_AUDIO_MIX_ZIP = "vv -i {0} -i {1} -t {4} -filter_complex amix=inputs=2:duration=shortest:dropout_transition=2 -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -vf scale=960x540 -strict -2 -movflags faststart -f {2}  -y {3}";
    private static final String VIDEO_CONCAT  = "vv -i {0} -i {1} -filter_complex \"'[0:0] [0:1] [1:0] [1:1] concat=n=2:v=1:a=1 [v] [a]'\" -map '[v]' -map '[a]' -strict -2 -movflags faststart -f {2} -y {3}";
    private static final String VIDEO_CONCAT_SAME_TYPE  = "vv -f concat -safe 0 -i {0} -c copy -strict -2 -movflags faststart -f {1} -y {2}";
    private static final String VIDEO_SPLIT   = "vv -ss {0} -i {2} -c copy -t {1} -movflags faststart -f {3} -y {4}";
    private static final String VIDEO_CROP = "vv -threads 8 -y -i {0} -vf crop={2}:{3}:{4}:{5} -preset ultrafast -tune zerolatency -r {6} -b:v {7}k -vcodec libx264 -acodec copy {1}";
    private static final String ZIP_VIDEO = "vv -i {0} -r 15 -b:v 1024k -sws_flags neighbor -c:v libx264 -g 15 -bf 0 -s 960x540 {3} -c:a copy -strict -2 -movflags faststart -f {1} -y {2}";
    private static final String VIDEO_DEL     = "vv -i {2} -filter_complex \"[0]trim=duration={0},setpts=PTS-STARTPTS[a]; [0]trim=start={1}:10,setpts=PTS-STARTPTS[b];[a][b]concat[c]\" -map [c] -strict -2 -movflags faststart -f mp4 -y {3}";
    private static final String ZIP_VIDEO_SAME_RD = "vv -i {0} -s 960x540 -sws_flags gauss -c:v libx264 -bf 0 -g 120 -b:v 2000k -c:a copy -strict -2 -movflags faststart -f {1} -y {2}";
    private int cdata;
    private long cdata64;

    public static String getTemPath(){
        return CACHE_PATH_TEMP;
    }

    public static void updateTemPath(String path){
        CACHE_PATH_TEMP = path;
    }

    /**
     * Start and size pair returned by the native aviGetDataRange and mp4GetDataRange.
     */
    public static class AvDataRange{
        public long allStart;
        public long allSize;

        public AvDataRange(long allStart, long allSize) {
            this.allStart = allStart;
            this.allSize = allSize;
        }

        @Override
        public String toString() {
            return "AvDataRange{" +
                    "allStart=" + allStart +
                    ", allSize=" + allSize +
                    '}';
        }
    }

    public int getVideoDuration(String in){
        // Uses the full scan, not the fast one.
        int duration = getVideoDuration(in,false);
        LogUtils.logVerbose("VideoLib",in + " duration is:"+ duration);
        return duration;
    }

    /**
     * @param fast 是否快速扫描
     */
    public native int getVideoDuration(String in,boolean fast);

    public int getVideoCodecId(String mediaPath){
        // Uses the full scan; the result is compared with the AV_CODEC_ID_* constants.
        int codec = getVideoCodecId(mediaPath,false);
        LogUtils.logVerbose("VideoLib","codec is "+codec);
        return codec;
    }

    /**
     * @param fast 是否快速扫描
     */
    public native int getVideoCodecId(String mediaPath,boolean fast);

    /**
     * 是否支持下载时转码（h264或hevc编码）
     */
    public boolean isSupportConvertCodeCWhenDown(String mediaPath){
        int codec = getVideoCodecId(mediaPath);
        // True only for ids 28 (H264) and 174 (HEVC).
        return codec == AV_CODEC_ID_H264 || codec == AV_CODEC_ID_HEVC;
    }

    public static interface GpsVideoListener{
        void onRevDataBlock(int packSize,byte[] data);
    }

    /**
     * Converts to MP4.
     */
    public int toMp4Video(String in,String out,boolean isRemoveAudio){
        // Stays AV_CODEC_ID_UNKNOW on the mute path, so a failed mute conversion is never retried.
        int codec = AV_CODEC_ID_UNKNOW;
        int ret;
        String format;
        if(isRemoveAudio){
            format = VIDEO_TO_MP4_AND_MUTE;
        }else{
            codec = getVideoCodecId(in);
            // HEVC and H264 copy video and encode audio to AAC; any other codec is re-encoded,
            // with the libx264 fast preset when the extension is exactly "avi" (case-sensitive)
            // and 1920x1080 at 25 fps otherwise.
            format = codec == AV_CODEC_ID_HEVC ?
                    VIDEO_HEVC_TO_MP4_ACC
                    : (codec == AV_CODEC_ID_H264 ? VIDEO_H264_TO_MP4_ACC : ((FileUtils2.getFileExtension(in).equals("avi") ?VIDEO_TO_MP4_H264_FAST: VIDEO_TO_MP4_H264)));
        }
        ret = optVideo(format,in,out);
        // Retries only after a failure once a codec has been probed, which includes any id other
        // than -1, such as MJPEG.
        if(ret != 0 //全部失败
                && codec != AV_CODEC_ID_UNKNOW){    //已获取视频编码
            //有视频编码，直接转视频
            LogUtils.logVerbose("VideoLib","try to convert to mp4 video");
            ret = tryToMp4Video(in,out,codec);
        }
        return ret;
    }

    private int tryToMp4Video(String i,String o,int codecId) {
        // Removes the first attempt's output so its size cannot count in the check below.
        FileUtils2.deleteFileByPath(o);
        int ret;

        // Same codec choice as toMp4Video, but every template drops audio, so an audio problem
        // cannot fail this attempt.
        String vFormat = codecId == AV_CODEC_ID_HEVC ?
                VIDEO_HEVC_TO_MP4_MUTE
                : (codecId == AV_CODEC_ID_H264 ?
                VIDEO_H264_TO_MP4_MUTE
                : VIDEO_TO_MP4_H264_MUTE);

        ret = optVideo(vFormat, i, o);
        if (ret == ERR_JNI_STOP_CONVERT) {
            long iFile = new File(i).length();
            long oFile = new File(o).length();
            LogUtils.logVerbose("VideoLib", "try to convert to mp4 video,"
                    + "inputFileLength:" + iFile
                    + " outPutFileLength:" + oFile);
            // Example: a 100 MB input with 60 MB of output gives 120 > 100 and counts as success;
            // 40 MB gives 80 and returns ERR_JNI_STOP_CONVERT.
            if (oFile * 2 > iFile) {//输出文件超过输入的一半则视为成功
                return 0;
            }
        }
        return ret;
    }
}
