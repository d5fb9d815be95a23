/*
 * Describes one clip slot of a template: its start, duration and rate, an int ar_composition
 * value, and optional grid, filter and transition settings. It also records the local file path
 * that fills the slot. Apart from toString, it only stores values.
 */
package com.dalterex.app.core.libs.videotpl.model;

public class VideoClipsBean {
    private String id;
    private float start;
    /**
     * Maximised by MakeSameVideoTemplate.getMaxVideoClipDuration and summed by
     * getTotalVagueDuration, both of which round up to whole units.
     */
    private float duration;
    private float rate;
    private int ar_composition;
    private GridBean grid;
    private FilterBean filter;
    /**
     * 转场动画信息
     */
    private TransitionsBean transition;

    // 本地文件路径
    private String localFilePath;

    public int getAr_composition() {
        return ar_composition;
    }

    public float getDuration() {
        return duration;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public GridBean getGrid() {
        return grid;
    }

    public String getId() {
        return id;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public float getRate() {
        return rate;
    }

    public float getStart() {
        return start;
    }

    public TransitionsBean getTransition() {
        return transition;
    }

    public void setAr_composition(int ar_composition) {
        this.ar_composition = ar_composition;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    public void setGrid(GridBean grid) {
        this.grid = grid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setTransition(TransitionsBean transition) {
        this.transition = transition;
    }

    @Override
    public String toString() {
        // Nested grid, filter and transition beans print through their own toString, and an unset
        // one prints as null.
        return "VideoClipsBean{" +
                "id='" + id + '\'' +
                ", start=" + start +
                ", duration=" + duration +
                ", rate=" + rate +
                ", ar_composition=" + ar_composition +
                ", grid=" + grid +
                ", filter=" + filter +
                ", transition=" + transition +
                ", localFilePath='" + localFilePath + '\'' +
                '}';
    }
}
