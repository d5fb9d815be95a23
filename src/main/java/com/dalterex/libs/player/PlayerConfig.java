package com.dalterex.libs.player;

/**
 * Player-wide settings: whether the current player type can play the source (cleared to 0 by a
 * player that fails, so the next type is tried), the folder for the play cache, and debug logs.
 */
public class PlayerConfig {
    public static volatile int isSupportCurPlayer = 1;
    public static boolean IS_DEV_MOD = false;
    public static boolean IS_SHOW_DECODER_LOG = false;
    public static boolean isShowDropFrameNum = false;
    private static String cacheDir = "";

    public static String getCacheDir() {
        return cacheDir;
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }
}
