/*
 * Holds e_2 callbacks on a last-in, first-out stack so they can be popped one at a time or all
 * handed c() together by cancelAll.
 */
package app.dialog;

import com.alipay.sdk.m.x.e_2;

import java.util.Iterator;
import java.util.Stack;

public class CallbackStack {
    public Stack stack = new Stack();

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void push(e_2 callback) {
        stack.push(callback);
    }

    public void cancelAll() {
        if (isEmpty()) {
            return;
        }
        // Stack's iterator walks from the bottom up, so c() runs on the oldest callback first. The
        // stack is cleared only after every callback has been visited.
        Iterator iterator = stack.iterator();
        while (iterator.hasNext()) {
            e_2 cb = (e_2) iterator.next();
            cb.c();
        }
        stack.clear();
    }

    public e_2 pop() {
        // Throws EmptyStackException when nothing is stored, so check isEmpty first.
        return (e_2) stack.pop();
    }
}
