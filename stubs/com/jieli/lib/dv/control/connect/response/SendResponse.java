// Stand-in for the JieLi DV SDK (vendor AAR, not served): result of a send (1 written, -1 failed).
package com.jieli.lib.dv.control.connect.response;

public interface SendResponse {
    void onResponse(Integer result);
}
