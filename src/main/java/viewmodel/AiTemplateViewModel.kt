package viewmodel

import androidx.lifecycle.MutableLiveData
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.skin.model.AiTaskInfo
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup

/**
 * Shared by the AI editor tab and its template pages: the template groups from the server, and
 * the user's finished AI tasks not yet seen (they light the red dot of the task entry).
 */
class AiTemplateViewModel : BaseViewModel() {
    private val accountServiceLazy = lazy { DalterexSDK.getModule(AccountService::class.java) }
    private val accountService: AccountService
        get() = accountServiceLazy.value

    val groups = MutableLiveData<List<AiTemplateInfoGroup>>()
    val tabs = MutableLiveData<List<AiTaskInfo>>()

    fun isLoggedIn(): Boolean = accountService.isLogon()

    /**
     * Loads the template groups (the server list, or the cached copy when the request fails) and,
     * for a signed-in user, the finished tasks.
     */
    fun refresh() {
        launchIO {
            groups.postValue(accountService.aiResultNao.queryAiTemplateList())
            if (isLoggedIn()) {
                val tasks = accountService.aiResultNao.queryAiTaskList() ?: return@launchIO
                tabs.postValue(tasks.filter { it.status == AiTaskInfo.STATUS_DONE })
            }
        }
    }
}
