package timeline

import com.dalterex.app.core.modules.album.model.RemoteVideo

/**
 * One recorded clip on the playback time ruler: its span in milliseconds, its file, and where it
 * sits on the ruler in pixels (set by RouteDatePart.layoutPositions).
 */
class TimePart(val startTimestamp: Long, val endTimestamp: Long, val file: RemoteVideo) {

    val duration: Long
        get() = endTimestamp - startTimestamp

    var startPosition: Float = 0f
        private set

    var endPosition: Float = 0f
        private set

    fun setPositions(start: Float, end: Float) {
        startPosition = start
        endPosition = end
    }
}
