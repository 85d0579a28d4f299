/*
 * Waits for a first press and calls onDown. It then keeps reading main-pass pointer events until
 * that same pointer is released or no longer reported, and finally calls onUp.
 */
package app.ui5

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.collectJob(runtime: DragObserver) {
    val parent = awaitFirstDown()
    val stack = parent.position
    runtime.onDown()
    var event = awaitPointerEvent(PointerEventPass.Main)
    // Keep waiting while the first pointer is still pressed
    while (event.changes.any { it.id == parent.id && it.pressed }) {
        event = awaitPointerEvent(PointerEventPass.Main)
    }
    runtime.onUp()
}
