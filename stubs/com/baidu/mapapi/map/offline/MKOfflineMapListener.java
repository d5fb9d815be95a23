// Stand-in for the Baidu Map SDK (not served): told about offline map downloads.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
