/*
 * Backs the template screen with two jobs: querying how many AI results remain for a function
 * code, and loading a video template to build the album picker settings. loadAmount posts the
 * queried amount only to amountLiveData. loadAmountAndSelect posts the same amount to both
 * LiveData fields and wraps the query in the loading indicator. Both calls return early when
 * checkLogon fails. createAlbumSelectInfo depends on fetchTemplate and yields null when no
 * template loads.
 */
package app.makesame2

import androidx.lifecycle.MutableLiveData
import app.viewmodel2.BaseViewModel
import app.config.OemUtils
import app.makesame.MakeSameVideoProcessor
import com.dalterex.app.core.AppMode
import com.dalterex.app.core.libs.videotpl.model.MakeSameVideoTemplate
import com.dalterex.app.core.modules.account.model.User
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.model.AlbumSelectIntentInfo
import com.dalterex.app.core.modules.skin.model.AiResultAmount
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.dalterex.libs.comnutils.utils.FileUtils2
import com.dalterex.libs.comnutils.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MakeSameViewModel : BaseViewModel() {

    /**
     * Resolved from the SDK on first use, not when the view model is built.
     */
    private val accountService by lazy { DalterexSDK.getModule(AccountService::class.java) }
    /**
     * Only loadAmountAndSelect posts here, so observers can tell a refresh followed by selection
     * from a plain amount refresh.
     */
    val resultLiveData by lazy { MutableLiveData<AiResultAmount>() }
    val amountLiveData by lazy { MutableLiveData<AiResultAmount>() } //生成结果数量
    val templateRepository by lazy { MakeSameVideoProcessor(DalterexSDK.context) }

    fun loadAmount(funcCode: String) {
        if (!checkLogon()) return
        //查询剩余数量
        launch {
            amountLiveData.postValue(accountService.aiResultNao.queryAiResultAmount(funcCode))
        }
    }

    fun loadAmountAndSelect(funcCode: String) {
        if (!checkLogon()) return
        showLoading()
        //查询剩余数量
        launch {
            val amount = accountService.aiResultNao.queryAiResultAmount(funcCode)
            amountLiveData.postValue(amount)
            resultLiveData.postValue(amount)
            hideLoading()
        }
    }

    /**
     * For example, a template with 3 clips lets the user pick 1 to 3 videos, and their total
     * length must reach the template's totalVagueDuration; system albums are excluded and only
     * video extensions are listed.
     */
    suspend fun createAlbumSelectInfo(childContent: AiTemplateInfoGroup.ChildContent): AlbumSelectIntentInfo? {
        val videoTemplate = fetchTemplate(childContent) ?: return null
        return AlbumSelectIntentInfo.Builder()
            .launchType(0)
            .supportSelectSystemAlbum(false)
            .filterFileTypes(FileUtils2.VIDEO_EXTENSIONS.toList())
            .maxSelectCount(videoTemplate.video_clips.size)
            .minSelectCount(1)
            .minSelectTotalDuration(videoTemplate.totalVagueDuration)
            .build()
    }

    /**
     * When the repository reports ready, the template loads in the caller's context with no
     * loading indicator; otherwise it loads on the IO dispatcher between showLoading and
     * hideLoading.
     */
    suspend fun fetchTemplate(childContent: AiTemplateInfoGroup.ChildContent): MakeSameVideoTemplate? {
        if (templateRepository.isTemplateReady()) {
            return templateRepository.loadTemplate(childContent.tpl.tplCode)
        }
        showLoading()
        LogUtils.logDebug("MakeSAmeDetailViewModel", "tplCode: ${childContent.tpl.tplCode}")
        val result = withContext(Dispatchers.IO) { templateRepository.loadTemplate(childContent.tpl.tplCode) }
        hideLoading()
        return result
    }

    fun getUser(): User = accountService.user

    /**
     * Login is required only in Viidure mode; in every other mode this returns true, so the amount
     * queries always run.
     */
    fun checkLogon(): Boolean {
        return if (OemUtils.isAppMode(AppMode.Viidure)) accountService.isLogon() else true
    }

    /**
     * A null tpl, or one with limitUse set, counts as unusable.
     */
    fun isTemplateUsable(content: AiTemplateInfoGroup.ChildContent): Boolean {
        val tpl = content.tpl
        return tpl != null && !tpl.limitUse
    }
}
