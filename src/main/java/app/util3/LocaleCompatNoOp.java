/*
 * Provides an empty static method that the locale code calls, with no effect.
 */
package app.util3;

public abstract class LocaleCompatNoOp {
    // 空实现
    public static void noOp() {
    }
}
