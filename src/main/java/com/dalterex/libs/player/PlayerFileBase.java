package com.dalterex.libs.player;

/**
 * The fields a player file shares: its name, the time span it covers and its compression ratio.
 */
public abstract class PlayerFileBase {
    public String name;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 结束时间
     */
    public long endTime;
    /**
     * 压缩倍数, 此变量2.0时, 文件对应的播放时长为服务器文件时长的1/2左右
     */
    public float compressRaito = 1.0f;
}
