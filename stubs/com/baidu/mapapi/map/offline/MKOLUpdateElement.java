// Stand-in for the Baidu Map SDK (not served): the download state of one offline city.
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public LatLng geoPt;
    public int size;
    public int serversize;
    public boolean update;
}
