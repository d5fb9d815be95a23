// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a SCSI command over USB.
package com.evsalor.reliant.customer.type;

public class ICatchScsiCommandInfo {
    private final byte[] command;
    private final int dataLength;

    public ICatchScsiCommandInfo(byte[] command, int dataLength) {
        this.command = command;
        this.dataLength = dataLength;
    }

    public byte[] getCommand() { return command; }
    public int getDataLength() { return dataLength; }
}
