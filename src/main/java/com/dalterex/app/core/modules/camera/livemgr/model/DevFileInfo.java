/*
 * Holds one device file on top of the fields from PlayerFileBase, adding a match value, a deletion
 * flag and a thumbnail URL. It gives a playback length and orders files by startTime so that lists
 * of them can be sorted.
 */
package com.dalterex.app.core.modules.camera.livemgr.model;

import com.dalterex.libs.player.PlayerFileBase;

/**
 * 设备文件信息
 * <p/>
 * 主要公共属性在{@link PlayerFileBase}中
 * 
 */
public class DevFileInfo extends PlayerFileBase implements Comparable<DevFileInfo> {
	
	public static int MATCHVAL_NOT_DG = 0;
	public static int MATCHVAL_ONLY_BIG = 1;
	public static int MATCHVAL_ONLY_SMALL = 2;
	public static int MATCHVAL_ALL = 3;
	
	
	public int matchval = MATCHVAL_NOT_DG;
	public boolean s3IsDelet;
	public String s3ThumbUrl = "";
	

	
	/**
	 * 获取播放时长(毫秒)
	 * 
	 * @return
	 */
	public long getPlayDurationMs() {
		// Divides the file span by compressRaito. For example, start 0, end 20 and ratio 2.0 give
		// 10, which is returned as 10000 ms.
		float duration = (endTime - startTime) / compressRaito;
		// Any span below one unit is raised to 1, so the result is never under 1000.
		if (duration < 1.0f) {
			duration = 1.0f;
		}
		return (long) (duration * 1000f);
	}
	
	
	@Override
	public String toString() {
		return "DevFileInfo{" +
				"name:" + this.name + ",startTime:" + startTime + ",endTime:" + endTime + ",compressRaito=" + compressRaito +
					",s3ThumbUrl=" + s3ThumbUrl + 
				"}";
	}
	
	@Override
	public int compareTo(DevFileInfo another) {
		int ret;
		// A null argument sorts before this object.
		if (null == another) {
			ret = 1;
		}else{
			if (this.startTime > another.startTime) {
				ret = 1;
			}else if(this.startTime < another.startTime) {
				ret = -1;
			}else {
				ret = 0;
			}
		}
		return ret;
	}
	
}
