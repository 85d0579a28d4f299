/*
 * Wraps a mutable state as a no-argument callable whose integer code chooses the action. Code 0
 * reads the state, and every other code writes a fixed boolean.
 */
package app.ui5

import androidx.compose.runtime.MutableState

class StateSetter(
    val kotlin_theme_showing: MutableState<Any?>,
    val gestures: Int,
) : () -> Any? {

    /**
     * Only code 0 returns the current value, and writes return Unit. Codes 1, 4, 6, 8, 10 and 11
     * store true. Codes 2, 3, 5, 7, 9 and any unlisted code store false.
     */
    override fun invoke(): Any? {
        when (gestures) {
            11 -> kotlin_theme_showing.value = true
            10 -> kotlin_theme_showing.value = true
            9 -> kotlin_theme_showing.value = false
            8 -> kotlin_theme_showing.value = true
            7 -> kotlin_theme_showing.value = false
            6 -> kotlin_theme_showing.value = true
            5 -> kotlin_theme_showing.value = false
            4 -> kotlin_theme_showing.value = true
            3 -> kotlin_theme_showing.value = false
            2 -> kotlin_theme_showing.value = false
            1 -> kotlin_theme_showing.value = true
            0 -> return kotlin_theme_showing.value
            else -> kotlin_theme_showing.value = false
        }
        return Unit
    }
}
