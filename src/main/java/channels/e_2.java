/*
 * Wraps a delegate held in d and forwards f, s, j, q, t and iterator to it unchanged. Cancellation
 * is the one call handled locally: a fills in a default cause, then H cancels the delegate before
 * this object.
 */
package channels;

import java.util.concurrent.CancellationException;

import lc.r0_2;
import lc.x0_2;

public abstract class e_2 extends lc.a_2 implements d_2 {
    public final d_2 d;

    public e_2(Ub.g_2 parentContext, d_2 delegate, boolean initParentJob, boolean active) {
        super(parentContext, initParentJob, active);
        this.d = delegate;
    }

    // Cancels the wrapped channel, then this coroutine.
    @Override
    public void H(Throwable cause) {
        // x0_2.x0 turns any Throwable into the CancellationException that both steps below
        // receive.
        CancellationException cancel = x0_2.x0(this, cause, null, 1, null);
        this.d.a(cancel);
        D(cancel);
    }

    // The wrapped channel all channel calls are forwarded to.
    public final d_2 I0() {
        return this.d;
    }

    @Override
    public final void a(CancellationException cause) {
        // When d0() reports true the call does nothing, and neither the delegate nor this object
        // is cancelled.
        if (d0()) {
            return;
        }
        if (cause == null) {
            cause = new r0_2(x0_2.v(this), null, this);
        }
        H(cause);
    }

    @Override
    public Object f(Object obj, Ub.d_2 continuation) {
        return this.d.f(obj, continuation);
    }

    @Override
    public ChannelIterator iterator() {
        return this.d.iterator();
    }

    @Override
    public boolean j(Throwable cause) {
        return this.d.j(cause);
    }

    @Override
    public void q(dc.l_2 handler) {
        this.d.q(handler);
    }

    @Override
    public Object s(Object obj) {
        return this.d.s(obj);
    }

    @Override
    public boolean t() {
        return this.d.t();
    }
}
