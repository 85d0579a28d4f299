/*
 * Calls IconButtons.IconButton with the captured state, index, enabled flag, modifier, badge and
 * click handler when given a Composer. The second argument is cast but unused, flags gets bit 0
 * set before going through r0.t_2.m, and extra passes unchanged.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class IconButtonContent(
    val state: IconButtonState,
    val index: Int,
    val enabled: Boolean,
    val modifier: d1.o_2,
    val badge: Int?,
    val onClick: (Any?) -> Unit,
    val flags: Int,
    val extra: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        IconButtons.IconButton(
            state,
            index,
            enabled,
            modifier,
            badge,
            onClick,
            composer,
            r0.t_2.m(flags or 1),
            extra
        )
        return Unit
    }
}
