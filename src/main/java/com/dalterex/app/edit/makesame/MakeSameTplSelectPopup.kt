/*
 * Shows a bottom sheet of templates and passes the confirmed one to a caller-supplied action.
 * onCreate wires the close and confirm buttons, sets up a horizontal RecyclerView, then loads
 * templates. If the shared TemplateLoader is ready they are used at once; otherwise it is
 * initialised on the IO dispatcher while a loading frame shows. Confirm dismisses the popup first;
 * vip-tagged templates pass a VIP check before the storage permission request, others go straight
 * to it. The action runs only when permission is granted, a denial clears
 * BaseActivity.isInitGrantStoragePermission, and without setSelectAction nothing is notified.
 */
package com.dalterex.app.edit.makesame

import callback.CheckTrackAction
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import com.dalterex.app.R
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.core.modules.netdev.fw.Func
import com.dalterex.app.databinding.PopupBottomMakeSameTplSelectBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.libs.comnutils.utils.ViewUtils
import decoration.SpaceItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.template.TemplateLoader
import app.sysutil.PermissionUtils
import app.sysutil.VipFuncChecker
import util.conditional.DensityUtil
import util.conditional.applyBottomInsetPadding
import util.conditional.launchInUi

class MakeSameTplSelectPopup(context: Context): BottomPopupView(context) {

    /**
     * Binds lazily to popupImplView, which is inflated from getImplLayoutId, so the first access
     * has to come after the view exists, as it does in onCreate.
     */
    private val binding by lazy {
        PopupBottomMakeSameTplSelectBinding.bind(popupImplView)
    }

    private val adapter: MakeSameTplAdapter = MakeSameTplAdapter()

    private val repository: TemplateLoader = TemplateLoader.getInstance()

    private var selectAction: CheckTrackAction<MakeSameVideoTemplate>? = null

    override fun onCreate() {
        super.onCreate()
        binding.root.applyBottomInsetPadding()
        bindListeners()
        setupRecyclerView()
        loadTemplates()
    }

    private fun bindListeners() {
        binding.imageView.setOnClickListener { dismiss() }

        binding.roundTextView.setOnClickListener {
            // The 1000 ms fast-click guard stops a double tap from starting the selection flow
            // twice.
            if (ViewUtils.isFastClick(it, 1000L)) return@setOnClickListener
            dismiss()

            // This is null when no template sits at the selected index, e.g. while the list is
            // still loading, and then confirm only closes the popup.
            adapter.selectedTemplate?.let { template ->
                if (template.tpl_tag == "vip") {
                    // The context is cast to BaseActivity, so this popup must be created with one.
                    VipFuncChecker.checkVipFunc(context as BaseActivity, Func.VIP_AI_EDIT) {
                        onVipConfirmed(template)
                    }
                } else {
                    PermissionUtils.requestStoragePermission(
                        context,
                        { notifySelected(template) },
                        { onStorageDeniedCancel() }
                    )
                }
            }
        }
    }

    private fun onVipConfirmed(template: MakeSameVideoTemplate) {
        PermissionUtils.requestStoragePermission(
            context,
            { notifySelectedAfterVip(template) },
            { onStorageDenied() }
        )
    }

    private fun notifySelectedAfterVip(template: MakeSameVideoTemplate) {
        selectAction?.invoke(template)
    }

    private fun onStorageDenied() {
        BaseActivity.isInitGrantStoragePermission = false
    }

    private fun notifySelected(template: MakeSameVideoTemplate) {
        selectAction?.invoke(template)
    }

    /**
     * Clears the same flag as onStorageDenied, but on the non-VIP path.
     */
    private fun onStorageDeniedCancel() {
        BaseActivity.isInitGrantStoragePermission = false
    }

    fun setupRecyclerView() {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            addItemDecoration(
                SpaceItemDecoration(
                    DensityUtil.dp2px(16), DensityUtil.dp2px(16), DensityUtil.dp2px(10)
                )
            )
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = this@MakeSameTplSelectPopup.adapter
        }
    }

    fun loadTemplates() {
        if (repository.isReady) {
            adapter.setList(repository.templates)
        } else {
            // Only the init call moves to Dispatchers.IO; the visibility changes and setList run
            // in the coroutine's own context before and after it.
            launchInUi {
                binding.recyclerView.visibility = View.GONE
                binding.frameLayout.visibility = View.VISIBLE
                withContext(Dispatchers.IO) { repository.init(context) }
                binding.recyclerView.visibility = View.VISIBLE
                binding.frameLayout.visibility = View.GONE
                adapter.setList(repository.templates)
            }
        }
    }

    /**
     * Returns this popup so the setter can be chained while building it.
     */
    fun setSelectAction(action: CheckTrackAction<MakeSameVideoTemplate>) : MakeSameTplSelectPopup {
        selectAction = action
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_bottom_make_same_tpl_select
    }
}
