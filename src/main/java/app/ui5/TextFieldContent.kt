package app.ui5

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.graphics.ColorProducer
import app.text.TextStyle
import com.bumptech.glide.BasicText

@Composable
fun TextFieldContent(
    text: String,
    modifier: Modifier,
    textStyle: TextStyle,
    onValueChange: (Any?) -> Unit,
    maxLines: Int,
    enabled: Boolean,
    minLines: Int,
    visualTransformation: Int,
    keyboardOptions: ColorProducer,
) {
    // Passes every argument positionally to BasicText, so parameter order here must keep matching
    // BasicText's order.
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
