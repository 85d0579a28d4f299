/*
 * A composable that draws an annotated string through BasicText, along with inline content entries
 * looked up by string key in spanStyles.
 */
package app.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

/**
 * textLayoutResult holds the AnnotatedString to draw. onValueChange is the callback typed to take
 * a TextLayoutResult, and a null callback is passed on as is.
 */
@Composable
fun TextFieldMapContent(
    textLayoutResult: AnnotatedString,
    modifier: Modifier,
    textStyle: TextStyle,
    onValueChange: ((TextLayoutResult) -> Unit)?,
    maxLines: TextOverflow,
    enabled: Boolean,
    minLines: Int,
    visualTransformation: Int,
    spanStyles: Map<String, InlineTextContent>,
    keyboardOptions: ColorProducer,
) {
    // Forwards all arguments unchanged and positionally to BasicText; spanStyles sits
    // between visualTransformation and keyboardOptions, so the order must keep matching.
    BasicText(
        textLayoutResult,
        modifier,
        textStyle,
        onValueChange,
        maxLines,
        enabled,
        minLines,
        visualTransformation,
        spanStyles,
        keyboardOptions
    )
}
