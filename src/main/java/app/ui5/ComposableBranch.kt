/*
 * Picks one composable to show from an integer kind code. The untyped content is cast to whatever
 * type the chosen branch needs, and onSend is passed along.
 */
package app.ui5

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ItemState
import app.selection.TextFieldSelectionManager
import app.settings.ToggleRow
import app.ui.compose.LabelRow
import app.ui.compose.LabeledItem
import app.widgets.ActionButton
import com.bumptech.glide.StatusRow
import kotlin.jvm.internal.SelectionControls

@Composable
fun ComposableBranch(
    contentKind: Int,
    content: Any,
    onSend: Boolean,
) {
    // Kinds 0 to 3 each expect a fixed content type. Any other value, negatives included, falls to
    // the labeled row, so content must then be a LabeledItem or the cast throws
    // ClassCastException.
    when (contentKind) {
        0 -> SelectionControls(content as TextFieldSelectionManager, onSend)
        1 -> ActionButton(onSend, content as () -> Unit)
        2 -> StatusRow(onSend, content as ItemState)
        3 -> ToggleRow(onSend, content as (Any?) -> Unit)
        else -> LabelRow(
            (content as LabeledItem).label,
            onSend,
            Modifier.padding(start = 16.dp, end = 8.dp),
        )
    }
}
