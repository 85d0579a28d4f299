/*
 * Adapts ItemViewHolder.check to BooleanCheck, reading the interval from the shared reference on
 * every call with a fixed slot.
 */
package app.ui3

import kotlin.jvm.internal.Ref
import measure.BooleanCheck

class ItemPredicate(val callee: ItemViewHolder, val holder: Ref.ObjectRef<*>, val slot: Int) :
    BooleanCheck {
    override fun check(): Boolean {
        val value = holder.element as ItemInterval?
        return callee.check(value, slot)
    }
}
