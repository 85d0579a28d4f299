/*
 * Holds three composition locals that ProvideTheme fills with color, dimension and shape objects,
 * which typed getters read back to build borders and text styles. AccountStore extensions pick its
 * dark or light palette from a Context's night-mode bits and return ARGB ints.
 */
package theme

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.core.graphics.ColorUtils
import app.graphics.s_2
import l0.a6_2
import l0.b6_2

/*
 * A collection of platform theme helper utilities.
 */

val seedColor = Color(0xFF24B47E)

val localSmallShape = staticCompositionLocalOf(
    ShapeSupplier.smallShape
)

val localMediumShape = staticCompositionLocalOf(
    ShapeSupplier.mediumShape
)

val localLargeShape = staticCompositionLocalOf(
    ShapeSupplier.largeShape
)

/**
 * Under a dark system theme the default smallShape is extraSmall rather than small.
 */
@Composable
fun ProvideTheme(
    smallShape: ThemeColors = if (isSystemInDarkTheme()) ShapeDefaults.extraSmall else ShapeDefaults.small,
    mediumShape: ThemeDimensions = ShapeDefaults.medium,
    largeShape: ThemeShapes = ShapeDefaults.large,
    content: @Composable () -> Unit
) {
    // Robolectric runs are treated like inspection mode
    val isUnderTest = try {
        Build.FINGERPRINT.lowercase() == "robolectric"
    } catch (e: Throwable) {
        // Any failure reading the fingerprint counts as not under test instead of breaking
        // composition.
        false
    }
    val isInspectionMode = LocalInspectionMode.current || isUnderTest

    CompositionLocalProvider(
        localSmallShape provides smallShape,
        localMediumShape provides mediumShape,
        localLargeShape provides largeShape,
        LocalInspectionMode provides isInspectionMode,
        content = content
    )
}

/**
 * Scales by display density, e.g. 16dp at density 2.0 gives 32px.
 */
fun Context.convertDpToPx(dp: Float) : Float {
    return dp * resources.displayMetrics.density
}

/**
 * Night mode picks dark, else light, and returns that palette's primary as an ARGB int; the alt
 * and surface variants below follow the same rule.
 */
fun AccountStore.resolveColorInt(context: Context) : Int{
    return if (context.isDarkMode()) {
        dark
    } else {
        light
    }.primary.toArgb()
}

fun AccountStore.resolveAltColorInt(context: Context) : Int{
    return if (context.isDarkMode()) {
        dark
    } else {
        light
    }.alt.toArgb()
}

fun AccountStore.resolveSurfaceColorInt(context: Context) : Int{
    return if (context.isDarkMode()) {
        dark
    } else {
        light
    }.surface.toArgb()
}

@Composable
fun createBorder(isDark: Boolean) : BorderStroke {
    // Width comes from the medium value and color from the small value, each using its dark field
    // when isDark.
    val width = if (isDark) {
        getMediumShape().darkBorderWidth
    } else {
        getMediumShape().borderWidth
    }
    val color = if (isDark) {
        getSmallShape().darkBorder.color
    } else {
        getSmallShape().borderColor
    }
    return BorderStroke(
        width = width,
        color = color
    )
}

@Composable
fun AccountStore.createTextStyle() : TextStyle{
    // Starts from field e of the a6_2 held by b6_2.b; color here follows the system theme, not a
    // Context.
    val baseStyle = (b6_2.b.current as a6_2).e
    val isDark = isSystemInDarkTheme()
    return baseStyle.copy(
        color = if (isDark) {
            dark
        } else {
            light
        }.surface,
        fontSize = request.fontSize
    ).let { style ->
        val fontRes = request.iconId
        // A null iconId keeps the base font family; otherwise it is loaded as a font resource.
        if (fontRes != null) {
            style.copy(fontFamily = FontFamily(Font(fontRes)))
        } else {
            style
        }
    }
}

/**
 * Unprovided, the local holds a ShapeSupplier, so this cast only succeeds inside ProvideTheme; the
 * two getters below share this requirement.
 */
@Composable
fun getSmallShape(): ThemeColors = localSmallShape.current as ThemeColors

@Composable
fun getMediumShape(): ThemeDimensions = localMediumShape.current as ThemeDimensions

@Composable
fun getLargeShape(): ThemeShapes = localLargeShape.current as ThemeShapes

fun Context.isDarkMode(): Boolean {
    val uiMode = resources.configuration.uiMode
    // Masking drops the other uiMode bits, so night-no or undefined give false.
    return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

fun isLightColor(color: Color): Boolean {
    val baseColor = color.toArgb()
    val darkContrast = ColorUtils.calculateContrast(
        baseColor,
        Color(s_2.b.toULong()).toArgb()
    )
    val lightContrast = ColorUtils.calculateContrast(
        color.toArgb(),
        Color(s_2.d.toULong()).toArgb()
    )

    return when {
        // Contrast above 2.2 against s_2.d means not light; otherwise light when contrast against
        // s_2.b is higher, e.g. 1.8 versus 4.0 gives true.
        lightContrast > 2.2 -> false
        else -> darkContrast > lightContrast
    }
}
