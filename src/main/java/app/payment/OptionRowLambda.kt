/*
 * Wraps one of two composable calls for an option row as a two-argument function: invoke unpacks
 * the Composer and the change mask, and content picks the call by selector.
 */
package app.payment

import androidx.compose.runtime.Composer
import core.UnitValue
import elements.SelectableOption
import functions.TwoArgFunction
import indicators.Indicators
import kotlin.jvm.internal.Lambda
import runtime.ChangedFlags
import runtime.ComposerState

/**
 * Two-argument lambda for an option row.
 *
 * selector 0 → selection indicator for [option]
 * selector 1 → [SheetScreens.OptionRow]
 */
class OptionRowLambda(
    @JvmField val enabled: Boolean,
    @JvmField val option: SelectableOption,
    @JvmField val index: Int,
    @JvmField val changed: Int,
    @JvmField val selector: Int,
) : Lambda<Any?>(2), TwoArgFunction {

    fun content(composer: Composer, changedArg: Int) {
        when (selector) {
            0 -> {
                // Skips recomposition when nothing relevant changed.
                if ((changedArg and 0xb) == 2) {
                    val composerState = composer as ComposerState
                    if (composerState.canSkip()) {
                        composerState.skipGroup()
                        return
                    }
                }
                // The indicator receives the negation of enabled and a mask built from the
                // captured changed value: bits in 0x70 are kept, 0x40 is forced on, and changed
                // shifted left by 3 is kept within 0x1c00. For example, changed 0x380 gives 0x40
                // or 0x1c00 = 0x1c40.
                Indicators.Indicator(
                    !enabled,
                    option,
                    false,
                    index,
                    composer,
                    (changed and 0x70) or 0x40 or ((changed shl 3) and 0x1c00),
                    4
                )
            }
            else -> SheetScreens.OptionRow(enabled, option, index, composer, ChangedFlags.update(changed or 1))
        }
    }

    /**
     * The mask from p2 goes to content, where only selector 0 reads it; selector 1 uses the
     * captured changed value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        content(p1 as Composer, (p2 as Number).toInt())
        return UnitValue.instance
    }
}
