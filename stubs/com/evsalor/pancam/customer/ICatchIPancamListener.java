// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): receives renderer events.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.type.ICatchGLEvent;

public interface ICatchIPancamListener {
    void eventNotify(ICatchGLEvent event);
}
