/*
 * Places one placeable at an offset chosen by the owner's alignment callback, given the space left
 * after subtracting the placeable's own width and height from the stored extents.
 */
package lambdas

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

class PlaceOffsetLambda(
	val owner: AlignmentLayout,
	val myPositionX: Int,
	val imageOverlayWidth: Placeable,
	val previousCornerY: Int,
	val instrument: MeasureScope
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
	override fun invoke(p1: Placeable.PlacementScope) {
		val Checks = owner.alignmentCallback
		val placeable = imageOverlayWidth
		val width = placeable.width
		// For example, a myPositionX of 100 and a placeable 40 wide leave 60, which the callback
		// can turn into an x of 30 for centring.
		val freeWidth = myPositionX - width
		val height = placeable.height
		val size = IntSize(freeWidth, previousCornerY - height)
		with(p1) {
			// The placeable goes at the callback's offset with a z-index of 0.
			placeable.place(Checks(size, instrument.layoutDirection), 0f)
		}
	}
}
