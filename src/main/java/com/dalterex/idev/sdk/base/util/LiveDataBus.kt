package com.dalterex.idev.sdk.base.util

import common.EventLiveData
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

/**
 * Shared LiveData instances looked up by key, created on first request.
 */
@Keep
object LiveDataBus {

    /**
     * Entries are never removed, so every key keeps one shared LiveData for the life of the
     * process.
     */
    private val bus: MutableMap<String, MutableLiveData<Any>> = LinkedHashMap()

    fun <T> with(key: String): MutableLiveData<T> {
        if (!bus.containsKey(key)) {
            bus[key] = EventLiveData()
        }
        // Unchecked cast: callers using the same key with different types fail only when a value
        // is read.
        return bus[key] as MutableLiveData<T>
    }

}
