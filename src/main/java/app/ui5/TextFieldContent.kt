/*
 * A composable that hands a plain string and its other arguments, unchanged and in order, to
 * BasicText.
 */
package app.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun TextFieldContent(
    text: String,
    modifier: Modifier,
    textStyle: TextStyle,
    onValueChange: ((TextLayoutResult) -> Unit)?,
    maxLines: TextOverflow,
    enabled: Boolean,
    minLines: Int,
    visualTransformation: Int,
    keyboardOptions: ColorProducer,
) {
    // Arguments go in by position, so the types decide the slot: maxLines carries a TextOverflow
    // and keyboardOptions a ColorProducer. Reordering the parameters would shift values into other
    // BasicText slots.
    BasicText(
        text,
        modifier,
        textStyle,
        onValueChange,
        maxLines,
        enabled,
        minLines,
        visualTransformation,
        keyboardOptions
    )
}
