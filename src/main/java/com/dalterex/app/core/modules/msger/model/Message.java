package com.dalterex.app.core.modules.msger.model;

/**
 * A push or inbox message kept in the local database (table MESSAGE), with the fields the server
 * sends for a user message.
 */
public class Message {
    public Long id;
    public long msgid;
    public int category;
    public int openas;
    public String title;
    public long time;
    public long userid;
    public int event;
    public String content;
    public String cover;

    public Message() {
    }

    public Message(Long id, long msgid, int category, int openas, String title, long time, long userid,
            int event, String content, String cover) {
        this.id = id;
        this.msgid = msgid;
        this.category = category;
        this.openas = openas;
        this.title = title;
        this.time = time;
        this.userid = userid;
        this.event = event;
        this.content = content;
        this.cover = cover;
    }
}
