/*
 * F0 and G0 both end in a j call on the delegate; F0 hands the cause to H_2.a only when j returns
 * false and cancellingHandled is false.
 */
package channels;

import Qb.w_2;

import lc.H_2;

public final class q_2 extends e_2 implements r_2 {

    public q_2(Ub.g_2 parentContext, d_2 channel) {
        super(parentContext, channel, true, true);
    }

    @Override
    public void F0(Throwable cause, boolean cancellingHandled) {
        if (!I0().j(cause) && !cancellingHandled) {
            H_2.a(getContext(), cause);
        }
    }

    @Override
    public void G0(Object obj) {
        J0((w_2) obj);
    }

    // Closes the wrapped channel once the coroutine completes.
    public void J0(w_2 value) {
        // Mask 1 drops the cause, so this calls j(null) on the delegate.
        t_2.a_2.a(I0(), null, 1, null);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
