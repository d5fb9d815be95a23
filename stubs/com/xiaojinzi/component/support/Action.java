// Stand-in for the KComponent router library (not served): a plain action run after a route.
package com.xiaojinzi.component.support;

public interface Action {
    void run();
}
