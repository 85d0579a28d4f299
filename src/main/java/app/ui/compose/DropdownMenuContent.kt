/*
 * Renders a dropdown menu's body from a scope, a Composer and a change mask. It draws a label row
 * and then one entry per item, or skips all of it when the mask and Composer allow.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import l0.z5_2

class DropdownMenuContent(
    val label: re.b_2,
    val tint: Long,
    val flags: Int,
    val items: List<MenuItem>,
    val menuState: MenuItem,
    val iconTint: Long,
    val onItemClick: (MenuItem) -> Unit
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as c0.z_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()

        // Skips the content when its inputs are unchanged.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Shifting by 9 lines the caller's flag bits up with the child calls: the label gets
            // the 0x380 bits and every entry gets the 0x1c00 bits.
            val shiftedFlags = flags shr 9

            z5_2.b(
                ra.e0_2.J0(label, composer),
                androidx.compose.foundation.layout.a_2.q(d1.l_2.b, 13, 5),
                tint,
                0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0,
                0, null, null,
                composer, shiftedFlags and 0x380, 0, 131064
            )

            // An entry is marked selected when it equals menuState, and it gets a jg.k0_2 value
            // built from onItemClick and that item.
            for (item in items) {
                ra.e0_2.S(
                    ra.e0_2.J0(item.getLabel(), composer),
                    item.getIcon(),
                    item == menuState,
                    iconTint,
                    jg.k0_2(5, onItemClick, item),
                    composer, shiftedFlags and 0x1c00, 0
                )
            }
        }
        return Unit
    }
}
