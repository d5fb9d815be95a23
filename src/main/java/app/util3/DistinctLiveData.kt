/*
 * A MutableLiveData that ignores set and post calls whose value equals the last accepted one; that
 * value is kept in lastValue.
 */
package app.util3

import androidx.lifecycle.MutableLiveData

// 扩展的 LiveData 对象,只在值变化时才分发
class DistinctLiveData : MutableLiveData<Any?>() {
    @JvmField
    var lastValue: Any? = null

    /**
     * Records and dispatches the value without consulting isChanged.
     */
    fun setLastValue(value: Any?) {
        lastValue = value
        super.setValue(value)
    }
    /**
     * A change from null to null counts as unchanged, while any other difference, including
     * non-null to null, counts as changed. Because lastValue starts as null, an initial null is
     * dropped.
     */
    fun isChanged(value: Any?): Boolean {
        if (lastValue == null && value != null) {
            return true
        } else if (lastValue != null && lastValue != value) {
            return true
        }
        return false
    }
    /**
     * lastValue is updated on the calling thread before the posted value is delivered.
     */
    override fun postValue(value: Any?) {
        if (isChanged(value)) {
            lastValue = value
            super.postValue(value)
        }
    }

    override fun setValue(value: Any?) {
        if (isChanged(value)) {
            lastValue = value
            super.setValue(value)
        }
    }
}
