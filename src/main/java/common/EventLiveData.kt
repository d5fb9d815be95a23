package common

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that carries events of any type: each value set or posted is dispatched to the
 * observers, also when it equals the previous one.
 */
class EventLiveData : MutableLiveData<Any>()
