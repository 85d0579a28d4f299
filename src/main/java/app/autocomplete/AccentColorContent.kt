/*
 * Draws one of two pieces of the autocomplete header, chosen by the variant given at construction:
 * a search button, or a full-width bar below the status bar whose background follows the theme.
 * Each piece hands the view model to a ClearQueryAction. The button's action submits only a
 * non-blank query, while the bar's action always submits.
 */
package app.autocomplete

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.f_2
import components.SearchButton
import theme.appColors

/**
 * Variant 0 shows the search button, any other variant the top bar.
 */
internal class AccentColorContent(
    private val viewModel: AutocompleteViewModel,
    private val variant: Int,
) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> SearchButton(false, ClearQueryAction(viewModel = viewModel, variant = 0))
            else -> {
                val background = if (isSystemInDarkTheme()) {
                    appColors().accent
                } else {
                    // In the light theme the bar is the surface color made slightly darker.
                    val surface = appColors().surface.color()
                    // Lowers the HSL lightness by a fixed 0.07 and keeps hue and saturation, so a
                    // surface with lightness 0.98 becomes 0.91.
                    val darken: (Float) -> Float = { lightness -> lightness - 0.07f }
                    val hsl = FloatArray(3)
                    // colorToHSL writes hue in degrees and saturation and lightness as fractions
                    // into hsl, which the next line reads back by index.
                    ColorUtils.colorToHSL(surface.toArgb(), hsl)
                    Color.hsl(hsl[0], hsl[1], darken(hsl[2]))
                }
                // The background is applied before statusBarsPadding, so the colour runs behind
                // the status bar while the row's content sits below it.
                Row(
                    modifier = a_2.l(
                        Modifier
                            .background(background, RectangleShape)
                            .fillMaxWidth(),
                    )
                        .statusBarsPadding()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    f_2.e(ClearQueryAction(viewModel = viewModel, variant = 1))
                }
            }
        }
    }
}
