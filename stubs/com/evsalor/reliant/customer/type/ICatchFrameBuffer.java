// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a buffer that receives a picture or file data.
package com.evsalor.reliant.customer.type;

public class ICatchFrameBuffer {
    private byte[] buffer;
    private int frameSize;

    public ICatchFrameBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public ICatchFrameBuffer(byte[] buffer, int frameSize) {
        this.buffer = buffer;
        this.frameSize = frameSize;
    }

    public byte[] getBuffer() { return buffer; }
    public int getFrameSize() { return frameSize; }
    public void setFrameSize(int frameSize) { this.frameSize = frameSize; }
}
