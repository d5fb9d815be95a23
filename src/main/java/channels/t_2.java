/*
 * Declares j, q, t, f and s. a_2.a emulates a default argument for j: a non-null marker throws,
 * and mask bit 1 replaces the cause with null before j is called.
 */
package channels;

public interface t_2 {
    boolean j(Throwable cause);

    void q(dc.l_2 handler);

    boolean t();

    Object f(Object obj, Ub.d_2 continuation);

    Object s(Object obj);

    abstract class a_2 {
        public static boolean a(t_2 channel, Throwable cause, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((mask & 1) != 0) {
                cause = null;
            }
            return channel.j(cause);
        }
    }
}
