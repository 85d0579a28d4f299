package app.ui5

import app.gestures.awaitFirstDown
import app.input.PointerEventPass
import app.input.PointerEventScope

suspend fun PointerEventScope.collectJob(runtime: DragObserver) {
    // onDown fires once on the first press; onUp fires once that pointer is released or no longer
    // in the event's changes.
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
