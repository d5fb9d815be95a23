/*
 * Holds the state of one AI processing task and derives its expected finish time and a 0–100
 * progress value from status, start time and expected duration.
 */
package com.dalterex.app.core.modules.skin.model;

import app.util3.TimeUtils;

public class AiTaskInfo {
    public int id; //记录的ID
    public int status; //0: 未上传、1：进行中 2:完成 16:丢弃 17:超时
    public static final int STATUS_UNDO = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_DROP = 16;
    public static final int STATUS_TIMEOUT = 17;

    public static final int STATUS_DONE_AND_TELL = 18;
    public static final int STATUS_DONE_AND_NORMAL = 19;

    public int lineupNum;//排队数量
    public int expectDuration;//预期耗时,s

    public int costDuration;//用时，s
    public long startTime;//开始时间
    public long createTime; //创建时间
    public long doneTime; //完成时间

    public String outputUrl; //输出URL

    public String localPath; //本地路径

    /**
     * expectDuration is in seconds and is scaled to milliseconds before adding, so a start of
     * 10:00 with 90 s expected shows "10:01". Without a start time the result is empty.
     */
    public String expectTimeStr(){
        if(startTime > 0) {
            long endTime = startTime + expectDuration*1000L;
            return TimeUtils.format(endTime, "HH:mm", true);
        }
        return "";
    }

    /**
     * While a task runs, progress is elapsed seconds over expectDuration. 30 s of 60 gives 50, and
     * 200 s of 60 gives 333, capped at 99, so only a done status reports 100. STATUS_DROP,
     * STATUS_TIMEOUT and STATUS_DONE_AND_TELL fall through to 0.
     */
    public int getAiProcessProgress(){
        if(status == STATUS_UNDO){
            return 0;
        }else if(status == STATUS_DONE || status == STATUS_DONE_AND_NORMAL){
            return 100;
        }else if(status == STATUS_DOING){
            long processTime = (System.currentTimeMillis()-startTime)/1000;
            if(processTime > 0 && expectDuration  > 0) {
                int pro = (int) ((processTime * 100) / expectDuration);
                pro = Math.min(pro, 99);//进行中的，返回0-99
                return pro;
            }else{
                return   0;
            }
        }
        return 0;
    }

    public long totalSize = 0;
    public long downedSize = 0;


    public int downStatus = 1;
    /**
     * Moves a task from STATUS_UNDO to STATUS_DOING and stamps startTime only when it has no queue
     * ahead and has not started. Any other state is left alone, so repeated calls do not reset the
     * start.
     */
    public void updateQueueData(){
        if(lineupNum <= 0 && startTime <= 0 && status == STATUS_UNDO) {
            startTime = System.currentTimeMillis();//无需排队，直接进入进行中
            status = STATUS_DOING;
        }
    }
}
