/*
 * Gives an unmodifiable list holding just the given item, which must not be null.
 */
package app.sysutil;

import java.util.List;

/**
 * Obj的1个元素List套壳不可修改列表
 *
 */
public abstract class ObjectListWrapper {

    public static List listOf(Object item) {
        return ImmutableListBuilder.toUnmodifiableList(new Object[]{item});
    }

}
