package watermark

import com.dalterex.app.core.modules.album.model.WeatherType
import com.dalterex.base.R

/**
 * The "no weather" choice of the watermark editor: it has no icon, so the watermark hides the
 * weather, and its name reads "no display".
 */
object NoWeather : WeatherType(0, R.string.label_no_display)
