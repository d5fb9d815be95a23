/*
 * Copies an array into a new list and wraps it as unmodifiable, rejecting null elements.
 */
package app.sysutil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 不可修改列表的构建工具
 * 只接受元素不为空的
 */

public abstract class ImmutableListBuilder {

    /**
     * 返回包含给定元素的不可修改列表，元素为null时抛出NullPointerException
     */
    public static List toUnmodifiableList(Object[] elements) {
        ArrayList list = new ArrayList<>(elements.length);
        for (Object e : elements) {
            // The first null throws NullPointerException, so no list is returned; an empty array
            // gives an empty list.
            Objects.requireNonNull(e);
            list.add(e);
        }
        return Collections.unmodifiableList(list);
    }
}
