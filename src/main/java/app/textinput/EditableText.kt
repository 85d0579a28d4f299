/*
 * On the first replace, the edit plus up to 64 characters of context on each side are copied into
 * a GapBuffer, and later edits inside that buffered content only shift characters around the
 * buffer's gap. toString and length join the string parts outside [gapStart, gapEnd) with the
 * buffer content before and after its gap. An edit reaching outside the buffered content writes
 * everything back into text, drops the buffer and retries.
 */
package app.textinput

/**
 * Text kept as a plain string, with the region [gapStart, gapEnd) of it moved into a
 * gap buffer once editing starts.
 */
class EditableText {
    var text: String = ""
    var gap: GapBuffer? = null
    /**
     * Bounds in text of the region held by gap; both are -1 while gap is null.
     */
    var gapStart = -1
    var gapEnd = -1

    override fun toString(): String {
        val buf = this.gap ?: return text
        return StringBuilder()
            .append(text, 0, gapStart)
            .append(buf.buffer, 0, buf.gapStart)
            .append(buf.buffer, buf.gapEnd, buf.capacity - buf.gapEnd)
            .append(text, gapEnd, text.length)
            .toString()
    }

    fun length(): Int {
        val buf = this.gap ?: return text.length
        val n1 = text.length - (gapEnd - gapStart)
        val n2 = buf.capacity - buf.gapLength()
        return n1 + n2
    }

    fun replace(start: Int, limit: Int, tb: String) {
        if (start > limit) throw IllegalArgumentException("start index must be less than or equal to end index: $start > $limit")
        if (start < 0) throw IllegalArgumentException("start must be non-negative, but was $start")
        val buf = this.gap
        if (buf == null) {
            // First edit example: text of length 10 and replace(5, 7, "ab") give a 255-char array
            // holding text[0,5), then "ab", then text[7,10) at its end, a buffer gap from 7 to
            // 252, and region [0, 10).
            val n1 = maxOf(255, tb.length + 128)
            val data = CharArray(n1)
            val head = minOf(start, 64)
            val tail = minOf(text.length - limit, 64)
            text.toCharArray(data, 0, start - head, start)
            text.toCharArray(data, n1 - tail, limit, limit + tail)
            tb.toCharArray(data, head, 0, tb.length)
            this.gap = GapBuffer(data, head + tb.length, n1 - tail)
            gapStart = start - head
            gapEnd = limit + tail
            return
        }
        val ms = start - gapStart
        val me = limit - gapStart
        // ms and me are offsets into the buffer's logical content; the edit stays in the buffer
        // only if it lies within that content.
        if (ms >= 0 && me <= buf.capacity - buf.gapLength()) {
            val delta = tb.length - (me - ms)
            if (delta > buf.gapLength()) {
                val oldSize = buf.capacity
                val needSize = delta - buf.gapLength()
                var newSize = oldSize
                // Doubles capacity until the added space covers the shortfall: capacity 255, gap
                // 10 and delta 30 need 20 more, so one doubling to 510.
                while (newSize - buf.capacity < needSize) {
                    newSize = newSize shl 1
                }
                val data = CharArray(newSize)
                buf.buffer.copyInto(data, 0, 0, buf.gapStart)
                val tail = buf.capacity - buf.gapEnd
                val dstStart = newSize - tail
                buf.buffer.copyInto(data, dstStart, buf.gapEnd, buf.gapEnd + tail)
                buf.buffer = data
                buf.capacity = newSize
                buf.gapEnd = dstStart
            }
            // Moves the gap onto the edit range: characters between the range and the gap shift
            // across it, and the replaced characters fall into the gap.
            if (ms < buf.gapStart && me <= buf.gapStart) {
                val sc = buf.gapStart - me
                buf.buffer.copyInto(buf.buffer, buf.gapEnd - sc, me, buf.gapStart)
                buf.gapStart = ms
                buf.gapEnd -= sc
            } else if (ms < buf.gapStart && me >= buf.gapStart) {
                buf.gapEnd = buf.gapLength() + me
                buf.gapStart = ms
            } else {
                val ss = buf.gapLength() + ms
                val se = buf.gapLength() + me
                buf.buffer.copyInto(buf.buffer, buf.gapStart, buf.gapEnd, ss)
                buf.gapStart += ss - buf.gapEnd
                buf.gapEnd = se
            }
            tb.toCharArray(buf.buffer, buf.gapStart, 0, tb.length)
            buf.gapStart += tb.length
        } else {
            text = toString()
            gap = null
            gapStart = -1
            gapEnd = -1
            replace(start, limit, tb)
        }
    }

}
