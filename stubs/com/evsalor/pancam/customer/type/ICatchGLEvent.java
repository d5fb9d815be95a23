// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): an event from the panorama renderer.
package com.evsalor.pancam.customer.type;

public class ICatchGLEvent {
    private final int eventID;
    private final long longValue1;
    private final double doubleValue1;

    public ICatchGLEvent(int eventID, long longValue1, double doubleValue1) {
        this.eventID = eventID;
        this.longValue1 = longValue1;
        this.doubleValue1 = doubleValue1;
    }

    public int getEventID() { return eventID; }
    public long getLongValue1() { return longValue1; }
    public double getDoubleValue1() { return doubleValue1; }
}
