/*
 * Builds Compose modifiers and content for a case chosen by kind, reading first and second as that
 * case's inputs. invoke sends kinds 0 to 2 into createModifier, kind 3 sets a typeface span on a
 * Spannable, and higher kinds emit composable content unless a skip check returns early. Every
 * createModifier branch follows one pattern: it reads a slot with P, compares it with the marker
 * r0.m_2.a, and builds and stores a new value through l0 only when the slot is empty or g reports
 * a change. Otherwise the stored value is reused.
 */
package app.playerui

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.runtime.Composer
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import form.AddressForm
import images.ImageItem
import app.counter.k3_2
import app.counter.n3_2
import screen.AddressScreenModel

// Modifier factories and composable content lambdas, chosen by kind
class ModifierLambda(private val kind: Int, private val first: Any?, private val second: Any?) :
    kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {

    /**
     * Kind 0 wraps the value made from first (or from a2_2.a when first is null) in l1_2. Kind 1
     * assembles a SuspendPointerInputElement from remembered state. Kind 2 turns an animated value
     * into a lambda that the factory in second turns into the result. Each branch makes as many
     * t(false) calls as a0 calls, in nested order, so a new early return must keep that count.
     */
    fun createModifier(composed: d1.o_2, composer: Composer?): d1.o_2 {
        val empty = r0.m_2.a
        when (kind) {
            0 -> {
                val composerImpl = composer as r0.q_2
                composerImpl.a0(-353972293)
                val instance = ((first as h1_2?) ?: a2_2.a).a(second as b0.l_2, composerImpl)
                composerImpl.a0(1157296644)
                val changed = composerImpl.g(instance)
                var modifier = composerImpl.P()
                // The same instance keeps returning the stored l1_2; a new one is made only when g
                // reports a change or the slot still holds the marker.
                if (changed || modifier === empty) {
                    modifier = l1_2(instance)
                    composerImpl.l0(modifier)
                }
                composerImpl.t(false)
                val result = modifier as l1_2
                composerImpl.t(false)
                return result
            }
            1 -> {
                val composerImpl = composer as r0.q_2
                composerImpl.a0(-102778667)
                composerImpl.a0(773894976)
                composerImpl.a0(-492369756)
                var scopeHolder = composerImpl.P()
                // The holder is built from r0.t_2.h on the first pass only; later passes take it
                // from the slot.
                if (scopeHolder === empty) {
                    val holder = r0.d0_2(r0.t_2.h(composerImpl))
                    composerImpl.l0(holder)
                    scopeHolder = holder
                }
                composerImpl.t(false)
                val looseBox = (scopeHolder as r0.d0_2).a
                composerImpl.t(false)
                composerImpl.a0(-492369756)
                var offsetState = composerImpl.P()
                if (offsetState === empty) {
                    // The state starts as null paired with n3_2.a and, like the holder, is stored
                    // only while the slot is empty.
                    offsetState = com.bumptech.glide.c_2.C(null, n3_2.a)
                    composerImpl.l0(offsetState)
                }
                composerImpl.t(false)
                val dragOffset = offsetState as r0.f1_2
                val on = com.bumptech.glide.c_2.I(first as (Any?) -> Any?, composerImpl)
                val interactionSource = second as b0.m_2
                composerImpl.a0(511388516)
                // Using or instead of || makes both g calls run every time, even when the first
                // one already reports a change.
                val changed = composerImpl.g(dragOffset) or composerImpl.g(interactionSource)
                var effect = composerImpl.P()
                if (changed || effect === empty) {
                    effect = s_2(12, dragOffset, interactionSource)
                    composerImpl.l0(effect)
                }
                composerImpl.t(false)
                r0.t_2.a(interactionSource, effect as (Any?) -> Any?, composerImpl)
                // The handler combines looseBox, dragOffset, interactionSource and the value from
                // c_2.I. The incoming composed modifier plays no part in the result.
                val handler = i0.c2_2(looseBox, dragOffset, interactionSource, on, null)
                val element = SuspendPointerInputElement(interactionSource, handler)
                composerImpl.t(false)
                return element
            }
            else -> {
                val composerImpl = composer as r0.q_2
                composerImpl.a0(759876635)
                val calculation = first as () -> Any?
                val spec = k0.r_2.a
                composerImpl.a0(-1589795249)
                composerImpl.a0(-492369756)
                var derived = composerImpl.P()
                // calculation is wrapped once; later passes read the stored wrapper and cast it to
                // k3_2.
                if (derived === empty) {
                    derived = com.bumptech.glide.c_2.q(calculation)
                    composerImpl.l0(derived)
                }
                composerImpl.t(false)
                val targetState = derived as k3_2
                composerImpl.a0(-492369756)
                var animatable = composerImpl.P()
                if (animatable === empty) {
                    // The animatable is seeded from the a field of the current target value, with
                    // k0.r_2.b and k0.r_2.c as its other settings.
                    val initial = i1.c_2((targetState.value as i1.c_2).a)
                    val threshold = i1.c_2(k0.r_2.c)
                    animatable = y.d_2(initial, k0.r_2.b, threshold, 8)
                    composerImpl.l0(animatable)
                }
                composerImpl.t(false)
                val offsetAnimatable = animatable as y.d_2
                // Unit is passed as the key, together with a k0.q_2 built from targetState and
                // offsetAnimatable. animatedValue is then read from the animatable's c field.
                r0.t_2.b(Unit, k0.q_2(targetState, offsetAnimatable, null), composerImpl)
                val animatedValue = offsetAnimatable.c
                composerImpl.t(false)
                val factory = second as (Any?) -> Any?
                composerImpl.a0(1157296644)
                val changed = composerImpl.g(animatedValue)
                var valueLambda = composerImpl.P()
                // A new q1_2 is made only when g reports that animatedValue changed. second
                // receives it and must return a d1.o_2, or the cast throws.
                if (changed || valueLambda === empty) {
                    valueLambda = q1_2(animatedValue, 6)
                    composerImpl.l0(valueLambda)
                }
                composerImpl.t(false)
                val result = factory(valueLambda) as d1.o_2
                composerImpl.t(false)
                return result
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0, 1, 2 -> return createModifier(p1 as d1.o_2, p2 as Composer?)
            3 -> {
                // p2 and p3 become the span's start and end. resolve receives p1's f, c, d and e,
                // with the fallbacks k2.d0_2.d0, 0 and 1 when c, d or e is null. It must return a
                // Typeface, or the cast throws.
                val offsetmanager = p1 as f2.y_2
                val index = (p2 as Number).toInt()
                val count = (p3 as Number).toInt()
                val spannable = first as Spannable
                val resolve = second as (Any?, Any?, Any?, Any?) -> Any?
                val typeface = resolve(
                    offsetmanager.f,
                    offsetmanager.c ?: k2.d0_2.d0,
                    k2.z_2(offsetmanager.d?.a ?: 0),
                    k2.a0_2(offsetmanager.e?.a ?: 1)
                ) as Typeface
                // Flag 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // of index..count does not take the typeface.
                spannable.setSpan(i2.m_2(typeface), index, count, 33)
            }
            4 -> {
                val changedFlags = (p3 as Number).toInt()
                // The branch stops after U only when the flags masked with 0x51 equal 16 and G is
                // true. For example, 18 masks to 16 and may skip, while 17 masks to 17 and always
                // draws the address content.
                if ((changedFlags and 0x51) == 16) {
                    val composerImpl = p2 as r0.q_2
                    if (composerImpl.G()) {
                        composerImpl.U()
                        return Unit
                    }
                }
                val form = first as AddressForm
                com.bumptech.glide.e_2.d(
                    form.input, (second as AddressScreenModel).data, form.state, form.events,
                    null, p2 as Composer?, 4680, 16
                )
            }
            else -> {
                // This is the same skip check as kind 4. Every kind above 4 reaches this branch.
                val changedFlags = (p3 as Number).toInt()
                if ((changedFlags and 0x51) == 16) {
                    val composerImpl = p2 as r0.q_2
                    if (composerImpl.G()) {
                        composerImpl.U()
                        return Unit
                    }
                }
                val m = androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.d_2.e(d1.l_2.b, 1.0f), 1.0f
                )
                val item = first as ImageItem
                // The description text is looked up from item.descriptionId with the current
                // composer. The image uses the modifier m, built by applying d_2.e and then d_2.c,
                // each with 1.0f, to d1.l_2.b.
                val description = kotlin.jvm.internal.k_2.H(item.descriptionId, p2 as Composer?)
                androidx.compose.foundation.a_2.b(
                    second as m1.c_2, description, m, null, null, 0.0f, item.colorFilter, p2, 392, 56
                )
            }
        }
        return Unit
    }
}
