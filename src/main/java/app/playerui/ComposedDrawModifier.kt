/*
 * Builds the Modifier that s returns by keeping values in composer slots, so each one is created
 * on the first pass or when its keys change, and reused otherwise. The anchor slot feeds a kind-0
 * DeferredAction held as center, and center feeds validState. A single request flow is held by
 * both the effect built from o1_2 and the draw wrapper.
 */
package app.playerui

import android.view.View
import java.util.Arrays
import app.counter.k3_2
import app.counter.n3_2

class ComposedDrawModifier(
    source: e0.g0_2,
    val onSize: bj.b_2,
    val threshold: Float,
    val onMeasure: bj.b_2,
    val config: g2_2,
    val owner: u1_2,
) : bj.e_2 {

    val source: bj.b_2 = source

    override fun s(modifier: Any?, composer: Any?, changed: Any?): Any? {
        val receiver = modifier as d1.o_2
        val composerImpl = composer as r0.q_2
        // Each a0 in s is closed by a later t(false) in nested order. This one is closed by the t
        // just before return, so adding a slot means adding both calls.
        composerImpl.a0(-454877003)
        val view = composerImpl.m(z1.b1_2.f) as View
        val density = composerImpl.m(z1.r1_2.e) as r2.b_2
        composerImpl.a0(-492369756)
        var anchorSlot = composerImpl.P()
        val empty = r0.m_2.a
        // The value is built and stored with l0 only when P yields the object held in r0.m_2.a;
        // any other result is reused as it is. The same test guards every slot below.
        if (anchorSlot == empty) {
            val offset = i1.c_2.d
            anchorSlot = com.bumptech.glide.c_2.C(i1.c_2(offset), n3_2.a)
            composerImpl.l0(anchorSlot)
        }
        composerImpl.t(false)
        val anchor = anchorSlot as r0.f1_2
        val sourceState = com.bumptech.glide.c_2.I(source, composerImpl)
        val onSizeState = com.bumptech.glide.c_2.I(onSize, composerImpl)
        val thresholdState = com.bumptech.glide.c_2.I(threshold, composerImpl)
        val onMeasureState = com.bumptech.glide.c_2.I(onMeasure, composerImpl)
        composerImpl.a0(-492369756)
        var centerSlot = composerImpl.P()
        if (centerSlot == empty) {
            // The kind-0 action reads sourceState.value and anchor.value each time it runs, not
            // when it is created.
            centerSlot = com.bumptech.glide.c_2.q(DeferredAction(density, sourceState, anchor, 0))
            composerImpl.l0(centerSlot)
        }
        composerImpl.t(false)
        val center = centerSlot as k3_2
        composerImpl.a0(-492369756)
        var validSlot = composerImpl.P()
        if (validSlot == empty) {
            validSlot = com.bumptech.glide.c_2.q(q1_2(center, 1))
            composerImpl.l0(validSlot)
        }
        composerImpl.t(false)
        val validState = validSlot as k3_2
        composerImpl.a0(-492369756)
        var flowSlot = composerImpl.P()
        if (flowSlot == empty) {
            flowSlot = pj.t0_2.a(1, 0, oj.a_2.DROP_OLDEST, 2)
            composerImpl.l0(flowSlot)
        }
        composerImpl.t(false)
        val drawRequests = flowSlot as pj.l0_2
        // When config.a() is true the key is 0.0f whatever threshold holds, so a change to
        // threshold alone does not alter the key set.
        val zoom = if (config.a()) 0.0f else threshold
        val keys = arrayOf<Any?>(view, density, zoom, owner, owner == u1_2.d)
        val effect = o1_2(
            config, owner, view, density, threshold, drawRequests, onMeasureState,
            validState, center, onSizeState, anchor, thresholdState, null
        )
        composerImpl.a0(-139560008)
        val effectContext = composerImpl.b.g()
        val copiedKeys = Arrays.copyOf(keys, 5)
        composerImpl.a0(-568225417)
        var keysChanged = false
        // `or` does not short-circuit, so g runs for all five keys on every pass; with || a true
        // result would skip the remaining g calls.
        for (key in copiedKeys) {
            keysChanged = keysChanged or composerImpl.g(key)
        }
        val effectSlot = composerImpl.P()
        if (keysChanged || effectSlot == empty) {
            composerImpl.l0(r0.y0_2(effectContext, effect))
        }
        composerImpl.t(false)
        composerImpl.t(false)
        composerImpl.a0(1157296644)
        val anchorChanged = composerImpl.g(anchor)
        var positionSlot = composerImpl.P()
        if (anchorChanged || positionSlot == empty) {
            positionSlot = p1_2(anchor, 0)
            composerImpl.l0(positionSlot)
        }
        composerImpl.t(false)
        // The receiver is wrapped first by the layout call with the position callback, then by the
        // draw call with v.u_2 over drawRequests, and finally by d2.l_2.a with the semantics slot.
        val drawn = androidx.compose.ui.draw.a_2.d(
            androidx.compose.ui.layout.a_2.j(receiver, positionSlot as bj.b_2),
            v.u_2(drawRequests, 8)
        )
        composerImpl.a0(1157296644)
        val centerChanged = composerImpl.g(center)
        var semanticsSlot = composerImpl.P()
        if (centerChanged || semanticsSlot == empty) {
            semanticsSlot = x.m0(center, 2)
            composerImpl.l0(semanticsSlot)
        }
        composerImpl.t(false)
        val result = d2.l_2.a(drawn, false, semanticsSlot as bj.b_2)
        composerImpl.t(false)
        return result
    }

}
