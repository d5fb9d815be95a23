/*
 * Extension helpers over okio's Buffer that reach okio internals through the suppressed visibility
 * checks. readUtf8Line consumes a line whose terminator position is already known, and
 * selectPrefix walks an Options trie across the buffer's circular segment list to find which
 * option the buffered bytes begin with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bytes.codec

import okio.Buffer
import okio.Options
import okio.Segment
import okio.asUtf8ToByteArray

internal const val SEGMENTING_THRESHOLD = 4096

/**
 * Long.MIN_VALUE / 10 is -922337203685477580 and Long.MIN_VALUE % 10 + 1 is -7.
 */
internal const val OVERFLOW_ZONE  = Long.MIN_VALUE / 10
internal const val OVERFLOW_DIGIT_START = Long.MIN_VALUE % 10 + 1

internal val HEX_DIGITS = "0123456789abcdef".asUtf8ToByteArray()

/**
 * byteCount is the index of the newline; for "ab\r\n" and byteCount 3, it reads "ab" and skips
 * both terminator bytes, while "ab\n" with byteCount 2 reads "ab" and skips one.
 */
internal fun Buffer.readUtf8Line(byteCount: Long): String {
    return when {
        byteCount > 0 && this[byteCount - 1] == '\r'.code.toByte() -> {
            val s = this.readUtf8(byteCount - 1)
            this.skip(2)
            s
        }
        else -> {
            val s = readUtf8(byteCount)
            this.skip(1)
            s
        }
    }
}

internal inline fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
    // An empty buffer yields -2 when truncation is to be reported, otherwise -1.
    val head = head ?: return if (selectTruncated) -2 else -1
    var s: Segment? = head
    var data = s.data
    var pos = s.pos
    var limit = s.limit

    // Each node holds a node value then a prefix index; a negative node is a run of -node literal
    // bytes, a non-negative one lists that many choice bytes followed by as many steps, where a
    // step >= 0 is an option index and a negative step is a negated trie index.
    val trie = options.trie
    var trieIndex = 0
    var prefixIndex = -1

    loop@ while (true) {
        val node = trie[trieIndex++]
        val prefixIndexCandidate = trie[trieIndex++]
        // Remembers the last option that ended at a passed node, returned when later bytes stop
        // matching.
        if (prefixIndexCandidate != -1) {
            prefixIndex = prefixIndexCandidate
        }

        if (s == null) break@loop

        if (node < 0) {
            val select = trieIndex - node
            while (true) {
                val byte = data[pos++].toInt() and 0xff

                if (byte != trie[trieIndex++]) return prefixIndex
                val nextStep = trieIndex == select
                if (pos == limit) {
                    s = s!!.next!!
                    pos = s.pos
                    data = s.data
                    limit = s.limit
                    // Back at head means every buffered byte is consumed; inside an unfinished
                    // literal run this counts as truncated input.
                    if (s === head) {
                        if (!nextStep) break@loop
                        s = null
                    }
                }

                if (nextStep) {
                    val step = trie[trieIndex]
                    if (step >= 0) return step
                    trieIndex = -step
                    continue@loop
                }
            }
        } else {
            val byte = data[pos++].toInt() and 0xff
            // Linear scan for a matching byte
            val selectChoiceCount = node
            for (i in trieIndex until trieIndex + selectChoiceCount) {
                if (byte == trie[i]) {
                    val resultIndex = i + selectChoiceCount
                    val nextStep = trie[resultIndex]

                    if (pos == limit) {
                        s = s!!.next!!
                        pos = s.pos
                        data = s.data
                        limit = s.limit
                        if (s === head) {
                            s = null
                        }
                    }

                    if (nextStep >= 0) return nextStep
                    trieIndex = -nextStep
                    continue@loop
                }
            }
            return prefixIndex
        }
    }

    // Input ran out before an option finished; -2 tells the caller more bytes could still complete
    // a match.
    return if (selectTruncated) -2 else prefixIndex
}
