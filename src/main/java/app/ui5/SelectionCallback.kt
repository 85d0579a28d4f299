package app.ui5

import app.geometry.Offset
import app.input.PointerChange

class SelectionCallback(
    val observer: DragObserver,
    val index: Int,
) : (PointerChange, Offset) -> Unit {
    override fun invoke(t: PointerChange, c: Offset) {
        // Every index reaches else, so each call forwards the packed offset to onDrag.
        when (index) {
            else -> {
                observer.onDrag(c.packedValue)
            }
        }
    }
}
