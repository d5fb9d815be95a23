/*
 * Holds one QR code record whose content string carries query parameters. The key and secret are
 * parsed from that content under "k" and "s" on the first getter call, then kept in the private
 * fields. Equality and hash look at content alone, so two records with different ids but the same
 * content count as equal in sets and maps.
 */
package com.dalterex.app.core.modules.account.model.privacy;

import app.util3.StringUtils;

import java.util.Objects;

/**
 * 二维码实体类
 */
public class QrCode {

    public long id; // 记录ID

    public String content; //二维码内容

    private String qrkey; //二维码key

    private String secret; //密码

    public long bindTime; //绑定时间

    public String phone; // 电话号

    public String label; // 标签

    public boolean isBinded; // 是否绑定

    public boolean isBindMe; //是否绑定自己

    /**
     * Copies the cached key and secret too, so they are not parsed again from the new content.
     */
    public void copy(QrCode it) {
        this.id = it.id;
        this.content = it.content;
        this.qrkey = it.qrkey;
        this.secret = it.secret;
        this.bindTime = it.bindTime;
        this.phone = it.phone;
        this.label = it.label;
        this.isBinded = it.isBinded;
        this.isBindMe = it.isBindMe;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QrCode qrCode = (QrCode) o;
        return Objects.equals(content, qrCode.content);
    }

    public String getQrkey() {
        if (qrkey == null) {
            qrkey = (String) StringUtils.parseQueryParams(content).get("k");
        }
        return qrkey;
    }
    public String getSecret() {
        if (secret == null) {
            secret = (String) StringUtils.parseQueryParams(content).get("s");
        }
        return secret;
    }

    @Override
    public int hashCode() {
        return Objects.hash(content);
    }
}
