package com.jieli.lib.dv.control.command;

import android.text.TextUtils;

import com.jieli.lib.dv.control.json.bean.CmdInfo;

import java.util.HashMap;

/**
 * 命令缓存操作
 */
public final class CommandCache {
    /**
     * Singleton map from command topic to pending callback. Access is synchronized on this cache, so
     * callers on different threads share it safely.
     */
    private final String logTag = CommandCache.class.getSimpleName();
    private final HashMap commandMap;

    public static CommandCache getInstance() {
        return CommandCache.InstanceHolder.getInstance();
    }

    private CommandCache() {
         commandMap = new HashMap<String, CommandCallback>();
    }

    /**
     * 获取缓存中命令回调
     * @param topic 命令标识
     * @return 缓存中命令回调
     */
    public synchronized CommandCallback getCommand(String topic) {
        return (CommandCallback) commandMap.get(topic);
    }

    /**
     * 添加缓存一条命令
     * @param topic     命令标识
     * @param callback  命令回调
     */
    public synchronized void putCommand(String topic, CommandCallback callback) {
        // Empty topics and null callbacks are ignored. A second command with the same topic
        // replaces the earlier pending callback.
        if (TextUtils.isEmpty(topic) || callback == null) return;
        commandMap.put(topic, callback);
    }

    public synchronized void release() {
        commandMap.clear();
    }

    /**
     * 移除缓存中命令回调
     * @param cmdInfo 命令
     * @return 缓存中命令回调
     */
    public CommandCallback removeCommand(CmdInfo cmdInfo) {
        if (cmdInfo != null) {
            return removeCommand(cmdInfo.getTopic());
        }
        return null;
    }

    /**
     * 移除缓存中命令回调
     * @param topic 命令标识
     * @return 缓存中命令回调
     */
    public synchronized CommandCallback removeCommand(String topic) {
        return (CommandCallback) commandMap.remove(topic);
    }

    /**
     * 静态内部类
     */
    public static abstract class InstanceHolder {
        private final static CommandCache instance = new CommandCache();

        public static CommandCache getInstance() {
            return instance;
        }
    }
}
