/*
 * Supplies one shared stackless exception whose empty stack trace is set once at class load; while
 * running under tests, getInstance returns a new instance instead.
 */
package barcode.writer;

public final class CachedStacklessException extends StacklessException {

	public static final CachedStacklessException SHARED = new CachedStacklessException();
	static {
		SHARED.setStackTrace(EMPTY_STACK_TRACE);
	}

	public CachedStacklessException() {
		super();
	}

	// 测试中每次新建实例，否则返回共享实例
	public static CachedStacklessException getInstance() {
		return runningInTest ? new CachedStacklessException() : SHARED;
	}

}
