// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): an event from the camera.
package com.evsalor.control.customer.type;

import com.evsalor.reliant.customer.type.ICatchFile;

public class ICatchCamEvent {
    private final int eventID;
    private final int intValue1;
    private final int intValue2;
    private final long longValue1;
    private final double doubleValue1;
    private final ICatchFile fileValue1;

    public ICatchCamEvent(int eventID, int intValue1, int intValue2, long longValue1, double doubleValue1, ICatchFile fileValue1) {
        this.eventID = eventID;
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
        this.longValue1 = longValue1;
        this.doubleValue1 = doubleValue1;
        this.fileValue1 = fileValue1;
    }

    public int getEventID() { return eventID; }
    public int getIntValue1() { return intValue1; }
    public int getIntValue2() { return intValue2; }
    public long getLongValue1() { return longValue1; }
    public double getDoubleValue1() { return doubleValue1; }
    public ICatchFile getFileValue1() { return fileValue1; }

    @Override
    public String toString() {
        return "ICatchCamEvent{id=" + eventID + ", int1=" + intValue1 + ", int2=" + intValue2 + ", long1=" + longValue1
                + ", double1=" + doubleValue1 + ", file=" + fileValue1 + "}";
    }
}
