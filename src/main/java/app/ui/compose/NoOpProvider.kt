/*
 * A zero-argument function whose call has no effect beyond returning Unit.
 */
package app.ui.compose

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object NoOpProvider : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() = Unit
}
