/*
 * Describes one playback segment by name, start and end time, duration, compression ratio, alarm
 * timestamps and split points, and edits these in place as segments are joined or partly deleted.
 * appendFile stretches a segment over the next one and records where they met. delPartFile trims
 * the head or the tail, or cuts a middle range out and returns the tail as a new object, moving
 * over the alarm and split points that fall past the cut. Static helpers read a compression ratio
 * and a file kind from the name, clone copies both lists, and compareTo orders by startTime.
 */
package com.dalterex.app.core.modules.camera.livemgr.model;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 列表视频文件的信息
 * 
 * 
 */
public class PlaybackFileInfo implements Cloneable, Comparable<PlaybackFileInfo> {

    /**
     * g-sensor生成的视频默认的时长
     */
    public static final int G_SENSOR_DURATION = 10;

    /**
     * Matched against the upper-cased name; group 4 is the number that getCompressRaitoByName
     * reads as the ratio.
     */
    public static final String PLAYBACK_FILENAME_PATTERN = "(S|Q)_([0-9]{14})_([0-9]{0,5})_([0-9]{0,5})((_S|_A|_H)?).MP4";
    private static String TAG = "PlaybackFileInfo";

    public String name;
    /**
     * 开始时间
     */
    public long startTime;
    /**
     * 结束时间
     */
    public long endTime;
    public long duration;

    /**
     * 压缩倍数, 此变量2.0时, 文件对应的播放时长为服务器文件时长的1/2左右
     */
    public float compressRaito = 1.0f;
    /**
     * g-sensor预警时间轴 点 ; 报警文件用的精确时间戳
     */
    public List<Long> warnTimeList = new ArrayList<Long>();
    /**
     * 分割时间(文件是不是分割了x个文件，用于mp4播放时用,)
     */
    public List<Long> splitTimeList;
    /**
     * 放大倍数的开始 ;箭头的初始坐标
     */
    public int scaleStart;
    /**
     * 放大倍数的结束 ; 箭头的终点坐标
     */
    public int scaleEnd;
    
    public int cropStart;
    public int cropEnd;
    
    public long fileSize;
    /**
     * 是不是要删除
     */
    public boolean isDelete = false;

