// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): playback of a card video in a panorama session.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.reliant.customer.type.ICatchFile;

public interface ICatchIPancamVideoPlayback {
    boolean play(ICatchFile file, boolean disableAudio, boolean removeTimeLapse) throws IchGLFormatNotSupportedException;

    boolean stop();

    boolean pause();

    boolean resume();

    double getLength();
}
