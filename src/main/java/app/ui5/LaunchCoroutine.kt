/*
 * Hands withScope a DragGestureTask built from the scope and observer, with a null third argument.
 */
package app.ui5

import app.input.PointerInputScope
import com.bumptech.glide.withScope

suspend fun launchCoroutine(coroutineScope: PointerInputScope, runtime: DragObserver) {
    withScope(DragGestureTask(coroutineScope, runtime, null))
}
