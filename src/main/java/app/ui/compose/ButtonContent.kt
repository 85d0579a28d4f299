/*
 * Adapts a two-argument composable callback that takes a Composer and a change mask. It either
 * skips the group or passes the captured button inputs, with a recomputed flag value, to
 * ra.e0_2.G.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ButtonContent(
    val enabled: Boolean,
    val shape: ButtonStyle,
    val checked: Boolean,
    val size: Int,
    val flags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer

        // Skips the content when its inputs are unchanged.
        if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Bits above the low nibble move down three places and the low 0xe bits stay in place,
            // with 0x40 always added; for example, flags 0x2000 becomes 0x400, which the 0x1c00
            // mask keeps.
            val shiftedFlags = flags shr 3

            ra.e0_2.G(
                enabled,
                shape,
                checked,
                size,
                composer,
                (flags and 0xe) or 0x40 or (shiftedFlags and 0x380) or (shiftedFlags and 0x1c00),
                0
            )
        }
        return Unit
    }

}
