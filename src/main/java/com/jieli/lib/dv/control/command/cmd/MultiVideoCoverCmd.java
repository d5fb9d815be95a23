/*
 * Requests cover images for several video files through MULTI_COVER_FIGURE as a PUT and tracks
 * progress from replies. Paths go out numbered as path_0, path_1 and so on; each reply's integer
 * "status" sets ready (0) and finish (1), and error type 11 records the failing path.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>description：多个视频封面
 */
public class MultiVideoCoverCmd extends BaseCmd {

    /**
     * 视频文件路径，按序号以 path_0、path_1... 发送
     */
    private List<String> filePaths;

    /**
     * 状态为0时表示准备就绪
     */
    private boolean ready;

    /**
     * 转换封面失败的文件名
     */
    private String failedPath;

    /**
     * 是否完成创建封面（状态为1）
     */
    private boolean finish;

    public MultiVideoCoverCmd() {
        super("MULTI_COVER_FIGURE", "PUT");
        // An empty default list lets getTopicParam run before setFilePaths, yielding an empty map.
        filePaths = new ArrayList<>();
    }

    public String getFailedPath() {
        return failedPath;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        for (int i = 0; i < filePaths.size(); i++) {
            params.put("path_" + i, filePaths.get(i));
        }
        return params;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Both flags are recomputed on every reply: status 0 gives ready true and finish false,
        // status 1 the reverse, and a missing status (-1) or any other number clears both.
        int status = object.optInt("status", -1);
        ready = status == 0;
        finish = status == 1;
        // failedPath is only set here and never cleared, so after a later reply without error 11
        // it still holds the earlier path.
        if (getErrorType() == 11) {
            failedPath = object.optString("path");
        }
        return 0;
    }
}
