// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): playback of a card video in a panorama session.
package com.evsalor.pancam.customer;

public interface ICatchIPancamVideoPlayback {
    boolean pause();

    boolean resume();

    double getLength();
}
