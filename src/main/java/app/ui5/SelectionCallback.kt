/*
 * Adapts a drag observer to a change-and-offset callback. Each call passes only the offset to
 * onDrag, whatever the change or index.
 */
package app.ui5

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

class SelectionCallback(
    val observer: DragObserver,
    val index: Int,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(t: PointerInputChange, c: Offset) {
        when (index) {
            else -> {
                observer.onDrag(c)
            }
        }
    }
}
