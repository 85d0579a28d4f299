package app.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.graphics.ColorProducer
import app.text.AnnotatedString
import app.text.TextStyle
import com.bumptech.glide.BasicAnnotatedText

@Composable
fun TextFieldMapContent(
    textLayoutResult: AnnotatedString,
    modifier: Modifier,
    textStyle: TextStyle,
    onValueChange: (Any?) -> Unit,
    maxLines: Int,
    enabled: Boolean,
    minLines: Int,
    visualTransformation: Int,
    spanStyles: Map<*, *>,
    keyboardOptions: ColorProducer,
) {
    // Forwards all arguments unchanged and positionally to BasicAnnotatedText; spanStyles sits
    // between visualTransformation and keyboardOptions, so the order must keep matching.
    BasicAnnotatedText(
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
