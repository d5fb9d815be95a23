/*
 * Asks the device to delete a batch of files via FILES_DELETE as a PUT and reports the result.
 * getTopicParam numbers the paths as path_0, path_1 and so on; parseTopicParam sets success from
 * "status" and, when getErrorType() returns 11, records the failing path and forces success to
 * false.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>description：删除文件
 */
public class DeleteFilesCmd extends BaseCmd {
    /**
     * 要删除的文件路径，按序号以 path_0、path_1... 发送
     */
    private List<String> filePaths;
    /**
     * 删除状态
     */
    private boolean success;
    /**
     * 删除失败的文件名
     */
    private String failedPath;


    public DeleteFilesCmd() {
        super("FILES_DELETE", "PUT");
        // Starting with an empty list lets getTopicParam run before setFilePaths, producing an
        // empty map.
        filePaths = new ArrayList<>();
    }

    public String getFailedPath() {
        return failedPath;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        for (int i = 0; i < filePaths.size(); i++) {
            // Keys follow list order, so ["a.mov", "b.jpg"] becomes path_0=a.mov and path_1=b.jpg;
            // a repeated path is sent twice under different keys.
            params.put("path_" + i, filePaths.get(i));
        }
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        success = "1".equals(object.optString("status"));
        // Checked after status so error type 11 overrides a "1" status; failedPath is not cleared
        // in other cases, so it keeps any earlier value.
        if (getErrorType() == 11) {
            failedPath = object.optString("path");
            success = false;
        }
        return 0;
    }
}
