package app.util3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Null-safe collection helpers: a null collection counts as empty, and the search, filter and map
 * helpers return empty results for it instead of throwing.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public interface Predicate<T> {
        boolean test(T item);
    }

    public interface Function<T, R> {
        R apply(T item);
    }

    public interface Consumer<T> {
        void invoke(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int safeSize(Collection<?> collection) {
        return size(collection);
    }

    /** The first item that matches, or null. */
    public static <T> T find(Iterable<T> items, Predicate<? super T> predicate) {
        if (items == null) {
            return null;
        }
        for (T item : items) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** The matching items, in order, as a new list. */
    public static <T> List<T> filter(Iterable<T> items, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> int countMatching(Iterable<T> items, Predicate<? super T> predicate) {
        int count = 0;
        if (items == null) {
            return 0;
        }
        for (T item : items) {
            if (predicate.test(item)) {
                count++;
            }
        }
        return count;
    }

    public static <T> void forEach(Iterable<T> items, Consumer<? super T> action) {
        if (items == null) {
            return;
        }
        for (T item : items) {
            action.invoke(item);
        }
    }

    /** Each item mapped, in order, as a new list. */
    public static <T, R> List<R> mapAll(Iterable<T> items, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (T item : items) {
            result.add(mapper.apply(item));
        }
        return result;
    }

    /** The item at index, or null when the list is null or the index is out of range. */
    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T getSafely(List<T> list, int index) {
        return getOrNull(list, index);
    }

    public static <T> T getFirst(List<T> list) {
        return getOrNull(list, 0);
    }

    /**
     * Items from (inclusive) to (exclusive) as a new list; the bounds are clipped to the list, and
     * an empty list comes back when nothing is left.
     */
    public static <T> List<T> subList(List<T> list, int from, int to) {
        if (list == null) {
            return new ArrayList<>();
        }
        int start = Math.max(0, from);
        int end = Math.min(list.size(), to);
        if (start >= end) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(start, end));
    }

    public static <T> void reverse(T[] array) {
        if (array == null) {
            return;
        }
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            T tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    public static void reverse(List<?> list) {
        if (list != null) {
            Collections.reverse(list);
        }
    }

    /** Groups the items by key; the map has no order. */
    public static <K, T> Map<K, List<T>> groupBy(Iterable<T> items, Function<? super T, ? extends K> keyOf) {
        return group(new HashMap<>(), items, keyOf);
    }

    /** Groups the items by key; the keys keep the order in which they first appear. */
    public static <K, T> Map<K, List<T>> groupByKeepOrder(Iterable<T> items, Function<? super T, ? extends K> keyOf) {
        return group(new LinkedHashMap<>(), items, keyOf);
    }

    private static <K, T> Map<K, List<T>> group(Map<K, List<T>> groups, Iterable<T> items,
                                                Function<? super T, ? extends K> keyOf) {
        if (items == null) {
            return groups;
        }
        for (T item : items) {
            K key = keyOf.apply(item);
            List<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        return groups;
    }

    public static boolean containsIgnoreCase(Collection<String> items, String value) {
        if (items == null || value == null) {
            return false;
        }
        for (String item : items) {
            if (value.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsIgnoreCase(String[] items, String value) {
        if (items == null || value == null) {
            return false;
        }
        for (String item : items) {
            if (value.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text starts with one of the prefixes (compared in lower case). */
    public static boolean startsWithAny(Collection<String> prefixes, String text) {
        if (prefixes == null || text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ENGLISH);
        for (String prefix : prefixes) {
            if (prefix != null && lower.startsWith(prefix.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
}
