/*
 * Builds a link button from the captured click handler, modifier, enabled state and text, and for
 * a non-zero index wraps it in AppTheme. Index 0 assembles the modifier, elevation, shape, colors
 * and padding and passes them to g1_2.c with a ButtonContentLambda(flags, 0, text) body. Other
 * indices give the theme a fresh LinkButtonLambda with index 0 as its content, so the captured
 * arguments reach the button unchanged and nesting stops after one level.
 */
package app.ui.buttons

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import dimens.AppDimens
import app.ui5.n1_2
import kotlin.jvm.internal.Lambda
import l0.g1_2
import l0.i0_2
import l0.s0_2
import theme.AppTheme

class LinkButtonLambda(
    private val onClick: Function0<Unit>,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val flags: Int,
    private val text: String,
    private val index: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    fun render(composer: Composer, changed: Int) {
        when (index) {
            0 -> {
                // The body is skipped only when changed masked with 0xb equals 2 and the composer
                // is skipping.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val baseModifier = androidx.compose.foundation.layout.d_2.b(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                    48f,
                    1,
                )
                // The corner radius from AppDimens feeds both this modifier and the shape handed
                // to g1_2.c, so the two agree. The test tag lets UI tests find the button.
                val linkModifier = androidx.compose.ui.draw.a_2.b(
                    baseModifier,
                    h0.j_2.a(AppDimens.Default.corners.radius),
                ).testTag("LinkButtonTestTag")
                val zero = 0f
                val elevation = i0_2.b(zero, zero, zero, zero, zero, composer, 0)
                val shape = h0.j_2.a(AppDimens.Default.corners.radius)
                val colorsLocal = s0_2.a
                // The colors local is read twice, and its g() value is used for the first and
                // third arguments, with 0L for the second.
                val colors = i0_2.a(
                    composer.consume(colorsLocal).g(),
                    0L,
                    composer.consume(colorsLocal).g(),
                    composer,
                    0,
                    10,
                )
                val padding = c0.x0_2(
                    ButtonHorizontalPadding,
                    ButtonVerticalPadding,
                    ButtonHorizontalPadding,
                    ButtonVerticalPadding,
                )
                // Flag bits 7–9 move to bits 1–3 and bits 4–6 move to bits 7–9, over a fixed
                // 0x36000000; flags 0x80 gives 0x36000002.
                g1_2.c(
                    onClick,
                    linkModifier,
                    enabled,
                    null,
                    elevation,
                    shape,
                    null,
                    colors,
                    padding,
                    n1_2.g(composer, -1019595551, ButtonContentLambda(flags, 0, text)),
                    composer,
                    ((flags shr 6) and 0xe) or 0x36000000 or ((flags shl 3) and 0x380),
                    72,
                )
            }

            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                AppTheme(
                    false,
                    n1_2.g(composer, 123468017, LinkButtonLambda(onClick, modifier, enabled, flags, text, 0)),
                    composer,
                    48,
                    1,
                )
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }
}
