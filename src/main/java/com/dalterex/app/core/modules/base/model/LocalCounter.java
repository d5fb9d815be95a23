/*
 * Keeps integer counters, one per type, stored as a single JSON list under DATA_KEY in
 * preferences. Every lookup or increment parses the whole stored string again, and every increment
 * writes the whole list back, so no state is held between calls. Counters are matched by type
 * alone through equals and hashCode.
 */
package com.dalterex.app.core.modules.base.model;

import app.util3.CollectionUtils;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LocalCounter {
    public static final String DATA_KEY = "local_counter_list_tagstring";
    public int type;
    public int count;
    public int version;

    public LocalCounter() {
    }

    public LocalCounter(int type) {
        this.type = type;
    }

    /**
     * Returns the stored counter for the type, or a new counter with count 0 when none is stored;
     * that new counter is not saved.
     */
    public static LocalCounter getLocalCounter(int type) {
        LocalCounter counter = CollectionUtils.find(JsonListUtils.parseList((String) PrefsHelper.get(DATA_KEY, ""), LocalCounter.class), localCounter -> localCounter.type == type);
        return counter == null ? new LocalCounter(type) : counter;
    }

    /**
     * For example, if the stored list is [{type 1, count 2}], plusAndSave(1) saves count 3, and
     * plusAndSave(5) appends {type 5, count 1}.
     */
    public static void plusAndSave(int type) {
        List parseList = JsonListUtils.parseList((String) PrefsHelper.get(DATA_KEY, ""), LocalCounter.class);
        // A null from parsing is replaced with an empty list so the counter can still be added and
        // saved.
        if (parseList == null) {
            parseList = new ArrayList();
        }
        LocalCounter counter = (LocalCounter) CollectionUtils.find(parseList, localCounter -> ((LocalCounter) localCounter).type == type);
        if (counter == null) {
            counter = new LocalCounter(type);
            parseList.add(counter);
        }
        counter.count++;
        PrefsHelper.put(DATA_KEY, JsonListUtils.toJson(parseList));
    }

    public static void plusAndSave(LocalCounter localCounter) {
        List parseList = JsonListUtils.parseList((String) PrefsHelper.get(DATA_KEY, ""), LocalCounter.class);
        if (parseList == null) {
            parseList = new ArrayList();
        }
        // The caller's own object is incremented, so the caller's count replaces the stored one.
        // For example, if 5 is stored and the caller holds 2, 3 is saved.
        localCounter.count++;
        // counters are equal by type, so an existing entry of the same type is replaced
        int indexOf = parseList.indexOf(localCounter);
        if (indexOf < 0) {
            parseList.add(localCounter);
        } else {
            parseList.set(indexOf, localCounter);
        }
        PrefsHelper.put(DATA_KEY, JsonListUtils.toJson(parseList));
    }

    /**
     * Only type is compared, which is what lets indexOf and find match a counter whatever its
     * count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.type == ((LocalCounter) o).type;
    }

    /**
     * Hashes type alone to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.type));
    }
}
