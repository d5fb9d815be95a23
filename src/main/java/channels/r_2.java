/*
 * Joins I_2 and t_2 into the single type that q_2 implements.
 */
package channels;

import lc.I_2;

public interface r_2 extends I_2, t_2 {
}
