/*
 * A Handler base that holds its owner only weakly and records the what of every message it sends
 * or dispatches. This lets cancelAll remove pending messages without the caller listing their
 * codes.
 */
package app.platform;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 弱引用对象的Handler封装
 */

public abstract class WeakHandler extends Handler {
    public WeakReference ownerRef; // 拥有者使用弱引用

    public Object getOwner() {
        // Returns null once the owner has been collected, so callers must check the result before
        // using it.
        return ownerRef.get();
    }

    public HashSet messageWhats = new HashSet();// 已发送或分发过的消息what集合

    //构造函数
    public WeakHandler(Object owner) {
        ownerRef = new WeakReference(owner);
    }

    /**
     * 清除所有消息
     */
    public void cancelAll() {
        // Removes what 0 and then each recorded what. The set is not cleared here, so it keeps
        // every distinct code ever seen.
        removeMessages(0);
        for (Iterator iterator = messageWhats.iterator(); iterator.hasNext(); ) {
            Integer what = (Integer) iterator.next();
            removeMessages(what.intValue());
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        messageWhats.add(msg.what);
        super.dispatchMessage(msg);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        messageWhats.add(msg.what);
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
