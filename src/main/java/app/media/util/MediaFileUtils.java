/*
 * Builds and parses the underscore-separated file names used for album images and videos. The
 * build methods fill a fresh VImage or VVideo with the current time, a make type and the source
 * path. buildImageName or buildVideoName then turn make type, status and code rate into letter
 * codes, followed by a five-digit random number and the source extension. parseFileInfo and
 * parseVideoInfo reverse that mapping with regular expressions, and fall back to parseCreateTime
 * and file times when a name does not match. toMediaFile and getMediaType classify a path by
 * extension or prefix, and renameFileTo moves a file together with its thumbnail.
 */
package app.media.util;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;
import app.util3.VideoUtils;

import android.text.TextUtils;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件生成类：用于一些文件生成时候的帮助
 */
public abstract class MediaFileUtils {


    /**
     * 获取缩略图名称
     */
    public static String thumbnailName(final String localUrl, final boolean isVideo)
    {
        // Videos and other files share the thumbnail folder and the file name taken from localUrl;
        // only the appended marker, _ok or _unknow, tells them apart.
        if (isVideo) {
            return String.format("%s%s_ok",
                    StorageMgr.APP_IMG_THUMB_PATH, FileUtils2.getFileName(localUrl));
        } else {
            return String.format("%s%s_unknow",
                    StorageMgr.APP_IMG_THUMB_PATH, FileUtils2.getFileName(localUrl));
        }

    }



    /**
     * 判断是不是叠加视频
     * @param videoPath 视频路径
     * @return 是不是叠加视频
     */
    public static boolean isOverlayFile(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }

