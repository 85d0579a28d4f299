/*
 * Lets one class stand in for seven different preview composables, chosen by index when the lambda
 * is called.
 */
package app.ui.buttons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import components.ComponentPreview
import kotlin.jvm.internal.Lambda
import widgets.WidgetPreview

/** Re-invokes the composable selected by [index] with the caller's change flags. */
class ComposeCallWrapper(
    private val flags: Int,
    private val index: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Every branch passes the stored flags with bit 0 set, through updateChangedFlags, rather than
     * changed. Any index above 5, or a negative one, reaches WidgetPreview.
     */
    fun render(composer: Composer, changed: Int) {
        when (index) {
            0 -> ButtonPreview(composer, updateChangedFlags(flags or 1))

            1 -> ButtonTextPreview(composer, updateChangedFlags(flags or 1))

            2 -> LinkButtonPreview(composer, updateChangedFlags(flags or 1))

            3 -> ButtonsPreview(composer, updateChangedFlags(flags or 1))

            4 -> ComponentPreview(composer, updateChangedFlags(flags or 1))

            5 -> com.bumptech.glide.f_2.l(composer, updateChangedFlags(flags or 1))

            else -> WidgetPreview(composer, updateChangedFlags(flags or 1))
        }
    }

    /**
     * invoke forwards unchanged to render, so both entry points act alike.
     */
    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }
}
