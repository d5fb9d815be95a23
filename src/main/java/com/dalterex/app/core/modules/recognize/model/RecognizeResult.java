/*
 * Result of one image recognition: the candidate species in animaInfos and the box where they were
 * found. AiRecognizeService stores lists of these as JSON.
 */
package com.dalterex.app.core.modules.recognize.model;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dalterex.app.core.modules.base.model.AppInfo;

import java.util.List;
import java.util.Map;

public class RecognizeResult {
    public List<AnimaInfo> animaInfos;
    public Rect boxRect = new Rect();
    public transient Rect displayBoxRect = null;
    public transient Bitmap coverBitmap;

    public static class AnimaInfo {
        public String animaId;
        public String animaNameCn;
        public String animaNameEn;
        public String classId;
        public double confidence;
        public Map<String, String> details;
        public String wikipediaUrlEn;

        /**
         * Uses the English name in overseas mode when it is set. Otherwise it uses the Chinese
         * name, falling back to the English name, which may be empty or null.
         */
        public String getAnimaName() {
            if (AppInfo.isOverseas() && !TextUtils.isEmpty(this.animaNameEn)) {
                return this.animaNameEn;
            }
            if (!TextUtils.isEmpty(this.animaNameCn)) {
                return this.animaNameCn;
            }
            return this.animaNameEn;
        }
    }
}
