/*
 * Wraps one placement step as a function of a placement scope: invoke passes the stored placeable,
 * measurable, sizes, alignment and the measure scope's layout direction to BoxLayout.placeInBox.
 */
package lambdas

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class PlaceChildLambda(
	val placeable: Placeable,
	val measurable: Measurable,
	val measureScope: MeasureScope,
	val width: Int,
	val height: Int,
	val contentScale: Alignment
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
	override fun invoke(p1: Placeable.PlacementScope) {
		// The layout direction is read from the measure scope each time invoke runs.
		BoxLayout.placeInBox(p1, placeable, measurable, measureScope.layoutDirection, width, height, contentScale)
	}
}
