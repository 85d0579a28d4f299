/*
 * Places a box's child by handing the child's measured size and the box size to the alignment,
 * which returns the offset where the child goes.
 */
package lambdas

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * Placement of a box's child: the child is aligned inside the box size with the box alignment.
 */
object BoxLayout {
	/**
	 * The measurable is taken as callers pass it; a child's own alignment (Modifier.align) lives in
	 * Compose's internal parent data, so the box alignment places every child.
	 */
	fun placeInBox(
		scope: Placeable.PlacementScope,
		placeable: Placeable,
		measurable: Measurable,
		layoutDirection: LayoutDirection,
		boxWidth: Int,
		boxHeight: Int,
		alignment: Alignment
	) {
		// With Alignment.Center, a 40×20 child in a 100×100 box lands at (30, 40).
		val position = alignment.align(
			IntSize(placeable.width, placeable.height),
			IntSize(boxWidth, boxHeight),
			layoutDirection
		)
		// place needs the PlacementScope receiver, which with(scope) supplies.
		with(scope) {
			placeable.place(position)
		}
	}
}
