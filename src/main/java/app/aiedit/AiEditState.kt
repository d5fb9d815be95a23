package app.aiedit

import com.dalterex.app.core.modules.skin.model.AiTaskInfo

/**
 * One step of the video AI-edit flow: status is one of VideoEditPlayViewModel's AI_EDIT_* codes,
 * uploadProgress the upload percentage, taskInfo the server task once submitted.
 */
data class AiEditState(
    val status: Int,
    val uploadProgress: Int = 0,
    val taskInfo: AiTaskInfo? = null
)
