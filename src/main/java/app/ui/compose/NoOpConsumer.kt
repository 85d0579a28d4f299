/*
 * Accepts any Event and does nothing, returning Unit.
 */
package app.ui.compose

import kotlin.jvm.internal.Lambda

object NoOpConsumer : Lambda<Unit>(1), (Event) -> Unit {
    override fun invoke(t: Event) = Unit
}
