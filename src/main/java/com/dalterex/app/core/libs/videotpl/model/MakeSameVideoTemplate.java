/*
 * Holds one video template's metadata, background music, clips, stickers and local resource root,
 * and derives whole-unit timings from its clips. Both duration helpers walk video_clips and treat
 * a null list as no clips, returning 0. compareTo orders templates so that an ascending sort puts
 * untagged templates first, then higher index before lower.
 */
package com.dalterex.app.core.libs.videotpl.model;

import java.util.List;

/**
 * 模版的数据Bean
 * 属性数据来源于模版的json文件解析
 */
public class MakeSameVideoTemplate implements Comparable<MakeSameVideoTemplate> {

    /**
     * 索引，该索引用于模版列表中排序，数值越大，在模版列表中位置越靠前。
     */
    private int index;
    private String id;
    private String name;
    private String description;
    private String cover;
    private String cover_gif;
    private String tpl_tag; //模版标签，new(最新模版)，vip(vip模版)
    private BackgroundMusicBean music;
    /**
     * May be null; each element's duration and optional transition feed the two duration helpers
     * below.
     */
    private List<VideoClipsBean> video_clips;
    private List<StickersBean> stickers;
    /* 模版资源文件根目录路径 */
    private String resRootPath;

    public String getCover() {
        return cover;
    }

    public String getCover_gif() {
        return cover_gif;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 得到模版最长的视频片段时长（向上取整）
     */
    public int getMaxVideoClipDuration() {
        int maxClipDuration = 0;
        if(video_clips != null) {
            for (VideoClipsBean videoClipsBean : video_clips) {
                // Compares the raw float with the already rounded-up maximum. For 2.3 then 4.01,
                // the maximum becomes 3 and then 5, and a later 2.9 leaves it at 5.
                if(videoClipsBean.getDuration() > maxClipDuration) {
                    maxClipDuration = (int) Math.ceil(videoClipsBean.getDuration());
                }
            }
        }
        return maxClipDuration;
    }

    public BackgroundMusicBean getMusic() {
        return music;
    }

    public String getName() {
        return name;
    }

    public String getResRootPath() {
        return resRootPath;
    }

    public List<StickersBean> getStickers() {
        return stickers;
    }

    /**
     * 得到模版总时长（剪掉过渡的时间）
     */
    public int getTotalVagueDuration() {
        // Sums every clip's duration and subtracts each set transition's duration, including one
        // on the last clip. For example, 3.0 and 2.2 with a 0.5 transition on the first give 4.7.
        float totalDuration = 0f;
        if(video_clips != null) {
            for (VideoClipsBean videoClipsBean : video_clips) {
                totalDuration += videoClipsBean.getDuration();
                // 减去过渡的时长
                if(videoClipsBean.getTransition() != null)
                    totalDuration -= videoClipsBean.getTransition().getDuration();
            }
        }
        // Rounds up once on the float sum, so clips of 1.2 and 1.2 give 3, not 4; the 4.7 example
        // becomes 5.
        return (int) Math.ceil(totalDuration);
    }

    public String getTpl_tag() {
        return tpl_tag;
    }

    public List<VideoClipsBean> getVideo_clips() {
        return video_clips;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_gif(String cover_gif) {
        this.cover_gif = cover_gif;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMusic(BackgroundMusicBean music) {
        this.music = music;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResRootPath(String resRootPath) {
        this.resRootPath = resRootPath;
    }

    public void setStickers(List<StickersBean> stickers) {
        this.stickers = stickers;
    }

    public void setTpl_tag(String tpl_tag) {
        this.tpl_tag = tpl_tag;
    }

    public void setVideo_clips(List<VideoClipsBean> video_clips) {
        this.video_clips = video_clips;
    }

    @Override
    public String toString() {
        return "MakeSameVideoTemplate{" +
                "index=" + index +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", cover='" + cover + '\'' +
                ", cover_gif='" + cover_gif + '\'' +
                ", tpl_tag='" + tpl_tag + '\'' +
                ", music=" + music +
                ", video_clips=" + video_clips +
                ", stickers=" + stickers +
                ", resRootPath='" + resRootPath + '\'' +
                '}';
    }

    /**
     * @return -1：小，0：相等，1：大
     */
    @Override
    public int compareTo(MakeSameVideoTemplate tpl) {
        // A null argument counts as smaller than this template.
        if(tpl == null)
            return 1;

        // An empty tag string is treated the same as a missing tag.
        boolean isEmptyTplTag = tpl_tag == null || tpl_tag.isEmpty();
        boolean otherIsEmptyTplTag = tpl.tpl_tag == null || tpl.tpl_tag.isEmpty();
        // Untagged ranks before tagged whatever the indexes. A template without tpl_tag against
        // one tagged vip returns -1.
        if(isEmptyTplTag && !otherIsEmptyTplTag) {
            return -1;
        }else if(!isEmptyTplTag && otherIsEmptyTplTag) {
            return 1;
        }

        // Within the same tagged or untagged group, order is by descending index. Index 5 against
        // 2 returns -1, so 5 comes first in an ascending sort.
        if(this.index > tpl.index) {
            return -1;
        }else if(this.index < tpl.index) {
            return 1;
        }

        // Tag values themselves are never compared, so new and vip templates with the same index
        // return 0.
        return 0;
    }
}
