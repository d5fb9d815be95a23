/*
 * Base for exceptions that skip stack capture: fillInStackTrace records nothing and returns null.
 * runningInTest is true when the surefire.test.class.path property is set.
 */
package barcode.writer;

public abstract class StacklessException extends Exception {

    public static boolean runningInTest = System.getProperty("surefire.test.class.path") != null;

    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0]; //空数组

    // 不填充栈信息
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
    
}
