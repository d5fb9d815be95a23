/*
 * Holds the app resource links parsed from JSON, grouped into LinksItem entries by an integer
 * type, and offers static lookups over them. Callers either pass an RspLinks they already hold or
 * use the int-only overloads, which parse the JSON cached in preferences under
 * "app_res_links_tagstring" and delegate. The type lookups stamp every Link in the matched group
 * with the group's type before returning, so returned links carry that type even when the JSON set
 * it only on the group. A Link resolves its cover to a local copy under
 * StorageMgr.APP_SKIN_RES_PATH when that file exists.
 */
package com.dalterex.app.core.modules.skin.model;

import app.util3.CollectionUtils;

import android.text.TextUtils;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import java.io.Serializable;
import java.util.List;

public class RspLinks {
    public static final int TYPE_ACTIVITY_DIALOG = 9;
    public static final int TYPE_MEMBER_DIALOG = 11;

    /**
     * Only the first group whose type matches and whose link list is non-empty is searched. If no
     * link there matches brand and model (ignoring case), null comes back without trying later
     * groups of the same type. A null RspLinks, an empty brand or an empty model also give null.
     */
    public static Link getLinkByDeviceModel(RspLinks rspLinks, int type, String devBrand, String devModel) {
        if (null == rspLinks
                || TextUtils.isEmpty(devBrand)
                || TextUtils.isEmpty(devModel)) {
            return null;
        }
        if (null == rspLinks.data || rspLinks.data.isEmpty()) {
            return null;
        }

        for (LinksItem linksItem : rspLinks.data) {
            if (linksItem.type != type) {
                continue;
            }

            if (null == linksItem.links || linksItem.links.isEmpty()) {
                continue;
            }
            return CollectionUtils.find(linksItem.links, it -> it.devBrand.equalsIgnoreCase(devBrand) && it.devModel.equalsIgnoreCase(devModel));
        }
        return null;
    }

    public static Link getLinkByType(int type) {
        // The cached JSON is read and parsed again on every call rather than kept in a field.
        RspLinks rspLinks = JsonListUtils.fromJson(RspLinks.class, (String) PrefsHelper.get("app_res_links_tagstring", ""));
        return getLinkByType(rspLinks, type);
    }

    public static List<Link> getLinksByType(int type) {
        RspLinks rspLinks = JsonListUtils.fromJson(RspLinks.class, (String) PrefsHelper.get("app_res_links_tagstring", ""));
        return getLinksByType(rspLinks, type);
    }

    /**
     * Walks the groups the same way as getLinkByType(rspLinks, 101) and returns the first link of
     * the first non-empty group of that type.
     */
    public static Link getSDCardLink(RspLinks rspLinks) {
        if (null == rspLinks) {
            return null;
        }
        if (null == rspLinks.data || rspLinks.data.isEmpty()) {
            return null;
        }

        for (LinksItem linksItem : rspLinks.data) {
            // link type of the SD card entries
            if (linksItem.type != 101) {
                continue;
            }

            if (null == linksItem.links || linksItem.links.isEmpty()) {
                continue;
            }

            for (Link link : linksItem.links) {
                link.type = linksItem.type;
            }
            return linksItem.links.get(0);
        }
        return null;
    }

    public static Link getLinkByType(RspLinks rspLinks, int type) {
        if (null == rspLinks) {
            return null;
        }
        if (null == rspLinks.data || rspLinks.data.isEmpty()) {
            return null;
        }

        for (LinksItem linksItem : rspLinks.data) {
            if (linksItem.type != type) {
                continue;
            }

            if (null == linksItem.links || linksItem.links.isEmpty()) {
                continue;
            }

            // Sets type on the whole group in place, not just on the returned first element, so
            // later lookups on the same RspLinks see the types already set.
            for (Link link : linksItem.links) {
                link.type = linksItem.type;
            }
            return linksItem.links.get(0);
        }
        return null;
    }

    public static List<Link> getLinksByType(RspLinks rspLinks, int type) {
        if (null == rspLinks) {
            return null;
        }
        if (null == rspLinks.data || rspLinks.data.isEmpty()) {
            return null;
        }

        for (LinksItem linksItem : rspLinks.data) {
            if (linksItem.type != type) {
                continue;
            }

            if (null == linksItem.links || linksItem.links.isEmpty()) {
                continue;
            }

            for (Link link : linksItem.links) {
                link.type = linksItem.type;
            }
            // Returns the group's own list object, so changes the caller makes to it alter
            // rspLinks.data.
            return linksItem.links;
        }
        return null;
    }

    public List<LinksItem> data;

    public static class LinksItem {
        public int type;
        public List<Link> links;
    }

    public static class Link implements Serializable {
        public int id;
        public String devModel;
        public String devBrand;
        public String title;
        public String content;
        public int type;
        public String cover;
        public String url;

        /**
         * Prefers the downloaded copy. With a non-empty cover it returns getLocalCoverPath() when
         * that file exists, and otherwise the remote cover string. An empty cover gives "".
         */
        public String getFinalShowCover() {
            if (TextUtils.isEmpty(cover)) {
                return "";
            }

            String localCoverPath = getLocalCoverPath();
            if (FileUtils2.fileExists(localCoverPath)) {
                return localCoverPath;
            }
            return cover;
        }

        /**
         * The local name comes from FileUtils2.getFileName(cover), so covers that share a file
         * name map to one local path. SkinService downloads cover images into this path.
         */
        public String getLocalCoverPath() {
            if (TextUtils.isEmpty(cover)) {
                return "";
            }
            return StorageMgr.APP_SKIN_RES_PATH + FileUtils2.getFileName(cover);
        }
    }
}
