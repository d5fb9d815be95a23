/*
 * Wraps the preview handle taken from a panorama camera session; the GL renderer, picture list and
 * image size start as null and are filled in by callers, while the nested enum names four result
 * states.
 */
package com.dalterex.app.core.custom.impl.soc.icatch.sdkapi;

import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.reliant.customer.type.ICatchImageSize;

import java.util.List;

public class PanoramaPreviewPlayback {
    public final ICatchIPancamPreview preview;

    public ICatchIPancamGL gl = null;

    public List pictures = null;
    public ICatchImageSize imageSize = null;

    public PanoramaPreviewPlayback(ICatchPancamSession panCamSession) {
        this.preview = panCamSession.getPreview();
    }

    public enum Tristate {
        /**
         * 说明:三态布尔
         */

        FALSE, //假
        NORMAL, // 处于中间态,即既不为 true, false,但也不异常
        SIZE_NOT_SUPPORT, // 不支持的尺寸
        ABNORMAL; // 异常

        /**
         * Builds a new array on each call, in declaration order, so a caller can change it without
         * affecting other callers.
         */
        public static Tristate[] all() {
            return new Tristate[]{FALSE, NORMAL, SIZE_NOT_SUPPORT, ABNORMAL};
        }
    }
}
