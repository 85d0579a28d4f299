/*
 * Wraps a composable header call as a two-argument function: invoke takes the Composer from p1,
 * reads the change mask from p2 without using it, and passes the captured fields to
 * SheetScreens.HeaderContent.
 */
package app.payment

import androidx.compose.runtime.Composer
import config.ScreenConfig
import core.UnitValue
import functions.TwoArgFunction
import kotlin.jvm.internal.Lambda
import runtime.ChangedFlags
import style.VisualStyle

/** Two-argument lambda that renders [SheetScreens.HeaderContent] with the captured arguments. */
class ContentWrapper(
    @JvmField val state: ScreenConfig,
    @JvmField val enabled: Boolean,
    @JvmField val label: String,
    @JvmField val doneLabel: String,
    @JvmField val visual: VisualStyle,
    @JvmField val onDone: Function0<*>,
    @JvmField val changedBits: Int,
) : Lambda<Any?>(2), TwoArgFunction {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // The stored changedBits have their lowest bit forced on and go through
        // ChangedFlags.update, so the caller's mask never reaches HeaderContent.
        SheetScreens.HeaderContent(
            state,
            enabled,
            label,
            doneLabel,
            visual,
            onDone,
            composer,
            ChangedFlags.update(changedBits or 1),
        )
        return UnitValue.instance
    }
}
