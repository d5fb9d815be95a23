/*
 * Holds one S0_2 waiter; toString renders it as WaiterEB(waiter).
 */
package channels;

import lc.S0_2;

public final class u_2 {
    public final S0_2 a;

    public u_2(S0_2 waiter) {
        this.a = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.a + ")";
    }
}
