/*
 * Declares what an edit command may touch: the text, its composition bounds and a replace of a
 * range.
 */
package app.textinput

/**
 * The text being edited and its composition range (-1 when there is none).
 */
interface EditBuffer {
    val editableText: EditableText
    var compositionStart: Int
    var compositionEnd: Int

    fun replace(start: Int, end: Int, text: String)
}
