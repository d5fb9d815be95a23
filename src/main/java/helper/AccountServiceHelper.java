package helper;

/**
 * Checks on objects looked up from other modules before they are used.
 */
public final class AccountServiceHelper {

    private AccountServiceHelper() {
    }

    /**
     * Fails at once when a service did not resolve, instead of at its first use.
     */
    public static void checkService(Object service) {
        if (service == null) {
            throw new NullPointerException("service is not registered");
        }
    }
}
