/*
 * Implements a family of one-argument functions as one class. The constructor's kind picks the
 * behaviour on each invoke call, and the companion object holds one shared instance per kind.
 * Kinds 4 and 5 move a collapsed cursor in the w_2 editor state, and kinds 6 to 11 return a d_2
 * measured from the selection end. Kind 2 configures keyframes, and kind 12 builds an h2_2 from a
 * two-element list.
 */
package app.ui5

import a0.y0_2
import com.bumptech.glide.e_2
import k0.w_2
import kotlin.jvm.internal.Lambda
import app.textinput.d_2
import app.textinput.y_2
import y.q0_2
import w1.w0_2

class EditorLambda(private val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0, 1 -> {
                p0 as w0_2
            }

            // Over a span of 1000 the value is 1 from 0 to 499 and 0 from 500 to 999, so it steps
            // down at the midpoint.
            2 -> (p0 as q0_2).apply {
                a = 1000
                val visible = 1.0f
                a(0, visible)
                a(499, visible)
                a(500, 0.0f)
                a(999, 0.0f)
            }

            3 -> (p0 as y_2).apply {
            }

            4 -> collapse(p0 as w_2, true)
            5 -> collapse(p0 as w_2, false)
            6, 7, 8, 9, 10, 11 -> return selectionRange(p0 as w_2)
            12 -> {
                // Expects a list whose first two elements are a Float offset and a Boolean; a
                // shorter list fails at destructuring, and other element types fail at the casts.
                val (offset, vertical) = p0 as List<*>
                val axis = if (vertical as Boolean) y0_2.Vertical else y0_2.Horizontal
                return h2_2(axis, offset as Float)
            }

            else -> {
                (p0 as y_2).apply {
                }
            }
        }
        return Unit
    }

    /**
     * Kinds 6, 8 and 10 put the distance back from end in the first argument of d_2, and kinds 7,
     * 9 and 11 put the distance forward in the second. For example, with end 10 and a boundary at
     * 7, kind 6 gives d_2(3, 0). The result is null when E returns -1 or when the w_2 lookup
     * returns null.
     */
    fun selectionRange(w: w_2): d_2? {
        // Only the low 32 bits of the packed selection are used here
        val end = (w.f and 0xffffffffL).toInt()
        return when (kind) {
            6 -> {
                val lineStart = e_2.F(end, w.g.a)
                d_2(end - lineStart, 0)
            }
            7 -> {
                val lineEnd = e_2.E(end, w.g.a)
                if (lineEnd != -1) d_2(0, lineEnd - end) else null
            }
            8 -> w.e()?.let { d_2(end - it.toInt(), 0) }
            9 -> w.d()?.let { d_2(0, it.toInt() - end) }
            10 -> w.c()?.let { d_2(end - it.toInt(), 0) }
            else -> w.b()?.let { d_2(0, it.toInt() - end) }
        }
    }

    companion object {
        @JvmField
        val LayoutStart = EditorLambda(0)

        @JvmField
        val LayoutEnd = EditorLambda(1)

        @JvmField
        val Keyframes = EditorLambda(2)

        @JvmField
        val CollapseLeft = EditorLambda(4)

        @JvmField
        val CollapseRight = EditorLambda(5)

        @JvmField
        val DeleteLeftSelection = EditorLambda(6)

        @JvmField
        val DeleteRightSelection = EditorLambda(7)

        @JvmField
        val SelectionStartOffset = EditorLambda(8)

        @JvmField
        val SelectionEndOffset = EditorLambda(9)

        @JvmField
        val SelectionStartCount = EditorLambda(10)

        @JvmField
        val SelectionEndCount = EditorLambda(11)

        @JvmField
        val RestoreSelection = EditorLambda(12)

        @JvmField
        val DefaultSelection = EditorLambda(13)

    }
    /**
     * Clears state.a first, so it is reset even when the text is empty and nothing moves.
     * Otherwise the cursor collapses to the chosen offset, and an offset of -1 leaves the
     * selection as it was.
     */
    private fun collapse(w: w_2, left: Boolean) {
        val state = w.e
        state.a = null
        if (w.g.a.length > 0) {
            state.a = null
            val text = w.g.a
            val end = (w.f and 0xffffffffL).toInt()
            // The side and w.f() together pick which neighbouring offset to move to
            val offset = if (w.f() == left) e_2.F(end, text) else e_2.E(end, text)
            if (offset != -1) {
                w.n(offset, offset)
            }
        }
    }
}
