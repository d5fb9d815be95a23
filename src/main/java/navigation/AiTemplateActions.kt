package navigation

import android.content.Context
import androidx.fragment.app.Fragment
import com.dalterex.app.core.modules.skin.model.AiTemplateInfoGroup
import com.xiaojinzi.component.impl.Router

/**
 * Opens the AI template screens of the editor module through the router.
 */
object AiTemplateActions {

    /**
     * The page of one template tab: groups whose code names the dashboard get the dashboard
     * list, every other group the template grid.
     */
    @JvmStatic
    fun createFragment(group: AiTemplateInfoGroup): Fragment? {
        val flag = if (group.code?.contains("dashboard", true) == true) "fragment.aidashboard" else "fragment.magic_sky"
        return Router.with(flag)
            .putParcelable("extra_data", group)
            .navigate()
    }

    /**
     * Opens the template detail pager on the template at [position] of [group].
     */
    @JvmStatic
    fun openAiTemplateDetail(context: Context, group: AiTemplateInfoGroup, position: Int) {
        Router.with(context)
            .host("modeditor")
            .path("activity.make_same_detail")
            .putParcelable("key_template_list", group)
            .putInt("key_select_index", position)
            .forward()
    }

    /**
     * Opens the list of the user's AI tasks.
     */
    @JvmStatic
    fun openAiTemplateList(context: Context) {
        Router.with(context)
            .host("modeditor")
            .path("activity.ai_task_list")
            .forward()
    }
}
