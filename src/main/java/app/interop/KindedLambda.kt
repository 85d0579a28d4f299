/*
 * Shared one-argument callbacks chosen by kind and exposed as four companion instances. Kinds 1
 * and 2 and the else branch only cast the argument, so a wrong type throws ClassCastException.
 */
package app.interop

import android.view.View
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Lambda
import w1.w0_2
import z1.x_2

// Kind 0 posts the holder's update runnable on its handler; the other kinds do nothing.
class KindedLambda(@JvmField val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {
    companion object {
        @JvmField
        val postToHandler = KindedLambda(0)

        @JvmField
        val noopWindowKind = KindedLambda(1)

        @JvmField
        val semanticsKind = KindedLambda(2)

        @JvmField
        val inflateKind = KindedLambda(3)
    }

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val holder = arg as k_2
                // The work is an x_2 built from holder.h0 and 2. It runs later from the handler's
                // queue, not during this call.
                holder.handler.post(x_2(holder.h0, 2))
            }
            1 -> (arg as w0_2)
            2 -> (arg as SemanticsPropertyReceiver)
            else -> (arg as View)
        }
    }
}
