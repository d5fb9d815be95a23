package watermark

import com.dalterex.app.core.modules.album.model.WaterMarkData
import com.dalterex.app.core.modules.album.model.WaterMarkStyleTpl

/**
 * What the watermark editor's view model tells its screen: the data and template to show, a
 * retry in progress, or a choice the device cannot do.
 */
sealed class UiEvent {
    class Success(val data: WaterMarkData, val tpl: WaterMarkStyleTpl) : UiEvent()

    object Retry : UiEvent()

    object Unsupported : UiEvent()
}
