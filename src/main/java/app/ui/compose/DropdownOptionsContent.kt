/*
 * Lists string options inside a dropdown. Each call either skips when the change mask and Composer
 * allow, or emits one option item per string, marking the one whose position matches the selected
 * index.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class DropdownOptionsContent(
    val options: List<String>,
    val tint: Long,
    selectedIndex: r0.f1_2,
    val onSelect: SelectionHandler,
    val menuState: r0.f1_2
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    /**
     * The r0.f1_2 from the constructor is held under the r0.k3_2 type, and its value is read as a
     * Number on every pass.
     */
    val selectedIndex: r0.k3_2 = selectedIndex

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as c0.z_2
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()

        // Skips the content when its inputs are unchanged.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            var index = 0;

            for (option in options) {
                // The index is copied before it is incremented, so the selection check and zf.c0_2
                // both see the zero-based position: 0, 1 and 2 for three options.
                val i = index
                index++

                DropdownItems.OptionItem(
                    option,
                    i == (selectedIndex.value as Number).toInt(),
                    tint,
                    zf.c0_2(onSelect, i, menuState),
                    composer, 0, 0
                )
            }
        }
        return Unit
    }
}
