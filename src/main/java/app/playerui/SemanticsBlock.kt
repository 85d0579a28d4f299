/*
 * Applies semantics for a scrollable collection: it marks a traversal group, registers the
 * key-to-index lookup, sets the scroll axis range, optionally adds scroll-by and scroll-to-index
 * actions, and attaches collection info.
 */
package app.playerui

import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.horizontalScrollAxisRange
import androidx.compose.ui.semantics.indexForKey
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.scrollBy
import androidx.compose.ui.semantics.scrollToIndex
import androidx.compose.ui.semantics.verticalScrollAxisRange

/**
 * state maps an item key to its index, onClick is the scroll-by action, onLongClick is the
 * scroll-to-index action, and error is the CollectionInfo.
 */
class SemanticsBlock(
    val state: (Any) -> Int,
    val checked: Boolean,
    val value: ScrollAxisRange,
    val onClick: ((Float, Float) -> Boolean)?,
    val onLongClick: ((Int) -> Boolean)?,
    val error: CollectionInfo

) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.isTraversalGroup = true
        receiver.indexForKey(state)

        // the scroll range goes on the axis the layout scrolls along
        if (checked) {
            receiver.verticalScrollAxisRange = value
        } else {
            receiver.horizontalScrollAxisRange = value
        }

        // Each action is registered only when its lambda is non-null, and it is always registered
        // without a label.
        onClick?.let { onClickBlock ->
            receiver.scrollBy(label = null, action = onClickBlock)
        }

        onLongClick?.let { onLongClickBlock ->
            receiver.scrollToIndex(label = null, action = onLongClickBlock)
        }

        receiver.collectionInfo = error
    }

}
