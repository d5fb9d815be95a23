/*
 * Groups remote video files into per-day segments for a playback time ruler and gives each clip a
 * horizontal pixel span. buildDateParts first estimates a typical clip spacing with
 * findCommonInterval. It then trims each video's duration to that spacing, or to the shorter gap
 * before the next clip. Each clip becomes a TimePart added to a day with a matching date string,
 * and non-video files are skipped. layoutPositions then lays all clips end to end across every
 * day, so a day's start and end positions come from its first and last clip. totalDuration is
 * cached, so resetTotalDuration must be called after a day's clip list changes.
 */
package com.dalterex.app.device.widget.ruler

import android.annotation.SuppressLint
import com.dalterex.app.core.modules.album.model.RemoteFile
import com.dalterex.app.core.modules.album.model.RemoteVideo
import timeline.TimePart
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

data class RouteDatePart(
    val dateStr: String,
    val dateStartTimestamp: Long,
    val timePartList: MutableList<TimePart>,
    val isEmptyDatePart: Boolean = false,
    var isSelected: Boolean = false
) {
    /**
     * Computed lazily as the sum of clip durations and cached; only a positive value counts as
     * cached, so an empty day's zero is recomputed on every read.
     */
    var totalDuration: Long = 0
        get() {
            if (field > 0) {
                return field
            }

            return timePartList.fold(0L) {
                total, next -> total + next.duration
            }.also { field = it }
        }
        private set

    val endPosition: Float
        get() = timePartList.lastOrNull()?.endPosition ?: 0f

    val startPosition: Float
        get() = timePartList.firstOrNull()?.startPosition ?: 0f

    /**
     * Both ends are inclusive, so a position on the boundary between two adjacent days matches
     * both; an empty day spans 0f to 0f and matches only 0f.
     */
    fun containsPosition(pos: Float): Boolean {
        return startPosition <= pos && endPosition >= pos
    }

    fun resetTotalDuration() {
        this.totalDuration = 0L
    }

    companion object {

        /**
         * SimpleDateFormat is not thread-safe, and this single shared instance formats in the
         * device's default time zone.
         */
        @SuppressLint("SimpleDateFormat")
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

        /**
         * getEmptyPart hands out this one shared instance, so its mutable isSelected is shared by
         * every caller.
         */
        private val EMPTY = RouteDatePart("", 0L, mutableListOf(), true)

        fun buildDateParts(fileList: List<RemoteFile>): List<RouteDatePart> {
            val commonDuration = findCommonInterval(fileList)
            val timeParts: MutableList<RouteDatePart> = mutableListOf()
            fileList.forEachIndexed { index, file ->
                if (file is RemoteVideo) {
                    // Only a directly following RemoteVideo counts as the neighbour; any other
                    // file type in between makes the clip take the full common interval.
                    val nextFile = fileList.getOrNull(index + 1) as? RemoteVideo

                    // 校正时长：下一个文件开始时间早于本文件开始时间加公共间隔时，取两者时间差与公共间隔中的较小值
                    if (nextFile != null && nextFile.startTime < file.startTime + commonDuration) {
                        // Times here are in seconds; e.g. commonDuration 30 with this clip at 100
                        // and the next at 120 gives min(20, 30) = 20, while a next clip at 140
                        // takes the else branch and gives 30.
                        file.correctDuration(min(abs(nextFile.startTime - file.startTime), commonDuration))
                    } else {
                        file.correctDuration(commonDuration)
                    }

                    val date = dateFormat.format(file.startTime * 1000)
                    // A clip joins the most recently added day with the same date string, so files
                    // of one day need not be consecutive in the input.
                    val timePart = timeParts.findLast {
                        it.dateStr == date
                    }
                    val videoTime = TimePart(file.startTime * 1000, file.endTime * 1000, file)
                    if (timePart != null) {
                        timePart.timePartList.add(videoTime)
                    } else {
                        // dateStartTimestamp is the first clip's start in milliseconds, not the
                        // start of the day.
                        val part = RouteDatePart(date, videoTime.startTimestamp, mutableListOf(videoTime))
                        timeParts.add(part)
                    }
                }
            }

            layoutPositions(timeParts, PlayBackTimeRulerView.PIXELS_PER_MS)
            return timeParts
        }

        fun findCommonInterval(fileList: List<RemoteFile>): Long {
            // Seeded with 0 to 0 so the map is never empty; if no clip votes, the only entry is
            // the zero key, which falls to the default below.
            val statisticsMap: MutableMap<Long, Int> = hashMapOf(0L to 0)
            fileList.forEachIndexed { index, file ->
                val previousFile = fileList.getOrNull(index - 1) as? RemoteVideo

                if (file is RemoteVideo) {
                    val nextFile = fileList.getOrNull(index + 1) as? RemoteVideo

                    // Only clips with video neighbours on both sides vote for a spacing.
                    if (previousFile != null && nextFile != null) {
                        val duration1 = abs(file.startTime - previousFile.startTime)
                        val duration2 = abs(file.startTime - nextFile.startTime)
                        // 上一个片段与下一个片段的时间差
                        if (duration1 == duration2) {
                            statisticsMap[duration1] = (statisticsMap[duration1] ?: 0) + 1
                        } else if(abs(duration1 - duration2) <= 3){
                            statisticsMap[duration1] = (statisticsMap[duration1] ?: 0) + 1
                        }
                    }
                }
            }

            val maxCount = statisticsMap.maxByOrNull { it.value }
            // The most frequent gap wins; a missing or non-positive result becomes 30.
            return maxCount?.run { this.key }?.takeIf { it > 0 } ?: 30
        }

        /**
         * Positions accumulate across all days with no gap between them; e.g. at 0.01 pixels per
         * ms, clips of 30000 and 20000 ms get spans 0 to 300 and 300 to 500.
         */
        fun layoutPositions(datesParts: List<RouteDatePart>, pixelsPerMs: Float) {
            var startPosition = 0f
            for (datePart in datesParts) {
                for (part in datePart.timePartList) {
                    val endPosition = startPosition + part.duration * pixelsPerMs
                    part.setPositions(startPosition, endPosition)
                    startPosition = endPosition
                }
            }
        }

        fun getEmptyPart() = EMPTY
    }
}
