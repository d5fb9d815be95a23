/*
 * Static helpers for a camera client: they decode image bytes into bounded bitmaps, turn camera
 * resolution, image-size and video-mode strings into display labels, classify file names, and hold
 * enum tables of time zones and languages. decodeSampledBitmap reads only the image bounds first,
 * picks a power-of-two sample size with calculateInSampleSize, decodes at that size, then passes
 * the result to zoomBitmap, which enlarges it only if it ended up smaller than the target in both
 * dimensions. getFullVideoName splits a "WxH fps" string and puts the short name from
 * getResolutionName in front of it. The class keeps no mutable state between calls.
 */
package com.dalterex.app.core.custom.impl.soc.icatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.evsalor.control.customer.ICatchCameraUtil;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ICatchUtils {

    public static final String ICATCH_DFT_DEV_NAME_HEAD = "IC_";



    /**
     * 计算图片的采样率
     *
     *
     * maxWidth:最大宽度  maxHeight:最大高度
     *
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // 计算出实际宽高和目标宽高的比率
        int inSampleSize = 1;
        // Doubles the sample size until both sides fit. Example: a 4000x3000 source with a
        // 1920x1080 limit goes 3000>1080 at 1, 1500>1080 at 2, then 750 and 1000 at 4, so the loop
        // stops at 4.
        while (height / inSampleSize > maxHeight || width / inSampleSize > maxWidth) {
            inSampleSize *= 2;   // 2的指数
        }

        // 解码后的像素内存不超过10MB
        while((height * width / (inSampleSize * inSampleSize)) * 4 > 10 * 1024 * 1024L){
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * 按采样率解码图片并缩放
     *
     * @param data
     *            图片数据
     * @param maxWidth
     *            最大宽度
     * @param maxHeight
     *            最大高度
     * @return Bitmap 采样后的Bitmap
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int maxWidth, int maxHeight) {

        // 得到BitmapFactory.Options的实例options
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, just outWidth and outHeight are filled and no pixel memory is
        // allocated; calculateInSampleSize reads exactly those two fields.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 调用calculateInSampleSize来计算inSpampleSize的值
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // 使用解码参数options来解码位图
        options.inJustDecodeBounds = false;
        // Returns null if the bytes cannot be decoded; zoomBitmap passes that null straight back.
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Power-of-two sampling can undershoot the limits, e.g. 750x1000 for a 1920x1080 box;
        // zoomBitmap scales such a result back up when both sides are below the target.
        return zoomBitmap( originalBitmap, maxWidth, maxHeight);
    }
    /**
     * Maps an exact "WxH" string to a short name with the fps text appended, e.g. "1920x1080" and
     * "30" give "FHD30". A resolution not listed returns itself plus a trailing space, with no
     * fps.
     */
    public static String getResolutionName(String resolution , String fps) {
        String resolutionName = null;
        if(resolution.equals("1920x1080")){
            resolutionName = "FHD";
        }else if(resolution.equals("1280x720")){
            resolutionName = "HD";
        }else if(resolution.equals("1920x1440")){
            resolutionName = "1440P";
        }
        else if(resolution.equals("2560x1280")){
            resolutionName = "1280P";
        }else if(resolution.equals("1920x960") ||  resolution.equals("1440x960")  || resolution.equals("1280x960") ){
            resolutionName = "960P";
        }else if(resolution.equals("1280x640")||  resolution.equals("480x640") || resolution.equals("1152x648")  ){
            resolutionName = "640P";
        }
        else if(resolution.equals("240x320")) {
            resolutionName = "320P";
        }
        else if(resolution.equals("320x240")) {
            resolutionName = "240P";
        }
        else if( resolution.equals("640x480") || resolution.equals("640x360") ){
            resolutionName = "VGA";
        }
        else if( resolution.equals("7680x4320") ){
            resolutionName = "8K";
        }
        else if( resolution.equals("5760x2880") || resolution.equals("5760x3240") ){
            resolutionName = "6K";
        }
        else if( resolution.equals("5120x2880") ){
            resolutionName = "5K";
        }
        else if( resolution.equals("3840x2160") || resolution.equals("3840x1920") ){
            resolutionName = "4K";
        }
        else if(resolution.equals("2704x1524") || resolution.equals("2800x1400") || resolution.equals("2880x1440")
                || resolution.equals("2720x1520") || resolution.equals("2704x1400")|| resolution.equals("2704x1520")){
            resolutionName = "2.7K";
        }else if(resolution.equals("848x480")) {
            // Returns early, so unlike the other matches, no fps is appended; the same holds for
            // "2560x1440" below.
            return "WVGA";
        }else if(resolution.equals("2560x1440")) {
            return "1440P";
        }
        if(resolutionName == null ){
            resolutionName = resolution + " "; //不显示FPS了
        }else{
            resolutionName = resolutionName + fps;
        }
        return resolutionName;
    }

    /**
     * Produces one label per input entry, in order. Sizes come first from ICatchCameraUtil as
     * megapixel counts; if that call throws, nums stays null and every entry is computed from its
     * own "WxH" text.
     */
    public static List<String> getImageSizeLabels(List<String> data) {
        List<String> labels = new ArrayList<String>(data.size());
        List<Integer> nums = null;

        try {
            nums = ICatchCameraUtil.convertImageSizes(data);
        } catch (IchInvalidArgumentException e) {
            // 转换失败时按宽高计算
        }

        for (int i = 0 ; i < data.size() ; i++ ) {
            // A zero count for one entry also falls back to the width-times-height calculation for
            // that entry only.
            if (nums != null && nums.get(i) != 0) {
                labels.add(nums.get(i) + "M");
            } else {
                String label = data.get(i);
                String[] sides = label.toLowerCase(Locale.ENGLISH).split("x");
                if (sides.length == 2) {
                    try {
                        // Uses integer division, so "4000x3000" gives 12000000/1000/1000 = "12M",
                        // and anything under a million pixels gives "0M". A side that is not a
                        // number throws, and the raw label is kept instead.
                        labels.add(Integer.valueOf(sides[0]) * Integer.valueOf(sides[1]) / 1000 / 1000 + "M");
                    } catch (Exception ex) {
                        labels.add(label);
                    }
                } else {
                    labels.add(label);
                }
            }
        }

        return labels;
    }

    /**
     * When the last whitespace-separated token of name is a number from 0 to 16, the whole name is
     * replaced by a fixed mode label, e.g. "Mode 4" becomes "1080P+1080P". is8M picks the 2.5K
     * wording over 2K. Any other number, a non-numeric token or a one-word name returns name
     * unchanged.
     */
    public static String getVideoModeName(String model , String name , boolean is8M)
    {

        String[]retStr = name.split("\\s");
        if(retStr.length > 1){
            String lastStr = retStr[retStr.length - 1].trim();
            //判断是数字
            if(ParseUtils.isNumeric(lastStr)){
                switch(Integer.parseInt(lastStr)){
                    case 0:
                        name = is8M ? "4K+2.5K" : "4K+2K";
                        break;
                    case 1:
                        name = "4K+1080P";
                        break;
                    case 2:
                        name = is8M ? "2.5K+2.5K" : "2K+2K";
                        break;
                    case 3:
                        name = is8M ? "2.5K+1080P" : "2K+1080P";
                        // The model match ignores case; for this model only the 8M variant
                        // changes, to "2.5K60FPS+1080P".
                        if("d900".equalsIgnoreCase(model)){
                            name = is8M ? "2.5K60FPS+1080P" :"2K+1080P";
                        }
                        break;
                    case 4:
                        name = "1080P+1080P";
                        break;
                    case 5:
                        name = "4K+1080P+1080P";
                        break;
                    case 6:
                        name = is8M ? "2.5K+1080P+1080P" :"2K+1080P+1080P";
                        break;
                    case 7:
                        name = "1080P+1080P+1080P";
                        break;
                    case 8:
                        name = "4K60FPS";
                        break;
                    case 9:
                        name = "4K30FPS";
                        break;
                    case 10:
                        name = "2K60FPS";
                        break;
                    case 11:
                        name = "2K30";
                        break;
                    case 12:
                        name = "1080P60FPS";
                        break;
                    case 13:
                        name = "1080P30FPS";
                        break;
                    case 14:
                        name = "720P90FPS";
                        break;
                    case 15:
                        name = "720P60FPS ";
                        break;
                    case 16:
                        name = "5K30FPS";
                        break;
                }

            }
        }


        return name;
    }

    /**
     * Turns "1920x1080 30" into "1920x1080 30fps". Null input, or anything other than exactly two
     * single-space-separated tokens, logs a debug line and returns null; a double space yields an
     * empty token and fails the check.
     */
    public static String getFullNameWithFps( String videoSize){
        String value;
        if(videoSize == null){
            Logger.logDebug("ICatchUtils", "getFullName videoSize is null!");
            return null;
        }
        String[] temp = videoSize.split(" ");
        if((temp!= null) && (temp.length == 2))
        {
            value = temp[0] + " "+ temp[1] +"fps";
        }else{
            Logger.logDebug("ICatchUtils", "getFullName videoSize formate error!");
            return null;
        }
        Logger.logDebug("ICatchUtils", "getFullName fullName=" + value);
        return value;
    }

    /**
     * Combines the short name with the full text, e.g. "1920x1080 30" becomes "FHD30 1920x1080
     * 30fps". For an unlisted resolution such as "1000x500 25", the fallback's trailing space
     * produces "1000x500  1000x500 25fps". Null or malformed input returns null, as in
     * getFullNameWithFps.
     */
    public static String getFullVideoName(String videoSize){
        String value;
        if(videoSize == null){
            Logger.logDebug("ICatchUtils", "getFullName videoSize is null!");
            return null;
        }
        String[] temp = videoSize.split(" ");
        if(temp.length != 2){
            Logger.logDebug("ICatchUtils", "getFullName videoSize formate error!");
            return null;
        }
        String resolution = temp[0];
        String fps = temp[1];
        String resolutionName = resolution + " " + fps + "fps";
        value =  ICatchUtils.getResolutionName(resolution, fps)+
                " "+resolutionName;
        Logger.logDebug("ICatchUtils", "getFullName fullName=" + value);
        return value;
    }

    /**
     * Case-insensitive, so "IMG_0001_P.JPG" counts as a photo; null or empty names return false.
     */
    public static boolean isPhotoName(String originName){
        return !StringUtils.isEmpty(originName) &&
                originName.toLowerCase(Locale.ENGLISH).contains("_p.");
    }

    public static boolean isEventFile(String fileName){
        // "emr" is matched case-sensitively on the original name, while "event" is matched after
        // lowercasing, so "EMR_01.MP4" returns false but "Event_01.MP4" returns true.
        return !StringUtils.isEmpty(fileName) &&
                (fileName.contains("emr")|| fileName.toLowerCase(Locale.ENGLISH).contains("event"));
    }

    /**
     * Each element goes through String.valueOf, so a null element becomes the text "null"; a null
     * list returns null. The values are also logged as one comma-joined verbose line.
     */
    public static String[] listToStringArray(List<?> list){
        if(list == null){
            return null;
        }
        String[] retArray = new String[list.size()];
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++){
            retArray[i] = String.valueOf(list.get(i));
            sb.append(retArray[i]).append(",");
        }

        Logger.logVerbose("ICatchUtils","list:" + sb);
        return retArray;
    }

    /**
     * Only enlarges: if either side already reaches the target, the scale stays 1. Otherwise the
     * cross-multiplied comparison of aspect ratios picks the side that fills first. Example:
     * 800x600 into 1920x1080 gives 600*1920 = 1152000 > 800*1080 = 864000, so the scale is
     * 1080/600 = 1.8 and the result is 1440x1080.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap,float width,float height){
        if(bitmap==null){
            return bitmap;
        }
        float x=bitmap.getWidth();
        float y=bitmap.getHeight();
        float scale=1;
        // 只有宽高都小于目标尺寸时才放大
        if(x>=width || y>=height ){
            scale=1;
        } else if(y * width > x * height ){
            scale=height/y;
        } else if(y * width <= height * x){
            scale=width/x;
        }
        Matrix matrix=new Matrix();
        matrix.postScale(scale,scale);
        try{
            // On OutOfMemoryError the input bitmap is recycled and null is returned, so callers
            // must handle null and must not use the bitmap they passed in afterwards.
            bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        }catch(OutOfMemoryError e){
            Logger.logError("ICatchUtils" ,"zoomBitmap OutOfMemoryError");
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }

        return bitmap;
    }


    /**
     * Each constant holds a GMT label, a city name (empty for some) and the offset in hours as a
     * float, with fractions for half and quarter hours; for example, 5.75 is +05:45.
     */
    public enum GKTimezone{
        GPS_TIMEZONE_WEST12("GMT-12:00","Kwajalein",-12.0f),
        GPS_TIMEZONE_WEST11("GMT-11:00","Eastern Samoa",-11.0f),
        GPS_TIMEZONE_WEST10("GMT-10:00","Hawaii",-10.0f),
        GPS_TIMEZONE_WEST9_5("GMT-09:30","Marquesas Islands",-9.5f),
        GPS_TIMEZONE_WEST9("GMT-09:00","Alaska",-9.0f),
        GPS_TIMEZONE_WEST8("GMT-08:00","Los Angeles",-8.0f),
        GPS_TIMEZONE_WEST7("GMT-07:00","Arizona",-7.0f),
        GPS_TIMEZONE_WEST6("GMT-06:00","Chicago",-6.0f),
        GPS_TIMEZONE_WEST5("GMT-05:00","New York",-5.0f),
        GPS_TIMEZONE_WEST4_5("GMT-04:30","",-4.5f),
        GPS_TIMEZONE_WEST4("GMT-04:00","Caracas",-4.0f),
        GPS_TIMEZONE_WEST3_5("GMT-03:30","Newfoundland",-3.5f),
        GPS_TIMEZONE_WEST3("GMT-03:00","Buenos Aires",-3.0f),
        GPS_TIMEZONE_WEST2("GMT-02:00","Mid-Atlantic",-2.0f),
        GPS_TIMEZONE_WEST1("GMT-01:00","Azores Islands",-1.0f),
        GPS_TIMEZONE_0("GMT+00:00","London",0f),
        GPS_TIMEZONE_EAST1("GMT+01:00","Berlin,Paris,Rome,Madrid",1.0f),
        GPS_TIMEZONE_EAST2("GMT+02:00","Cairo",2.0f),
        GPS_TIMEZONE_EAST3("GMT+03:00","Moscow",3.0f),
        GPS_TIMEZONE_EAST3_5("GMT+03:30","Tehran",3.5f),
        GPS_TIMEZONE_EAST4("GMT+04:00","Dubai",4.0f),
        GPS_TIMEZONE_EAST4_5("GMT+04:30","Kabul",4.5f),
        GPS_TIMEZONE_EAST5("GMT+05:00","Islamabad",5.0f),
        GPS_TIMEZONE_EAST5_5("GMT+05:30","New Delhi",5.5f),
        GPS_TIMEZONE_EAST5_75("GMT+05:45","Kathmandu",5.75f),
        GPS_TIMEZONE_EAST6("GMT+06:00","Dhaka",6f),
        GPS_TIMEZONE_EAST6_5("GMT+06:30","Yangon",6.5f),
        GPS_TIMEZONE_EAST7("GMT+07:00","Bangkok",7.0f),
        GPS_TIMEZONE_EAST8("GMT+08:00","Beijing",8.0f),
        GPS_TIMEZONE_EAST8_75("GMT+08:45","",8.75f),
        GPS_TIMEZONE_EAST9("GMT+09:00","Tokyo",9.0f),
        GPS_TIMEZONE_EAST9_5("GMT+09:30","Darwin",9.5f),
        GPS_TIMEZONE_EAST10("GMT+10:00","Sydney",10.0f),
        GPS_TIMEZONE_EAST10_5("GMT+10:30","DarwinDST",10.5f),
        GPS_TIMEZONE_EAST11("GMT+11:00","Solomon Islands",11.0f),
        GPS_TIMEZONE_EAST11_5("GMT+11:30","",11.5f),
        GPS_TIMEZONE_EAST12("GMT+12:00","Wellington",12.0f),
        GPS_TIMEZONE_EAST12_75("GMT+12:45","",12.75f);

        public final String gmtLabel;
        public final String cityName;
        public final float timeOffset;
        private GKTimezone(String gmtLabel,String cityName,float timeOffset) {
            this.gmtLabel = gmtLabel;
            this.cityName = cityName;
            this.timeOffset = timeOffset;
        }

        /**
         * Builds a new array on each call, listing the constants from -12 to +12.75 in declaration
         * order, so a caller may change its copy without affecting others.
         */
        public static GKTimezone[] getAllTimezones(){
            GKTimezone[] mTimezoneList = {GPS_TIMEZONE_WEST12,GPS_TIMEZONE_WEST11,GPS_TIMEZONE_WEST10,GPS_TIMEZONE_WEST9_5,GPS_TIMEZONE_WEST9,
                    GPS_TIMEZONE_WEST8,GPS_TIMEZONE_WEST7,GPS_TIMEZONE_WEST6,GPS_TIMEZONE_WEST5,GPS_TIMEZONE_WEST4_5,GPS_TIMEZONE_WEST4,
                    GPS_TIMEZONE_WEST3_5,GPS_TIMEZONE_WEST3,GPS_TIMEZONE_WEST2,GPS_TIMEZONE_WEST1,GPS_TIMEZONE_0,GPS_TIMEZONE_EAST1,
                    GPS_TIMEZONE_EAST2,GPS_TIMEZONE_EAST3,GPS_TIMEZONE_EAST3_5,GPS_TIMEZONE_EAST4,GPS_TIMEZONE_EAST4_5,
                    GPS_TIMEZONE_EAST5,GPS_TIMEZONE_EAST5_5,GPS_TIMEZONE_EAST5_75,GPS_TIMEZONE_EAST6,GPS_TIMEZONE_EAST6_5,
                    GPS_TIMEZONE_EAST7,GPS_TIMEZONE_EAST8,GPS_TIMEZONE_EAST8_75,GPS_TIMEZONE_EAST9,GPS_TIMEZONE_EAST9_5,
                    GPS_TIMEZONE_EAST10,GPS_TIMEZONE_EAST10_5,GPS_TIMEZONE_EAST11,GPS_TIMEZONE_EAST11_5,GPS_TIMEZONE_EAST12,GPS_TIMEZONE_EAST12_75};
            return mTimezoneList;
        }
    }

    /**
     * displayName is computed once per constant when the enum is initialised. Only the first two
     * letters of the locale string are used, and the language is named in its own language; for
     * example, "de_DE" becomes the German name for German before ParseUtils.formatName is applied.
     */
    public enum  GKLanguage {
        PTP_LANG_ENGLISH("en_US"),
        PTP_LANG_S_CHINESE("zh_CN"),
        PTP_LANG_T_CHINESE("zh_TW"),
        PTP_LANG_SPANISH("es_ES"),
        PTP_LANG_CZECH("cs_CZ"),
        PTP_LANG_DUTCH("nl_NL"),
        PTP_LANG_FRENCH("fr_FR"),
        PTP_LANG_GREEK("el_EL"),
        PTP_LANG_HUNGARY("hu_HU"),
        PTP_LANG_ITALIAN("it_IT"),
        PTP_LANG_INDONESIAN("in_IN"),
        PTP_LANG_MALAY("ms_MY"),
        PTP_LANG_POLISH("pl_PL"),
        PTP_LANG_PORTUGESE("pt_PT"),
        PTP_LANG_RUSSIAN("ru_RU"),
        PTP_LANG_ROMANIAN("ro_RO"),
        PTP_LANG_GERMAN("de_DE"),
        PTP_LANG_SWEDISH("sv_SE"),
        PTP_LANG_TURKISH("tr_TR"),
        PTP_LANG_CROATION("hr_HR"),
        PTP_LANG_ARABIC("ar_AR"),
        PTP_LANG_THAI("th_TH"),
        PTP_LANG_JAPANESE("ja_JP"),
        PTP_LANG_KOREAN("ko_KR"),
        PTP_LANG_MAX("en_US");

        public final String displayName;

        private GKLanguage(String localeName){
            // Both Chinese variants are hard-coded because a two-letter Locale cannot tell
            // simplified from traditional script.
            if("zh_CN".equals(localeName)){
                displayName = "简体中文";
            }else if("zh_TW".equals(localeName)){
                displayName = "繁體中文";
            }else {
                // substring(0, 2) needs a locale string of at least two characters, which every
                // constant here has.
                Locale aLocale = new Locale(localeName.substring(0, 2));
                displayName = ParseUtils.formatName(aLocale.getDisplayName(aLocale));
            }
        }

        /**
         * Returns a new array of all 25 constants in declaration order. PTP_LANG_MAX comes last
         * and, built from "en_US", has the same displayName as PTP_LANG_ENGLISH.
         */
        public static GKLanguage[] getAllLanguages(){
            GKLanguage[] allLanguages =
                    {PTP_LANG_ENGLISH,
                            PTP_LANG_S_CHINESE,
                            PTP_LANG_T_CHINESE,
                            PTP_LANG_SPANISH,
                            PTP_LANG_CZECH,
                            PTP_LANG_DUTCH,
                            PTP_LANG_FRENCH,
                            PTP_LANG_GREEK,
                            PTP_LANG_HUNGARY,
                            PTP_LANG_ITALIAN,
                            PTP_LANG_INDONESIAN,
                            PTP_LANG_MALAY,
                            PTP_LANG_POLISH,
                            PTP_LANG_PORTUGESE,
                            PTP_LANG_RUSSIAN,
                            PTP_LANG_ROMANIAN,
                            PTP_LANG_GERMAN,
                            PTP_LANG_SWEDISH,
                            PTP_LANG_TURKISH,
                            PTP_LANG_CROATION,
                            PTP_LANG_ARABIC,
                            PTP_LANG_THAI,
                            PTP_LANG_JAPANESE,
                            PTP_LANG_KOREAN,
                            PTP_LANG_MAX
                    };
            return  allLanguages;
        }
    }


}
