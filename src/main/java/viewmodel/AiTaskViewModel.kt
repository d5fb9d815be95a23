package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel2.BaseViewModel
import com.dalterex.app.core.modules.account.service.AccountService
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.skin.model.AiTaskInfo

/**
 * The user's AI tasks for the task list screen, read from the server.
 */
class AiTaskViewModel : BaseViewModel() {
    private val accountServiceLazy = lazy { DalterexSDK.getModule(AccountService::class.java) }

    private val taskList = MutableLiveData<List<AiTaskInfo>>()

    fun getTaskList(): LiveData<List<AiTaskInfo>> = taskList

    /** A failed request leaves the list as it was. */
    fun loadTaskList() {
        launchIO {
            val tasks = accountServiceLazy.value.aiResultNao.queryAiTaskList() ?: return@launchIO
            taskList.postValue(tasks)
        }
    }
}
