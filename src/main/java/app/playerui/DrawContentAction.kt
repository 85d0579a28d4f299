/*
 * Draws the node's content, then a rectangle filled with painter over it. Compose's drawRect takes
 * size as the top-left Offset, tint as the rectangle Size and filter as the style.
 */
package app.playerui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

class DrawContentAction(
    val painter: Brush,
    val size: Offset,
    val tint: Size,
    val filter: DrawStyle,
) : (Any?) -> Any? {

    override fun invoke(scope: Any?): Any? {
        val drawScope = scope as ContentDrawScope
        drawScope.drawContent()
        drawScope.drawRect(painter, size, tint, style = filter)
        return Unit
    }

}
