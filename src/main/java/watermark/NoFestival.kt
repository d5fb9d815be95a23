package watermark

import com.dalterex.app.core.modules.album.model.FestivalType
import com.dalterex.base.R

/**
 * The "no festival" choice of the watermark editor: it has no icon, so the watermark hides the
 * festival, and its name reads "no display".
 */
object NoFestival : FestivalType(0, R.string.label_no_display)
