/*
 * Declares eight weather choices for the watermark editor as singletons, each passing an icon
 * drawable and a label string to WeatherType's constructor.
 */
package watermark

import com.dalterex.app.core.modules.album.model.WeatherType
import com.dalterex.base.R

// The weathers the watermark editor offers; each has its own icon, since weathers are told
// apart by their icon.

object Weather1 : WeatherType(R.drawable.ic_watermark_weather_sunny, R.string.watermark_weather_sunny)

object Weather2 : WeatherType(R.drawable.ic_watermark_weather_cloudy, R.string.watermark_weather_cloudy)

object Weather3 : WeatherType(R.drawable.ic_watermark_weather_overcast, R.string.watermark_weather_overcast)

object Weather4 : WeatherType(R.drawable.ic_watermark_weather_rain, R.string.watermark_weather_rain)

object Weather5 : WeatherType(R.drawable.ic_watermark_weather_thunderstorm, R.string.watermark_weather_thunderstorm)

object Weather6 : WeatherType(R.drawable.ic_watermark_weather_snow, R.string.watermark_weather_snow)

object Weather7 : WeatherType(R.drawable.ic_watermark_weather_fog, R.string.watermark_weather_fog)

/**
 * Unlike NoWeather, whose icon is 0, each weather here passes a real drawable, so choosing any of
 * them keeps the weather on the watermark.
 */
object Weather8 : WeatherType(R.drawable.ic_watermark_weather_wind, R.string.watermark_weather_wind)
