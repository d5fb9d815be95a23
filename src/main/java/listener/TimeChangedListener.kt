package listener

import com.dalterex.app.device.widget.ruler.RouteDatePart
import timeline.TimePart

/**
 * Told the day, clip and time (ms) under the ruler's cursor whenever it changes.
 */
fun interface TimeChangedListener {
    fun onTimeChanged(route: RouteDatePart, part: TimePart, time: Long)
}
