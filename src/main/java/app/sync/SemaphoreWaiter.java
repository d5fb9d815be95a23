package app.sync;

import kotlin.coroutines.Continuation;

/**
 * 互斥锁
 */
public interface SemaphoreWaiter {
    /**
     * 加锁，必须用配对的release方法来解锁
     *
     * @param type         持有者
     * @param continuation 协程续体
     * @return 挂起函数的结果
     */
    public abstract Object acquire(Object type, Continuation continuation);


    /**
     * 解锁，与acquire配对使用
     *
     * @param type 持有者
     */
    public abstract void release(Object type);

}
