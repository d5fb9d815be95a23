// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): receives camera events.
package com.evsalor.control.customer;

import com.evsalor.control.customer.type.ICatchCamEvent;

public interface ICatchCameraListener {
    void eventNotify(ICatchCamEvent event);
}
