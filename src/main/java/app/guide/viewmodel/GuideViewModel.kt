/*
 * Holds the device item groups for observers: loadDevices shows loading, fetches items inside
 * launch, posts them to deviceListLiveData, then hides loading, so the spinner clears only after
 * the value is posted.
 */
package app.guide.viewmodel

import androidx.lifecycle.MutableLiveData
import app.viewmodel2.BaseViewModel
import com.dalterex.app.custom.akeeyo.guide.bz.AkeeyoDeviceBzServices
import model.ItemGroup

class GuideViewModel : BaseViewModel() {

    private val deviceServices by lazy {
        AkeeyoDeviceBzServices.getInstance()
    }

    val deviceListLiveData by lazy {
        MutableLiveData<List<ItemGroup>>()
    }

    fun loadDevices() {
        showLoading()
        launch {
            deviceListLiveData.postValue(deviceServices.loadItems())
            hideLoading()
        }
    }
}
