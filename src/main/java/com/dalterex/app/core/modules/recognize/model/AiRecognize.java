/*
 * Plain record that pairs a local image path with its recognition results stored as JSON text,
 * plus a database id and a creation time in milliseconds. AiRecognizeService creates, saves, reads
 * and deletes these records and turns them into album files.
 */
package com.dalterex.app.core.modules.recognize.model;

public class AiRecognize {
    private Long id;
    private String localUrl;
    private String content;
    private long createTime;

    /**
     * The argument order is content before localUrl, which differs from the field order.
     */
    public AiRecognize(Long id, String content, String localUrl, long createTime) {
        this.id = id;
        this.content = content;
        this.localUrl = localUrl;
        this.createTime = createTime;
    }

    public AiRecognize(){}

    public String getContent() {
        return this.content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public Long getId() {
        return this.id;
    }

    public String getLocalUrl() {
        return this.localUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
