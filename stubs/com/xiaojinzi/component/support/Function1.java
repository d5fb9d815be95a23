// Stand-in for the KComponent router library (not served): one-argument function (fragment factories).
package com.xiaojinzi.component.support;

public interface Function1<T, R> {
    R apply(T t);
}
