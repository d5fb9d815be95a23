/*
 * Partial Transport base that routes setActive to TransportUtil.setEnabled and keeps public
 * connection-state flags that any code can read or write.
 */
package app.transport.base;

public abstract class BaseTransport
        implements Transport {
    @Override
    public void setActive(boolean ena) {
        TransportUtil.setEnabled(this, ena);
    }
    public boolean connected = false;
    public boolean started = false;
    public boolean stopped = false;
    public boolean busy = false;
}