    /**
     * 构建普通文件/有分割处文件
     * 
     */
    public PlaybackFileInfo(String name, long startTime, long endTime, long pDuration, float compressRaito) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = pDuration;
        // Negative durations are clamped to 0. The same clamp is repeated after every time edit
        // below.
        if (duration < 0) {
            duration = 0;
        }
        this.compressRaito = compressRaito;
    }

    /**
     * 构建普通文件/有分割处文件
     * 
     */
    public PlaybackFileInfo(String name, long startTime, long endTime, long pDuration, float compressRaito,
            List<Long> splitTimeList) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = pDuration;
        if (duration < 0) {
            duration = 0;
        }
        this.compressRaito = compressRaito;
        // An empty list leaves splitTimeList null, the same state the other constructors leave.
        if (splitTimeList.size() > 0) {
            this.splitTimeList = splitTimeList;
        }
    }

    /**
     * 构建带文件大小的文件
     */
    public PlaybackFileInfo(String name, long startTime, long endTime, long duration, float compressRaito, long fileSize) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        // The parameter shadows the field here, so the check reads the argument and writes the
        // field.
        if (duration < 0) {
            this.duration = 0;
        }
        this.compressRaito = compressRaito;
        this.fileSize = fileSize;
    }
    
    public PlaybackFileInfo() {
    }

    /**
     * 根据名称获取压缩倍率
     *
     * @param name
     * @return
     */
    public static float getCompressRaitoByName(String name) {
        // A null name, or one that does not match the pattern, keeps the default ratio of 1.0.
        float cr = 1.0f;
        if (name != null) {
            Pattern pattern = Pattern.compile(PLAYBACK_FILENAME_PATTERN);
            // Upper-casing with a fixed English locale lets lower-case names match the upper-case
            // pattern whatever the device locale is.
            Matcher matcher = pattern.matcher(name.toUpperCase(Locale.ENGLISH));
            if (matcher.matches()) {
                LogUtils.logVerbose(TAG, "name:" + name + ":" + "matcher PLAYBACK_FILENAME_PATTERN");
                cr = Float.parseFloat(matcher.group(4));
            }
        }
        return cr;
    }

    /**
     * 根据名称判断是不是Q或S文件
     *
     * @param name
     * @return
     */
    public static boolean isSFile(String name) {
        // Finds S_ or Q_ anywhere in the name, while isGsensorFile checks only the prefix.
        return name.contains("S_") || name.contains("Q_");
    }

    public static boolean isGsensorFile(String name) {
        return name.startsWith("G_") || name.startsWith("U_");
    }

    /**
     * 往列表文件最后追加一个文件
     */
    public void appendFile(PlaybackFileInfo nextRearFile) {
        // Takes the later file's end and records its start as a split point. For example, this
        // 100-200 appended with 200-300 becomes 100-300 with duration 200 and splitTimeList [200].
        // The alarms of the later file are not copied.
        this.endTime = nextRearFile.endTime;
        duration = this.endTime - startTime;
        if (duration < 0) {
            duration = 0;
        }
        if (this.splitTimeList == null) {
            this.splitTimeList = new ArrayList<Long>();
        }
        this.splitTimeList.add(nextRearFile.startTime);
    }

    @Override
    public Object clone() {
        PlaybackFileInfo o = null;
        try {
            // super.clone copies fields shallowly, so both lists are replaced with new ArrayLists;
            // edits to the copy's lists then leave the original's lists untouched.
            o = (PlaybackFileInfo) super.clone();
            if (warnTimeList != null) {
                List<Long> cloneAlarmList = new ArrayList<Long>();
                cloneAlarmList.addAll(warnTimeList);
                o.warnTimeList = cloneAlarmList;
            }
            if (splitTimeList != null) {
                List<Long> cloneSplitList = new ArrayList<Long>();
                cloneSplitList.addAll(splitTimeList);
                o.splitTimeList = cloneSplitList;
            }
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * 根据已删除部分文件,处理alarmTimeList,splitTimeList,duration信息<br>
     * 删除中间时间段时, 返回被分出的后半部分文件
     *
     * @param rearDelFile
     * @return
     */
    public PlaybackFileInfo delPartFile(PlaybackFileInfo rearDelFile) {
        PlaybackFileInfo secondPartFile = null;
        // Head case: the deleted part starts where this file starts, so the file now begins where
        // that part ends. Alarms before the new start are dropped and the first split point is
        // removed.
        if (rearDelFile.startTime == startTime) {// 删除开头部分
            startTime = rearDelFile.endTime;
            duration = endTime - startTime;
            if (duration < 0) {
                duration = 0;
            }
            Iterator<Long> alarmItr = warnTimeList.iterator();
            while (alarmItr.hasNext()) {
                Long nextAlarmTime = alarmItr.next();
                if (nextAlarmTime < startTime) {
                    alarmItr.remove();
                }
            }
            if (splitTimeList != null) {
                splitTimeList.remove(0);
                if (splitTimeList.size() == 0) {
                    splitTimeList = null;
                }

            }
        } else if (rearDelFile.endTime == endTime) {// 删除结尾部分
            // Tail case: the file now ends where the deleted part begins. Alarms after that point
            // and the last split point are dropped.
            endTime = rearDelFile.startTime;
            duration = endTime - startTime;
            if (duration < 0) {
                duration = 0;
            }

            Iterator<Long> alarmItr = warnTimeList.iterator();
            while (alarmItr.hasNext()) {
                Long nextAlarmTime = alarmItr.next();
                if (nextAlarmTime > endTime) {
                    alarmItr.remove();
                }
            }
            if (splitTimeList != null && splitTimeList.size() > 0) {
                splitTimeList.remove(splitTimeList.size() - 1);
                if (splitTimeList.size() == 0) {
                    splitTimeList = null;
                }
            }
        } else {
            // Middle case: for example, this 0-100 with the part 40-60 removed becomes 0-39. A new
            // 60-100 file, named after the deleted part, is returned with duration 40.
            secondPartFile = new PlaybackFileInfo(rearDelFile.name, rearDelFile.endTime, endTime, endTime
                    - rearDelFile.endTime, compressRaito);
            this.endTime = rearDelFile.startTime - 1;
            duration = endTime - startTime;
            if (duration < 0) {
                duration = 0;
            }
            Iterator<Long> alarmItr = warnTimeList.iterator();
            while (alarmItr.hasNext()) {
                Long nextAlarmTime = alarmItr.next();
                if (nextAlarmTime > endTime) {
                    // Alarms inside the removed range are dropped from both files. Alarms at or
                    // after the tail's start move to the tail.
                    if (nextAlarmTime >= secondPartFile.startTime) {
                        secondPartFile.warnTimeList.add(nextAlarmTime);
                    }
                    alarmItr.remove();
                }
            }

            List<Long> secondSplitList = new ArrayList<Long>();
            if (splitTimeList != null) {
                Iterator<Long> splitItr = splitTimeList.iterator();
                while (splitItr.hasNext()) {
                    Long nextSplitTime = splitItr.next();
                    // Split points at or past the new end leave this file. Only the ones strictly
                    // after the tail's start go to the tail's list, and that list is attached only
                    // when it is non-empty.
                    if (nextSplitTime >= endTime) {
                        if (nextSplitTime > secondPartFile.startTime) {
                            secondSplitList.add(nextSplitTime);
                        }
                        splitItr.remove();
                    }
                }
            }
            if (secondSplitList.size() > 0) {
                secondPartFile.splitTimeList = secondSplitList;
            }
        }
        return secondPartFile;
    }

    @Override
    public String toString() {
        return "PlaybackFileInfo [name=" + name + ", startTime=" + startTime + ", endTime=" + endTime + ", duration="
                + duration + ", warnTimeList=" + warnTimeList + ", splitTimeList=" + splitTimeList + ", scaleStart="
                + scaleStart + ", scaleEnd=" + scaleEnd + ", isDelete=" + isDelete + "]";
    }

    @Override
    public int compareTo(PlaybackFileInfo another) {
        int ret;
        // A null argument sorts before this object.
        if (null == another) {
            ret = 1;
        } else {
            if (this.startTime > another.startTime) {
                ret = 1;
            } else if (this.startTime < another.startTime) {
                ret = -1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }
}
