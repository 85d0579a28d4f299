/*
 * Passes the captured button inputs and a nullable badge to ra.e0_2.F when invoked with a
 * Composer. The second argument is cast but never read, and flags gets bit 0 set before going
 * through r0.t_2.m.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ButtonContentWithBadge(
    val enabled: Boolean,
    val shape: ButtonStyle,
    val badge: Int?,
    val checked: Boolean,
    val size: Int,
    val flags: Int,
    val extra: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        ra.e0_2.F(
            enabled,
            shape,
            badge,
            checked,
            size,
            composer,
            r0.t_2.m(flags or 1),
            extra
        )
        return Unit
    }

}
