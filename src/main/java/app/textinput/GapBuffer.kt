/*
 * Stores an array and its gap bounds; gapLength is gapEnd minus gapStart, so a gap [3, 7) gives 4.
 */
package app.textinput

/**
 * Characters in an array with a gap [gapStart, gapEnd) where edits go; EditableText keeps one.
 */
class GapBuffer(var buffer: CharArray, var gapStart: Int, var gapEnd: Int) {
    var capacity = buffer.size

    fun gapLength(): Int = gapEnd - gapStart
}
