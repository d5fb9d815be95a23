// Stand-in for the JieLi DV SDK (vendor AAR, not served): transport of the screen projection stream (ordinal 0 = TCP, 1 = UDP on the wire).
package com.jieli.lib.dv.control.utils;

public enum Protocol {
    TCP,
    UDP
}
