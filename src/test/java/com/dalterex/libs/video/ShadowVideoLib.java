// Stand-in for the native video library (libijkffmpeg, libvvi) behind VideoLib and FFmpegRtsJniLib, which has no build here.
package com.dalterex.libs.video;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric (the phone here) runs VideoLib with this in place of its native methods, registered in
 * robolectric.properties: the codec is unknown, no conversion is running, and a conversion answers
 * ERR_JNI_UNSUPPORT. FFmpegRtsJniLib's and VideoLib's other native methods answer 0, false or null.
 */
@Implements(VideoLib.class)
public class ShadowVideoLib {

    @Implementation
    protected int getVideoCodecId(String mediaPath, boolean fast) {
        return VideoLib.AV_CODEC_ID_UNKNOW;
    }

    @Implementation
    protected boolean isStoppedConvert() {
        return true;
    }

    @Implementation
    protected int optVideo(String[] args, boolean isShowLog) {
        return VideoLib.ERR_JNI_UNSUPPORT;
    }
}
