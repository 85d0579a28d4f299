/*
 * Implementations receive each drag's movement as an Offset delta, not as an absolute position.
 */
package app.ui5

import androidx.compose.ui.geometry.Offset

/**
 * Told of a text-selection gesture: the first press, each drag and the release.
 */
interface DragObserver {
    fun onDown()

    fun onDrag(delta: Offset)

    fun onUp()
}
