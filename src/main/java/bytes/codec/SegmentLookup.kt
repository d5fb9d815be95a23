/*
 * Locates which segment of a SegmentedByteString holds a byte offset, using a binary search over
 * the cumulative segment end offsets in its directory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes.codec

import okio.SegmentedByteString

internal fun IntArray.binarySearch(element: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = this[mid]
        when {
            midVal < element -> low = mid + 1
            midVal > element -> high = mid - 1
            else -> return mid // key found
        }
    }
    return -(low + 1)  // key not found
}

// Segment lookup table methods.
internal fun SegmentedByteString.segment(offset: Int): Int {
    // Searching offset + 1: with directory [3, 7], offset 2 finds 3 at index 0, and offset 3
    // misses with insertion point 1.
    val index = directory.binarySearch(offset + 1, 0, segments.size)
    return if (index < 0) index.inv() else index
}
