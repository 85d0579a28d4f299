/*
 * Callback that links a view holder with a layout node when invoked with an owner. Kinds 1 and
 * above all take the same m_2.c path.
 */
package app.interop

import android.view.View
import androidx.compose.ui.node.LayoutNode
import kotlin.jvm.internal.Lambda
import q3.f1_2
import y1.p1_2
import z1.t_2
import z1.y_2

// Kind 0 registers the holder with the owner's views handler; the other kinds call m_2.c.
class ViewAttachLambda(
    @JvmField val holder: k_2,
    @JvmField val layoutNode: LayoutNode,
    @JvmField val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // If the owner is not a y_2, map registration and accessibility setup are skipped, but
            // the wrapped view is still attached below.
            0 -> {
                (arg as p1_2).let { owner ->
                    val composeView = owner as? y_2 ?: return@let
                    // Both maps are filled so that lookups work in either direction, and the
                    // holder is added as a child between the two writes.
                    composeView.androidViewsHandler.holderToLayoutNode[holder] = layoutNode
                    composeView.androidViewsHandler.addView(holder)
                    composeView.androidViewsHandler.layoutNodeToHolder[layoutNode] = holder

                    // set up an accessibility delegate for the holder
                    holder.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    f1_2.p(holder, t_2(composeView, layoutNode, composeView))
                }
                // The view is added only when the holder is not already its parent, so a repeated
                // call does not add it again.
                if (holder.view.parent != holder) {
                    holder.addView(holder.view)
                }
            }
            // Kind 1 and the else branch run the same call.
            1 -> m_2.c(holder, layoutNode)
            else -> m_2.c(holder, layoutNode)
        }
    }
}
