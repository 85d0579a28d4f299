/*
 * Lets a layout compute its child's offset from the free space and layout direction through one
 * callback.
 */
package lambdas

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * A layout that places its child by a callback: free space and layout direction in, offset out.
 */
interface AlignmentLayout {
	val alignmentCallback: (IntSize, LayoutDirection) -> IntOffset
}
