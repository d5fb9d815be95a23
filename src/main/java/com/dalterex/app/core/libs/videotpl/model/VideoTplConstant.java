/*
 * Collects the shared constants of the template feature: negative int error codes, the two tpl_tag
 * values, and string identifiers for transition and animation types. Several transition kinds also
 * have a numeric-string form in the _IOS constants, such as TYPE_FLASH_BLACK ("flash_black")
 * beside TYPE_FLASH_BLACK_IOS ("2").
 */
package com.dalterex.app.core.libs.videotpl.model;

public class VideoTplConstant {

    /**
     * The five error codes are distinct negative values from -1 to -5.
     */
    public static final int ERROR_CODE_UNKNOWN = -1; // 未知错误
    public static final int ERROR_CODE_NO_TPL = -2; // 没有模板
    public static final int ERROR_CODE_NO_FILE = -3; // 素材文件缺失
    public static final int ERROR_CODE_DOWNLOAD_FAIL = -4; // 素材文件下载失败
    public static final int ERROR_CODE_FILES_LOW = -5; // 素材文件不足

    /**
     * These are the tag strings MakeSameVideoTemplate.tpl_tag is described as holding. Its
     * compareTo only checks whether a tag is empty, not which of these it is.
     */
    public static final String TPL_TYPE_NEW = "new"; // 最新模板
    public static final String TPL_TYPE_VIP = "vip"; // vip模板

    // 转场类型
    public static final String TYPE_BLUR = "blur";

    public static final String TYPE_BLUR_SLIDE_RIGHT = "blur_slide_right";
    public static final String TYPE_BLUR_PUSH_RIGHT = "blur_push_right";

    public static final String TYPE_BLUR_SLIDE_LEFT = "blur_slide_left";
    public static final String TYPE_BLUR_PUSH_LEFT = "blur_push_left";

    public static final String TYPE_BLUR_VERTICAL_DOWN = "blur_vertical_down";
    public static final String TYPE_BLUR_VERTICAL_UP = "blur_vertical_up";
    public static final String TYPE_BLUR_ZOOM = "blur_zoom";

    /**
     * Kept as strings like the other types, so they compare with equals as text rather than as
     * numbers.
     */
    public static final String TYPE_BLUR_ZOOM_IOS = "117";
    public static final String TYPE_BLUR_VERTICAL_DOWN_IOS = "121"; // 垂直下方模糊
    public static final String TYPE_ZOOM_INNER_BLUR_IOS = "120"; // 缩小模糊

    public static final String TYPE_DISSOLVE = "dissolve";
    public static final String TYPE_DOORWAY = "doorway";
    public static final String TYPE_DIRECTION_AL_WIPE = "direction_al_wipe";
    public static final String TYPE_DIRECTION_WIPE = "direction_wipe";

    public static final String TYPE_FLASH_BLACK = "flash_black";
    public static final String TYPE_FLASH_BLACK_IOS = "2";
    public static final String TYPE_FLASH_BLACK_2_IOS = "122"; // 黑闪2

    public static final String TYPE_FLASH_WHITE = "flash_white";
    public static final String TYPE_FADE_COLOR = "fade_color"; // 渐变色
    public static final String TYPE_SIMPLE_ZOOM = "simple_zoom";

    public static final String TYPE_CIRCLE_OPEN = "circle_open";
    public static final String TYPE_MORPH = "morph";

    public static final String TYPE_CROSS_ZOOM = "cross_zoom";
    public static final String TYPE_RADIAL = "radial";

    public static final String TYPE_LEFT_SLIDE = "left_slide";
    public static final String TYPE_LEFT_SLIDE_IOS = "3";
    public static final String TYPE_RIGHT_SLIDE = "right_slide";

    public static final String TYPE_ANIMATION_FADE_IN_SCALE_OUT = "fade_in_scale_out"; // 淡入淡出效果
    public static final String TYPE_ANIMATION_FADE_IN = "fade_in"; // 淡入效果
    public static final String TYPE_ANIMATION_FADE_OUT = "fade_out"; // 淡出效果
    public static final String TYPE_ANIMATION_SLIDE_IN_RIGHT = "slide_in_right"; // 右入场效果
    public static final String TYPE_ZOOM_OUT_BLUR = "zoom_out_blur";
}
