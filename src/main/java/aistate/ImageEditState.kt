package aistate

import com.dalterex.app.core.modules.skin.model.AiTaskInfo

/**
 * One step of the image AI-edit flow: status is one of ImageEditViewModel's AI_EDIT_* codes,
 * progress the upload percentage, taskInfo the server task once submitted.
 */
data class ImageEditState(
    val status: Int,
    val progress: Int = 0,
    val taskInfo: AiTaskInfo? = null
)
