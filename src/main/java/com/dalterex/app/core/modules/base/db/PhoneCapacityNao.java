/*
 * Scans the regular codec list for an H.264 decoder that runs in hardware and stores the answer in
 * the static PhoneService.supportHardDecode; nothing is returned.
 */
package com.dalterex.app.core.modules.base.db;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.libs.comnutils.utils.Logger;

/**
 * Finds out what the phone's hardware can do for the players: whether it has a hardware H.264
 * decoder (PhoneService.supportHardDecode: 1 yes, 0 no).
 */
public class PhoneCapacityNao {
    private static final String TAG = "PhoneCapacityNao";

    public void queryPhoneAbility() {
        try {
            boolean hardDecode = false;
            // Encoders and codecs without the video/avc type are skipped, and the loop stops at
            // the first hardware decoder, so hardDecode ends true only if one was found.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder() || !supportsAvc(info)) {
                    continue;
                }
                // From Android 10 the codec reports hardware acceleration itself; before that,
                // names starting with omx.google. or c2.android. are taken as software decoders
                // and any other name as hardware.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    hardDecode = info.isHardwareAccelerated();
                } else {
                    String name = info.getName().toLowerCase(java.util.Locale.ENGLISH);
                    hardDecode = !name.startsWith("omx.google.") && !name.startsWith("c2.android.");
                }
                if (hardDecode) {
                    break;
                }
            }
            PhoneService.supportHardDecode = hardDecode ? 1 : 0;
            Logger.logVerbose(TAG, "queryPhoneAbility hardDecode=" + hardDecode);
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        }
    }

    private boolean supportsAvc(MediaCodecInfo info) {
        for (String type : info.getSupportedTypes()) {
            if ("video/avc".equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
