/*
 * Returns a when wantFirst is true and b otherwise, typed as Object.
 */
package util.conditional;

public abstract class Conditionals {

  public static final Object choose(boolean wantFirst, Object a, Object b) {
    return wantFirst ? a : b;
  }
}
