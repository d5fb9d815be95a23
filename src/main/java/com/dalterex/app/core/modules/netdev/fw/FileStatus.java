package com.dalterex.app.core.modules.netdev.fw;

/** Upload states of a cloud file; status is the code stored on the file. */
public enum FileStatus {
    NEW(0),
    UPLOADING(1),
    FINISH(2);

    public final int status;

    FileStatus(int status) {
        this.status = status;
    }
}
