package app.guide.viewmodel

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.dalterex.app.custom.akeeyo.guide.bz.AkeeyoDeviceBzServices

class GuideViewModel : BaseViewModel() {

    private val deviceServices by lazy {
        AkeeyoDeviceBzServices.getInstance()
    }

    val deviceListLiveData by lazy {
        MutableLiveData<List<Any>>()
    }

    fun loadDevices() {
        onLoading()
        // Loading state is cleared only after the loaded list is posted, so observers see the data
        // before the finished signal.
        launch {
            deviceListLiveData.postValue(deviceServices.loadItems())
            onLoadFinished()
        }
    }
}
