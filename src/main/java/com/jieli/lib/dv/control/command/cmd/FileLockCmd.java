/*
 * Locks or unlocks one file on the device through FILE_LOCK as a PUT. setFileLock sets path and
 * lock together before the request is built, which sends them as "path" and "status" ("1" locked,
 * "0" unlocked); a reply updates only lock.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：锁文件
 */
public class FileLockCmd extends BaseCmd {
    /**
     * path
     */
    private String path;
    /**
     * lock_status
     */
    private boolean lock;

    public FileLockCmd() {
        super("FILE_LOCK", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("path",path);
        params.put("status",lock?"1":"0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // path is not read back, so it keeps what setFileLock gave it; a status other than "1"
        // reads as unlocked.
        lock = "1".equals(object.optString("status"));
        return 0;
    }

    /**
     * 锁定文件
     *
     * @param path 文件路径
     * @param lock true 锁住 false 不锁
     */
    public void setFileLock(String path, boolean lock) {
        this.path = path;
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
