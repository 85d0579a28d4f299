/*
 * Four shared variants differ only in kind, and invoking any of them with a placement scope places
 * no children and has no effect.
 */
package lambdas

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class LayoutBlock(val kind: Int) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {

	companion object {
		@JvmField val firstVariant = LayoutBlock(0)
		@JvmField val secondVariant = LayoutBlock(1)
		@JvmField val thirdVariant = LayoutBlock(2)
		@JvmField val fourthVariant = LayoutBlock(3)
	}

	// Every variant places nothing.
	fun applyLayout(scope: Placeable.PlacementScope) {}

	override fun invoke(p1: Placeable.PlacementScope) = applyLayout(p1)
}
