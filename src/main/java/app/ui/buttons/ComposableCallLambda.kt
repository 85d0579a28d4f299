/*
 * Calls a composable with the captured modifier, value and defaults, and ignores the changed
 * argument.
 */
package app.ui.buttons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class ComposableCallLambda(
    private val modifier: Modifier,
    private val value: Int,
    private val flags: Int,
    private val defaults: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // flags or 1 sets bit 0 of the stored flags before they pass through updateChangedFlags.
        val updatedFlags = updateChangedFlags(flags or 1)
        com.bumptech.glide.e_2.f(modifier, value, composer, updatedFlags, defaults)
    }
}
