/*
 * Calls ra.e0_2.Q again with the captured menu inputs when given a Composer. The incoming int is
 * cast but unused, and flags is passed with bit 0 set through r0.t_2.m.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class DropdownMenuHost(
    val expanded: Boolean,
    val label: re.b_2,
    val menuState: MenuItem,
    val items: List<MenuItem>,
    val onItemClick: (MenuItem) -> Unit,
    val tint: Long,
    val background: Long,
    val onDismiss: () -> Unit,
    val flags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        (second as Number).toInt()
        ra.e0_2.Q(
            expanded,
            label,
            menuState,
            items,
            onItemClick,
            tint,
            background,
            onDismiss,
            composer,
            r0.t_2.m(flags or 1)
        )
        return Unit
    }

}
