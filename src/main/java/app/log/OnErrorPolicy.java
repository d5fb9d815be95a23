/*
 * Names two error-handling choices, discarding or recovering, and returns both in declaration
 * order.
 */
package app.log;

/*
出错时的处理策略。
 */
public enum OnErrorPolicy {

    /** 出错时丢弃 */
    OnErrorDiscard,

    /** 出错后恢复 */
    OnErrorRecover;

    public static OnErrorPolicy[] allPolicies() {
        return new OnErrorPolicy[] {
                OnErrorDiscard, OnErrorRecover
        };
    }
}
