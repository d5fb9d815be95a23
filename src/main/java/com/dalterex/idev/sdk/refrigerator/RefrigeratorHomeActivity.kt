/*
 * Hosts the refrigerator screens in a navigation host and connects them to launch extras and
 * shared LiveDataBus entries. attachBaseContext runs before onCreate and applies the static
 * locale, if set, to the context used for resource lookups. onCreate then publishes any BLE device
 * from the intent to the bus, loads the search or home fragment as the navigation root, and starts
 * observing the bus flag that picks the status bar icon tone.
 */
package com.dalterex.idev.sdk.refrigerator

import app.log.updateValue
import com.dalterex.libs.comnutils.utils.Logger
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.ReportHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.clj.fastble.data.BleDevice
import com.github.selroza.findOrCreateNavHostFragment
import com.github.selroza.loadRoot
import com.dalterex.idev.sdk.base.ui.BaseActivity
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.databinding.ActivityRefrigeratorHomeBinding
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigeratorHomeFragment
import com.dalterex.idev.sdk.refrigerator.fragment.RefrigeratorSearchFragment
import java.util.Locale

@Keep
class RefrigeratorHomeActivity : BaseActivity<ActivityRefrigeratorHomeBinding, ViewModel>() {

    /**
     * The locale is read only in attachBaseContext, so it must be assigned before the activity
     * starts; changing it later does not affect an activity that is already attached.
     */
    companion object {
        /** Locale applied to the base context, if set. */
        @JvmField
        var locale: Locale? = null
    }

    private val navHostFragment: NavHostFragment by lazy { findOrCreateNavHostFragment(R.id.nav_host) }
    private val statusFontColor: MutableLiveData<Boolean> by lazy { LiveDataBus.with("key_update_status_font_color") }
    /**
     * Null extras give true, so a launch with no extras opens the search screen, while extras that
     * lack ref_is_add give false and open the home screen.
     */
    private val isSearch: Boolean by lazy { intent.extras?.getBoolean("ref_is_add", false) ?: true }
    val bssid: String? by lazy { intent.extras?.getString("bssid") }
    val deviceName: String? by lazy { intent.extras?.getString("dev_name") }

    /**
     * Any override configuration applied to this wrapper is first overwritten with the stored
     * configuration, which keeps the chosen locale in effect.
     */
    class LocaleContextWrapper(base: Context, private val configuration: Configuration, themeResId: Int) :
        ContextThemeWrapper(base, themeResId) {

        // Always replace the override with the locale-adjusted configuration
        override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
            overrideConfiguration.setTo(configuration)
            super.applyOverrideConfiguration(overrideConfiguration)
        }

    }

    public override fun attachBaseContext(newBase: Context) {
        newBase.run {
            // Below API 24 the base context passes through unchanged and the locale is ignored;
            // with a null locale, the current configuration is used as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val config = resources.configuration
                Logger.out(TAG, "attachBaseContext $locale")
                locale?.let { config.setLocale(it) }
                val newContext = createConfigurationContext(config)
                super.attachBaseContext(
                    LocaleContextWrapper(
                        base = newContext,
                        themeResId = R.style.Theme_AppCompat_Empty,
                        configuration = config
                    )
                )
            } else {
                super.attachBaseContext(newBase)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, which is where the fragment manager recreates any saved
        // fragments.
        ReportHelper.proxyFragmentFactory(this)
        super.onCreate(savedInstanceState)
        initParams()
        initNavHost()
        updateStatusBarFontColor()
    }

    /**
     * Extract parameters
     */
    private fun initParams() {
        // If the extra is missing, this code leaves the cur_ble_device bus entry untouched.
        val device = intent.getParcelableExtra<BleDevice>("ble_device")
        device?.let {
            LiveDataBus.with<BleDevice>("cur_ble_device").updateValue(it)
        }
    }

    private fun initNavHost() {
        navHostFragment.loadRoot(
            if (isSearch) RefrigeratorSearchFragment::class else RefrigeratorHomeFragment::class
        )
    }

    private fun updateStatusBarFontColor() {
        // The observer is tied to this activity's lifecycle. True sets the flags to 0, which
        // clears every system UI flag and gives light status bar icons; false requests dark icons.
        statusFontColor.observe(this) {
            if (it) {
                window.decorView.systemUiVisibility = 0
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

}
