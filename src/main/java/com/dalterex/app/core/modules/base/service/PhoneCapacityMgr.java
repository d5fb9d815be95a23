/*
 * Loads a whitelist of phone model identifiers from an app asset into a static set during init,
 * and answers whether a given identifier is on it. Lookups ignore case because stored entries and
 * queries are both lowercased with the English locale. Before init, or when the asset cannot be
 * read, every query returns false.
 */
package com.dalterex.app.core.modules.base.service;

import app.util3.StringUtils;

import android.content.Context;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PhoneCapacityMgr extends AbsMgr {
    private static final String FILE_NAME = "support_media_codec_model";
    private static final String KEY_MEDIACODEC = "mc";
    private Context mContext;
    /**
     * Shared by all instances and filled only by init; as a set, duplicate lines or repeated init
     * calls add nothing twice.
     */
    public static final Set<String> supportMdCodecList = new HashSet<>();

    private static String TAG = "PhoneCapacityMgr";

    public PhoneCapacityMgr(Context context) {
        this.mContext = context;
    }

    /**
     * Blank input returns false without logging; otherwise "ABC-1" is lowercased and matches a
     * file line "mc=abc-1".
     */
    public static boolean isSupportMdCodec(String uniqueType) {
        if (StringUtils.isBlank(uniqueType))
            return false;

        LogUtils.logVerbose(TAG, "phoneUniqueType=" + uniqueType);
        return supportMdCodecList.contains(uniqueType.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public void init() {
        LogUtils.logInfo(TAG, "init:" + FILE_NAME);
        BufferedReader br = null;
        try {
            String line = null;
            String[] fields;
            br = new BufferedReader(new InputStreamReader(mContext.getAssets().open(FILE_NAME)));
            // Keeps the "mc=..." lines; blank lines and '#' comments are skipped
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() <= 0 || line.startsWith("#"))
                    continue;

                // Only lines with exactly one '=' are kept: "mc=a=b" gives three fields and "mc="
                // gives one. The key is not trimmed, so "mc =x" is skipped.
                fields = line.split("=");
                if (fields.length != 2)
                    continue;

                if (!fields[0].toLowerCase(Locale.ENGLISH).equals(KEY_MEDIACODEC))
                    continue;

                // Only the model name is stored, lowercased, to match the lookup in
                // isSupportMdCodec.
                supportMdCodecList.add(fields[1].trim().toLowerCase(Locale.ENGLISH));
            }
        } catch (IOException e) {
            // Only logged; entries read before the failure stay in the set.
            LogUtils.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
        }
    }

    @Override
    public void destroy() {

    }
}
