/*
 * Holds the static call that BaseTransport.setActive delegates to.
 */
package app.transport.base;

public abstract class TransportUtil {

    public static void setEnabled(Transport transport, boolean ena) {
    }
}
