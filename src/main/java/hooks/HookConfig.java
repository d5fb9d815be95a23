package hooks;

/**
 * Whether the global error hooks stop the app (true) or only report what reaches them (false).
 */
public class HookConfig {
    private static volatile boolean flag = true;

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static boolean getFlag() {
        return flag;
    }
}