        // The match is case-sensitive; names from buildOverlayVideoPath contain it because make
        // type 9 writes the AR code between underscores.
        return videoPath.contains("_AR_");
    }


    public static String buildUserImagePath(String localUrl) {
        // Make type 11 gives the AI code, and localUrl only supplies the extension; the result
        // goes in the user image folder, not beside the source, and no file is touched.
        VImage image = new VImage();
        image.setCreateTime(System.currentTimeMillis());
        image.setMakeType(11);
        image.setLocalUrl(localUrl);

        return StorageMgr.USER_IMG_PATH + buildImageName(image, false);
    }

    public static String buildUserVideoPath(String localUrl, long duration) {

        // Same as buildUserImagePath but for videos, with the duration also written into the name.
        VVideo video = new VVideo();
        video.setDuration(duration);
        video.setCreateTime(System.currentTimeMillis());
        video.setMakeType(11);
        video.setLocalUrl(localUrl);

        return StorageMgr.USER_VIDEO_PATH + buildVideoName(video, false);
    }

    /**
     * 实现图片规则的命名
     * @param image 图片文件对象
     * @param autoRename 自动重命名
     */
    public static String buildImageName(VImage image, boolean autoRename){

        // Name layout: img_, the 16-character creation stamp yyyy-MMdd-HHmmss, make code, status
        // code, a random five-digit number and the source extension, joined by underscores;
        // parseFileInfo's pattern expects this order.
        StringBuilder newName = new StringBuilder("img_");
        newName.append(new SimpleDateFormat("yyyy-MMdd-HHmmss", Locale.ENGLISH).format(image.getCreateTime()));

        newName.append("_");
        // Make types without their own letter here, including 9 and 12 which only videos map, fall
        // to O.
        if (image.getMakeType() == 1) {
            newName.append("U");
        } else if (image.getMakeType() == 2) {
            newName.append("B");
        } else if (image.getMakeType() == 3) {
            newName.append("P");
        } else if (image.getMakeType() == 5) {
            newName.append("R");
        } else if (image.getMakeType() == 4) {
            newName.append("S");
        } else if (image.getMakeType() == 7) {
            newName.append("E");
        } else if (image.getMakeType() == 11) {
            newName.append(FLAG_FILE_MAKETYPE_AI_EDIT);
        } else {
            newName.append("O");
        }
        newName.append("_");
        // Status 1 is written U and 8 is D; every other status, including the 2 that parseFileInfo
        // assigns for O, becomes O.
        if (image.getStatus() == 1){
            newName.append("U");
        } else if (image.getStatus() == 8){
            newName.append("D");
        } else {
            newName.append("O");
        }

        // Math.random() is in [0,1), so the result spans 10000 to 99999 and always has five
        // digits; for 0.5 it is 45000 + 10000 = 55000. It lowers, but does not rule out, a clash
        // between names made in the same second.
        int randomNumber=(int)(Math.random()*90000)+10000;
        newName.append("_");
        newName.append(randomNumber);

        // 加后缀
        String extension = FileUtils2.getExtension(image.getLocalUrl());
        // The extension comes from the source path, so the new name keeps the original file's
        // type.
        newName.append(".").append(extension);

        // With autoRename the file is moved within its current folder and the passed object is
        // updated through renameFileTo; the return value is still only the bare name, not the
        // path.
        if (autoRename) {
            String newPath = FileUtils2.getParentPath(image.getLocalUrl())
                    + File.separator + newName.toString();
            renameFileTo(image, newPath);

        }
        return newName.toString();

    }

    /**
     * 实现视频规则的命名
     * @param video 视频文件实体类
     * @param autoRename 是否自动重命名
     * @return 新的文件名
     */
    public static String buildVideoName(VVideo video, boolean autoRename) {

        // Field order must stay as parseVideoInfo's pattern reads it: stamp, duration, make, lock,
        // rate.
        StringBuilder newName = new StringBuilder("video_") ;

        // 格式: video_(录制时间)_(时长)_(录制方式)_(锁定状态:U|O|D)_(码率:S|B|N)_(5位随机数：防止重名).后缀
        newName.append(new SimpleDateFormat("yyyy-MMdd-HHmmss", Locale.ENGLISH).format(video.getCreateTime()));

        newName.append("_");
        // Duration is written as a plain number in whatever unit the caller set, with no padding.
        newName.append(video.getDuration());


        newName.append("_");
        // Unlike images, videos have letters for overlay (9), AI edit (11) and composite (12);
        // unlisted types write O.
        if (video.getMakeType() == 1) {
            newName.append("U");
        } else if (video.getMakeType() == 2) {
            newName.append("B");
        } else if (video.getMakeType() == 3) {
            newName.append("P");
        } else if (video.getMakeType() == 5) {
            newName.append("R");
        } else if (video.getMakeType() == 4) {
            newName.append("S");
        } else if (video.getMakeType() == 7) {
            newName.append("E");
        } else if (video.getMakeType() == 9) {
            newName.append(FLAG_FILE_MAKETYPE_OVERLAY);
        } else if (video.getMakeType() == 11) {
            newName.append(FLAG_FILE_MAKETYPE_AI_EDIT);
        } else if (video.getMakeType() == 12) {
            newName.append(FLAG_FILE_MAKETYPE_EFFECT_COMPOSITE);
        } else {
            newName.append("O");
        }

        newName.append("_");
        if (video.getStatus() == 1){
            newName.append("U");
        } else if (video.getStatus() == 8){
            newName.append("D");
        } else {
            newName.append("O");
        }


        newName.append("_");
        // Code rate 2 is S and 1 is B; 0, 3 or any other value writes N, which parseVideoInfo
        // reads back as 3.
        if (video.getCodeRate() == 2){
            newName.append("S");
        } else if (video.getCodeRate() == 1){
            newName.append("B");
        } else {
            newName.append("N");
        }

        int randomNumber=(int)(Math.random()*90000)+10000;
        newName.append("_");
        newName.append(randomNumber);

        String extension = FileUtils2.getExtension(video.getLocalUrl());
        newName.append(".").append(extension);

        // Same in-place rename as buildImageName, moving the video and its thumbnail.
        if (autoRename) {
            String newPath = FileUtils2.getParentPath(video.getLocalUrl())
                    + File.separator + newName.toString();
            renameFileTo(video, newPath);


        }

        return newName.toString();
    }


    /**
     *
     * @param localUrl 图片：原来的路径
     * @return 新图片的路径
     */
    public static String buildEditImagePath(String localUrl) {
        // Edited images take make type 7 (code E) and are placed next to the original in its
        // folder rather than in the user folder.
        VImage image = new VImage();
        image.setCreateTime(System.currentTimeMillis());
        image.setMakeType(7);
        image.setLocalUrl(localUrl);

        return FileUtils2.getParentPath(localUrl) + File.separator + buildImageName(image,false);

    }

    /**
     * 创建剪辑视频文件路径
     * @param localUrl 原来的视频路径
     * @param duration 在原来的基础上的截取时间跨度
     * @return 新的路径
     */
    public static String buildEditVideoPath(String localUrl, long duration) {
        // Edited videos also use make type 7 and the source folder; duration is the span of the
        // cut and is written into the name.
        VVideo video = new VVideo();
        video.setDuration(duration);
        video.setCreateTime(System.currentTimeMillis());
        video.setMakeType(7);
        video.setLocalUrl(localUrl);

        return FileUtils2.getParentPath(localUrl) + File.separator + buildVideoName(video, false);
    }

    /**
     * 合成效果视频文件路径
     * @param localUrl 原来的视频路径
     * @param duration 在原来的基础上的截取时间跨度
     * @return 新的路径
     */
    public static String buildCompositeVideoPath(String localUrl, int duration) {
        // Composite videos use make type 12 (code EF) and go to the user video folder.
        VVideo video = new VVideo();
        video.setDuration(duration);
        video.setCreateTime(System.currentTimeMillis());
        video.setMakeType(12);
        video.setLocalUrl(localUrl);

        return StorageMgr.USER_VIDEO_PATH + buildVideoName(video, false);
    }

    /**
     * 根据路径的后缀或文件名前缀创建对应的图片或视频对象
     * @param path path
     * @return VBaseFile
     */
    public static VBaseFile toMediaFile(String path) {
        // Blank paths and unmatched names give null, so callers must handle a missing result.
        if (!StringUtils.isBlank(path)) {
            String filename = FileUtils2.getFileName(path);
            filename = filename.toLowerCase(Locale.ENGLISH);
            // With no dot, lastIndexOf is -1, so the whole name becomes the suffix; for example
            // 'photo' yields 'photo' and matches no extension.
            String suffix = filename.substring(filename.lastIndexOf(".") + 1);
            suffix = suffix.toLowerCase(Locale.ENGLISH);

            // Image checks run first, so a video_ name with a jpg suffix, or an img_ name with an
            // mp4 suffix, becomes a VImage. The name was lowercased, so prefixes match in any
            // case.
            if (suffix.equalsIgnoreCase("jpg")
                    || suffix.equalsIgnoreCase("jpeg")
                    || suffix.equalsIgnoreCase("png")
                    || filename.startsWith("img_")) {

                return new VImage(new File(path));

            } else if (suffix.equalsIgnoreCase("mp4")
                    || suffix.equalsIgnoreCase("mov")
                    || suffix.equalsIgnoreCase("avi")
                    || suffix.equalsIgnoreCase("ts")
                    || filename.startsWith("video_")) {
                return new VVideo(new File(path));

            }

        }

        return null;
    }

    /**
     * 创建叠加视频文件路径
     * @param localUrl 原来的视频路径
     * @param duration 在原来的基础上的截取时间跨度
     * @return 新的路径
     */
    public static String buildOverlayVideoPath(String localUrl, long duration) {
        VVideo video = new VVideo();
        video.setDuration(duration);
        video.setCreateTime(System.currentTimeMillis());
        video.setMakeType(9);
        video.setLocalUrl(localUrl);

        return FileUtils2.getParentPath(localUrl) + File.separator + buildVideoName(video, false);
    }

    /**
     * Tries three ways to find a yyyyMMddHHmmss stamp in a name and returns its epoch
     * milliseconds, or 0 when any step throws.
     */
    public static long parseCreateTime(String filename) {
        try {
            filename = FileUtils2.getFileNameWithoutExtension(filename);

            // 随便凑合 好几个格式的时间。就返回
            String createDate = "";
            // First choice: an underscore-separated part exactly 14 characters long, as in
            // prefix_<14 digits>_rest.
            for (String item : filename.split("_")) {
                if (item.length() == 14) {
                    createDate = item;
                    break;
                }
            }
            if (!createDate.isEmpty()) {
                DateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                return f.parse(createDate).getTime();
            }

            // Second choice: a 14-character part between hyphens; createDate is still empty here,
            // since a hit above already returned.
            for (String item : filename.split("-")) {
                if (item.length() == 14) {
                    createDate = item;
                    break;
                }
            }
            if (!createDate.isEmpty()) {
                DateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                return f.parse(createDate).getTime();
            }

            // Last resort, reached by the stamps that parseFileInfo and parseVideoInfo pass in:
            // yyyy-MMdd-HHmmss loses its hyphens and becomes 14 digits, and the scan takes the
            // first index with digits at offsets 0, 3 and 7.
            filename = filename.trim();
            filename = filename.replace("-", "");
            filename = filename.replace("_", "");
            String template = "yyyyMMddHHmmss";
            for (int i = 0; i < filename.length(); i++) {
                if (((i + 7) < filename.length())
                        && Character.isDigit(filename.charAt(i))
                        && Character.isDigit(filename.charAt(i + 3))
                        && Character.isDigit(filename.charAt(i + 7))) {

                    // Fewer than 14 characters after i makes substring throw, which the catch
                    // turns into 0; if no index qualifies, the whole stripped name is parsed.
                    filename = filename.substring(i, i + template.length());
                    break;
                }
            }
            DateFormat f = new SimpleDateFormat(template, Locale.ENGLISH);
            return f.parse(filename).getTime();

        } catch (Exception ex) {

            return 0;
        }

    }

    /**
     * 获取文件类型
     *
     * @param localPath 本地路径
     * @return 类型
     */
    public static int getMediaType(String localPath) {
        // Same tests and order as toMediaFile, returning 1 for an image, 2 for a video and -1 for
        // blank or unknown paths.
        if (!StringUtils.isBlank(localPath)) {
            String filename = FileUtils2.getFileName(localPath);
            filename = filename.toLowerCase(Locale.ENGLISH);

            String suffix = filename.substring(filename.lastIndexOf(".") + 1);

            if (suffix.equalsIgnoreCase("jpg")
                    || suffix.equalsIgnoreCase("jpeg")
                    || suffix.equalsIgnoreCase("png")
                    || filename.startsWith("img_")) {
                return 1;

            } else if (suffix.equalsIgnoreCase("mp4")
                    || suffix.equalsIgnoreCase("mov")
                    || suffix.equalsIgnoreCase("avi")
                    || suffix.equalsIgnoreCase("ts")
                    || filename.startsWith("video_")) {
                return 2;

            }

        }

        return -1;
    }

    /**
     * 解析 filename 封装信息
     *
     * @param mediaFile 文件
     * @return 解析命名规则成功
     */
    public static boolean parseFileInfo(VBaseFile mediaFile) {
        // The 16-character group matches the stamp from buildImageName, 4+1+4+1+6 characters;
        // lowercase literals work because the name is lowercased before matching.
        @SuppressWarnings("SpellCheckingInspection") String imgReg = "(img)_([0-9|-]{16})_(u|b|p|r|s|e|o|ai)_(u|o|d).*";
        Pattern imgPattern = Pattern.compile(imgReg);
        Matcher imgMatcher = imgPattern.matcher(stripUnderscoreSegment(mediaFile.getName().toLowerCase(Locale.ENGLISH)));

        if (imgMatcher.matches()) {
            // Group 2 reaches parseCreateTime's last-resort path: hyphens are removed and the 14
            // digits are parsed.
            mediaFile.setCreateTime(parseCreateTime(imgMatcher.group(2)));

            // Letters map back to the make types buildImageName writes; o and ai both fall to 6.
            String workMode = imgMatcher.group(3).toUpperCase(Locale.ENGLISH);
            if (workMode.equals("U")) {
                mediaFile.setMakeType(1);
            } else if (workMode.equals("B")) {
                mediaFile.setMakeType(2);
            } else if (workMode.equals("P")) {
                mediaFile.setMakeType(3);
            } else if (workMode.equals("R")) {
                mediaFile.setMakeType(5);
            } else if (workMode.equals("S")) {
                mediaFile.setMakeType(4);
            } else if (workMode.equals("E")) {
                mediaFile.setMakeType(7);
            } else {
                mediaFile.setMakeType(6);
            }

            String lock = imgMatcher.group(4).toUpperCase(Locale.ENGLISH);
            if (lock.equals("U")) {
                // Status is set on the field directly; the pattern allows only u, o and d, so one
                // of these three branches always runs.
                mediaFile.status = 1;
            } else if (lock.equals("O")) {
                mediaFile.status = 2;
            } else if (lock.equals("D")) {
                mediaFile.status = 8;
            }

            return true;

        } else {
            // 如果不能知道，就使用文件修改时间。
            mediaFile.setCreateTime(parseCreateTime(mediaFile.getName()));
            // When the name gives no readable stamp, the file's modification time is used if the
            // file exists, otherwise the current time.
            if (mediaFile.getCreateTime() == 0) {
                File file = new File(mediaFile.getLocalUrl());
                if (file.exists()) {
                    mediaFile.setCreateTime(file.lastModified());

                } else {
                    mediaFile.setCreateTime(System.currentTimeMillis());
                }
            }
            // false tells the caller that only createTime was set; make type and status stay
            // untouched.
            return false;
        }
    }


    /**
     * 解析 filename 封装信息
     *
     * @param mediaFile 文件
     * @return 解析成功
     */
    public static boolean parseVideoInfo(VVideo mediaFile) {
        // Video names add a numeric duration group and a code-rate group, and accept the ar, ai
        // and ef codes; these, together with o, become make type 6 below.
        String videoReg = "(video)_([0-9|-]{16})_([0-9]+)_(u|b|p|r|s|e|o|ar|ai|ef)_(u|o|d)_(b|s|n).*";
        Pattern videoPattern = Pattern.compile(videoReg);
        Matcher videoMatcher = videoPattern.matcher(stripUnderscoreSegment(mediaFile.getName().toLowerCase(Locale.ENGLISH)));

        if (videoMatcher.matches()) {
            mediaFile.setCreateTime(parseCreateTime(videoMatcher.group(2)));

            // 优先使用文件本身读取的时长，读取不到再用文件名里的时长
            long videoDuration = VideoUtils.getVideoDurationMs(mediaFile.getLocalUrl()) / 1000;
            // The measured duration is milliseconds divided to whole seconds, so 12500 ms gives
            // 12; a result of 0 or less falls back to the number in the name.
            mediaFile.setDuration(videoDuration > 0 ? videoDuration : Integer.valueOf(videoMatcher.group(3)));

            String workMode = videoMatcher.group(4).toUpperCase(Locale.ENGLISH);
            if (workMode.equals("U")) {
                mediaFile.setMakeType(1);
            } else if (workMode.equals("B")) {
                mediaFile.setMakeType(2);
            } else if (workMode.equals("P")) {
                mediaFile.setMakeType(3);
            } else if (workMode.equals("R")) {
                mediaFile.setMakeType(5);
            } else if (workMode.equals("S")) {
                mediaFile.setMakeType(4);
            } else if (workMode.equals("E")) {
                mediaFile.setMakeType(7);
            } else {
                mediaFile.setMakeType(6);
            }


            String lock = videoMatcher.group(5).toUpperCase(Locale.ENGLISH);

            if (lock.equals("U")) {
                mediaFile.setStatus(1);
            } else if (lock.equals("O")) {
                mediaFile.setStatus(2);
            } else if (lock.equals("D")) {
                mediaFile.setStatus(8);
            }


            String codeRate = videoMatcher.group(6).toUpperCase(Locale.ENGLISH);

            // S, N and B map back to code rates 2, 3 and 1, the reverse of buildVideoName.
            if (codeRate.equals("S")) {
                mediaFile.setCodeRate(2);
            } else if (codeRate.equals("N")) {
                mediaFile.setCodeRate(3);
            } else if (codeRate.equals("B")) {
                mediaFile.setCodeRate(1);
            }
            return true;

        } else {
            // 如果不能知道，就使用文件修改时间。
            mediaFile.setCreateTime(parseCreateTime(mediaFile.getName()));
            // Same fallback as parseFileInfo: the file's modification time, or the current time if
            // the file is missing.
            if (mediaFile.getCreateTime() == 0) {
                File file = new File(mediaFile.getLocalUrl());
                if (file.exists()) {
                    mediaFile.setCreateTime(file.lastModified());

                } else {
                    mediaFile.setCreateTime(System.currentTimeMillis());
                }

            }


            // 开始时间取创建时间，时长从文件本身读取。
            mediaFile.setStartTime(mediaFile.getCreateTime() / 1000);

            // Start time is createTime divided by 1000, so the end time is start plus the read
            // duration. If no duration can be read, duration and end time keep their previous
            // values.
            long videoDuration = VideoUtils.getVideoDurationMs(mediaFile.getLocalUrl()) / 1000;
            if (videoDuration > 0) {
                mediaFile.setDuration(videoDuration);
                mediaFile.setEndTime(mediaFile.getStartTime() + videoDuration);
            }

            return false;
        }
    }


    /**
     * 去掉文件名中最后一个下划线到后缀之间的部分，保留后缀
     */
    public static String stripUnderscoreSegment(String filename) {
        if (StringUtils.isBlank(filename)) {
            if (filename.length() > 5) {
                int end = filename.lastIndexOf("_");
                int start = filename.lastIndexOf(".");
                if (end > 0 && start > 0) {
                    filename = filename.substring(0, end) + filename.substring(start);
                }
            }
        }

        return filename;
    }

    /**
     * 重命名媒体文件，并把相应的缩略图也一起重命名。
     * @param mediaFile 视频
     * @param newPath 新路径
     */
    public static void renameFileTo(VBaseFile mediaFile, String newPath) {
        // Moves the media file only if it exists, then points localUrl and name at the new path;
        // if the file is missing, the object keeps its old path.
        File old = new File(mediaFile.getLocalUrl());
        if (old.exists()) {
            File newFile = new File(newPath);
            old.renameTo(newFile);

            mediaFile.setLocalUrl(newPath);
            mediaFile.setName(FileUtils2.getName(newPath));

        }

        // 封面文件
        File oldPic = new File(mediaFile.getThumbnailPath());
        // The thumbnail step runs whether or not the media file was moved; the new thumbnail path
        // is derived from newPath by VBaseFile.getThumbnailPath.
        if (oldPic.exists()) {
            String newPic = VBaseFile.getThumbnailPath(newPath);

            File newFile = new File(newPic);
            oldPic.renameTo(newFile);

            mediaFile.setThumbnailPath(newPic);
        }
    }

    /**
     * Letter codes written into names for make types 9, 11 and 12; the AR code is what
     * isOverlayFile looks for.
     */
    public static final String FLAG_FILE_MAKETYPE_OVERLAY = "AR";//叠加使用
    public static final String FLAG_FILE_MAKETYPE_AI_EDIT = "AI";//AI 效果 编辑使用
    public static  final String FLAG_FILE_MAKETYPE_EFFECT_COMPOSITE = "EF";//效果 合成 编辑使用

}
