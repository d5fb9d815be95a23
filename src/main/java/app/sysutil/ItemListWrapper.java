/*
 * Wraps one non-null item in an unmodifiable one-element list; a null item throws.
 */
package app.sysutil;

import java.util.List;

/**
 * item的1元素list 套壳不可修改列表
 */

public abstract class ItemListWrapper {
    public static List listOf(Object item) {
        return ImmutableListBuilder.toUnmodifiableList(new Object[]{item});
    }
}
