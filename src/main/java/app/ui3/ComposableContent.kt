/*
 * Runs one of many composable bodies, chosen by kind, on three untyped values and a changed-flags
 * integer fixed at construction. invoke forwards to render, which casts relatedValue1 to
 * relatedValue3 to the types the chosen branch needs, so a value of the wrong type throws a
 * ClassCastException only when the lambda runs. Most kinds forward to another composable. Kinds 4,
 * 6, 7 and 20 emit a layout node inline through the composer, and kinds 4 to 7 and 19 to 21 first
 * check whether the call can be skipped.
 */
package app.ui3

import androidx.compose.runtime.Composer

import lambdas.q0_2
import app.ui3.c0_2
import app.ui3.l0_2
import app.ui3.s_2
import app.ui5.n1_2
import kotlin.jvm.internal.Lambda
import l0.o5_2
import l0.r2_2
import l0.x0_2
import qg.b2_2
import qg.e1_2
import qg.k1_2
import qg.q2_2
import qg.u2_2
import app.counter.f1_2
import app.counter.k3_2
import app.counter.l2_2
import app.counter.q1_2
import app.counter.u1_2
import app.ui.compose.d5_2
import w1.h1_2
import y1.p1_2
import app.playerui.s2_2
import z1.r1_2
import z1.v2_2

/**
 * Each kind expects its own argument types. Kind 12 has no branch of its own and falls to the else
 * branch.
 */
@Suppress("UNCHECKED_CAST")
class ComposableContent(
  @JvmField val relatedValue1: Any?,
  @JvmField val relatedValue2: Any?,
  @JvmField val relatedValue3: Any?,
  @JvmField val relatedValue: Int,
  @JvmField val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
  /**
   * Builds the kind-19 instance, placing the qg.g0_2 in the first slot, the d1.o_2 in the second
   * and the callback in the third, which is the order that branch reads them.
   */
  constructor(
    supportedAuthMethods: qg.g0_2,
    billingConfig: d1.o_2,
    changed: Int,
    onSuccess: Function1<*, *>,
  ) : this(
    relatedValue1 = supportedAuthMethods,
    relatedValue2 = billingConfig,
    relatedValue3 = onSuccess,
    relatedValue = changed,
    kind = 19,
  )

  /**
   * p2 reaches render as i and is read only by the branches that test (i and 0xb).
   */
  override fun invoke(p1: Composer, p2: Int) {
    render(
      composer = p1,
      i = p2,
    )
  }

  fun render(
    composer: Composer,
    i: Int,
  ) {
    // These shared values are read for every kind but used only by kinds 4, 6, 7, 19 and 20.
    val columnScope = c0.a0_2.a
    val startAlignment = d1.a_2.b0
    val topStartAlignment = d1.a_2.a
    val modifier = d1.l_2.b
    val content: Any? = relatedValue1
    val changed: Int = relatedValue
    val content2: Any? = relatedValue2
    val content3: Any? = relatedValue3
    when (kind) {
      0 -> {
        // Forwarding branches set bit 0 of changed before passing it through r0.t_2.m; for
        // example, changed 6 becomes 7.
        p7.d_2.c(content as c0_2, content2 as s_2, content3 as h1_2, composer, r0.t_2.m(changed or 1))
        return
      }
      1 -> {
        (content as l0_2).e(content2, content3 as Function2<Any?, Any?, Any?>, composer, r0.t_2.m(changed or 1))
        return
      }
      2 -> {
        kotlin.jvm.internal.k_2.e(
          content as d1.o_2, content2 as k0.a0_2, content3 as Function2<Any?, Any?, Any?>,
          composer, r0.t_2.m(changed or 1),
        )
        return
      }
      3 -> {
        l0.g_2.a(
          content as c0.z_2, content2 as Function2<Any?, Any?, Any?>, content3 as Function2<Any?, Any?, Any?>,
          composer, r0.t_2.m(changed or 1),
        )
        return
      }
      // Emits a layout node inline. The measure policy, composite key hash, localMap, factory and
      // modifier are prepared first, then the node receives the measure policy and localMap, and
      // its children follow.
      4 -> {
        // Skip when the composer reports nothing changed.
        if ((i and 0xb) == 2) {
          // The test passes for i 2 or 6, where bit 2 is ignored, but not for 3; only then can G()
          // end the call after U().
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        // title and text may be null and are then passed on as null; body must be non-null or its
        // cast throws.
        val title = content as Function2<Any?, Any?, Any?>?
        val text = content2 as Function2<Any?, Any?, Any?>?
        val body = content3 as Function2<Any?, Any?, Any?>
        val composerImpl = composer as r0.q_2
        composerImpl.a0(-483455358)
        val measurePolicy = c0.y_2.a(c0.k_2.c, startAlignment, composerImpl)
        composerImpl.a0(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap: q1_2 = composerImpl.p()
        val factory = y1.l_2.b
        val skippableUpdate = androidx.compose.ui.layout.a_2.i(modifier)
        // Emission requires composerImpl.a to be an r0.e_2; otherwise pb.f_2.N() is called and a
        // NullPointerException is thrown.
        if (composerImpl.a !is r0.e_2) {
          pb.f_2.N()
          throw NullPointerException()
        }
        composerImpl.d0()
        if (composerImpl.O) {
          composerImpl.o(factory)
        } else {
          composerImpl.o0()
        }
        kotlin.jvm.internal.k_2.G(composerImpl, measurePolicy, y1.l_2.e)
        kotlin.jvm.internal.k_2.G(composerImpl, localMap, y1.l_2.d)
        val setCompositeKeyHash = y1.l_2.f
        if (composerImpl.O || composerImpl.P() != compositeKeyHash) {
          r0.s_2.D(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate.s(l2_2(composerImpl), composerImpl, 0)
        composerImpl.a0(2058660585)
        // Each non-null slot is wrapped by n1_2.g around an l0.b_2 that carries changed and 1 for
        // title or 3 for text.
        l0.g_2.a(
          columnScope,
          if (title != null) n1_2.g(composerImpl, 620104160, l0.b_2(title, changed, 1)) else null,
          if (text != null) n1_2.g(composerImpl, 1965858367, l0.b_2(text, changed, 3)) else null,
          composerImpl, 6,
        )
        // Only changed and 0xe goes with body; for example, changed 0x1F gives 0xE.
        com.google.android.exoplayer2.text.webvtt.a_2.t(changed and 0xe, body, composerImpl, false, true)
        composerImpl.t(false)
        composerImpl.t(false)
        return
      }
      // Takes the j1.s_2 held in content's value, rebuilds it from its a field with j1.s_2.d, and
      // supplies it through x0_2.a.b around content built by l0.c0_2.
      5 -> {
        if ((i and 0xb) == 2) {
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        kotlin.jvm.internal.k_2.c(
          arrayOf<u1_2>(x0_2.a.b(j1.s_2.d(((content as k3_2).value as j1.s_2).a))),
          n1_2.g(
            composer, -1699085201,
            l0.c0_2(content2 as c0.x0_2, content3 as Function3<Any?, Any?, Any?, Any?>, changed, 3),
          ),
          composer, 56,
        )
        return
      }
      // Same node emission as kind 4, but the modifier is built from content and content2, and
      // content3 runs as a three-argument body with columnScope.
      6 -> {
        if ((i and 0xb) == 2) {
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        val paddingLocal = androidx.compose.foundation.layout.a_2.r(content as d1.o_2, 0.0f, r2_2.c, 1)
        val borderVar = androidx.compose.foundation.a_2.l(paddingLocal.g(q0_2.b), content2 as s2_2)
        val columnContent = content3 as Function3<Any?, Any?, Any?, Any?>
        // Keeps changed shifted right by 3 and masked to 0x1c00; for example, changed 0x4000 gives
        // 0x800.
        val contentChanged = changed shr 3 and 0x1c00
        val composerImpl = composer as r0.q_2
        composerImpl.a0(-483455358)
        val measurePolicy = c0.y_2.a(c0.k_2.c, startAlignment, composerImpl)
        composerImpl.a0(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap: q1_2 = composerImpl.p()
        val factory = y1.l_2.b
        val skippableUpdate = androidx.compose.ui.layout.a_2.i(borderVar)
        // contentChanged has bits only inside 0x1c00, so the shl 3 and 0x70 step yields 0 and
        // layoutChanged is always 6, which makes the first value passed to r0.s_2.E below 0.
        val layoutChanged = ((contentChanged shl 3 and 0x70) shl 9 and 0x1c00) or 6
        if (composerImpl.a !is r0.e_2) {
          pb.f_2.N()
          throw NullPointerException()
        }
        composerImpl.d0()
        if (composerImpl.O) {
          composerImpl.o(factory)
        } else {
          composerImpl.o0()
        }
        kotlin.jvm.internal.k_2.G(composerImpl, measurePolicy, y1.l_2.e)
        kotlin.jvm.internal.k_2.G(composerImpl, localMap, y1.l_2.d)
        val setCompositeKeyHash = y1.l_2.f
        if (composerImpl.O || composerImpl.P() != compositeKeyHash) {
          r0.s_2.D(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        r0.s_2.E(layoutChanged shr 3 and 0x70, skippableUpdate, l2_2(composerImpl), composerImpl, 2058660585)
        // The body's flags are 6 plus (contentChanged shr 6) and 0x70: contentChanged 0x800 gives
        // 0x20, so the body receives 0x26.
        columnContent.invoke(columnScope, composerImpl, 6 or (contentChanged shr 6 and 0x70))
        composerImpl.t(false)
        composerImpl.t(true)
        composerImpl.t(false)
        composerImpl.t(false)
        return
      }
      // Builds the modifier from modifier tagged "border", then from content's size and content2
      // through x.s_2, and runs the optional label inside the node.
      7 -> {
        if ((i and 0xb) == 2) {
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        val axisAlignment = androidx.compose.ui.layout.a_2.h(modifier, "border")
        // content's value must be an i1.f_2, and its a field is the size passed with
        // paddingValues.
        val borderSize = ((content as f1_2).value as i1.f_2).a
        val paddingValues = content2 as c0.x0_2
        val outlined = androidx.compose.ui.draw.a_2.f(axisAlignment, x.s_2(borderSize, paddingValues, 6))
        val label = content3 as Function2<Any?, Any?, Any?>?
        val composerImpl = composer as r0.q_2
        composerImpl.a0(733328855)
        val measurePolicy = c0.t_2.c(topStartAlignment, true, composerImpl)
        composerImpl.a0(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap: q1_2 = composerImpl.p()
        val factory = y1.l_2.b
        val skippableUpdate = androidx.compose.ui.layout.a_2.i(outlined)
        if (composerImpl.a !is r0.e_2) {
          pb.f_2.N()
          throw NullPointerException()
        }
        composerImpl.d0()
        if (composerImpl.O) {
          composerImpl.o(factory)
        } else {
          composerImpl.o0()
        }
        kotlin.jvm.internal.k_2.G(composerImpl, measurePolicy, y1.l_2.e)
        kotlin.jvm.internal.k_2.G(composerImpl, localMap, y1.l_2.d)
        val setCompositeKeyHash = y1.l_2.f
        if (composerImpl.O || composerImpl.P() != compositeKeyHash) {
          r0.s_2.D(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate.s(l2_2(composerImpl), composerImpl, 0)
        composerImpl.a0(2058660585)
        composerImpl.a0(1661576646)
        if (label != null) {
          // The label gets (changed shr 12) and 0xe: changed 0x6000 gives 6.
          label.invoke(composerImpl, changed shr 12 and 0xe)
        }
        ai.c_2.G(composerImpl, false, false, true, false)
        composerImpl.t(false)
        return
      }
      8 -> {
        (content as z0.b_2).b(content2, content3, composer, r0.t_2.m(changed) or 1)
        return
      }
      9 -> {
        (content as a1.j_2).e(content2, content3 as Function2<Any?, Any?, Any?>, composer, r0.t_2.m(changed or 1))
        return
      }
      10 -> {
        r1_2.a(content as p1_2, content2 as v2_2, content3 as Function2<Any?, Any?, Any?>, composer, r0.t_2.m(changed or 1))
        return
      }
      11 -> {
        // changed or 1 is passed as is, without r0.t_2.m.
        n7.o_2.c(content as t4.k_2, content2 as a1.e_2, content3 as Function2<Any?, Any?, Any?>, composer, changed or 1)
        return
      }
      // Kinds 13 to 17 share one shape: content is one of five hg types, and each receives an
      // sg.u_2 and a d1.o_2.
      13 -> {
        (content as hg.a_2).l(content2 as sg.u_2, content3 as d1.o_2, composer, r0.t_2.m(changed or 1))
        return
      }
      14 -> {
        (content as hg.b_2).l(content2 as sg.u_2, content3 as d1.o_2, composer, r0.t_2.m(changed or 1))
        return
      }
      15 -> {
        (content as hg.c_2).l(content2 as sg.u_2, content3 as d1.o_2, composer, r0.t_2.m(changed or 1))
        return
      }
      16 -> {
        (content as hg.d_2).l(content2 as sg.u_2, content3 as d1.o_2, composer, r0.t_2.m(changed or 1))
        return
      }
      17 -> {
        (content as hg.g_2).l(content2 as sg.u_2, content3 as d1.o_2, composer, r0.t_2.m(changed or 1))
        return
      }
      18 -> {
        n7.h_2.c(content as lg.a_2, content2 as String, content3 as Function0<*>, composer, r0.t_2.m(changed or 1))
        return
      }
      19 -> {
        // Calls o5_2.a with text built from a fixed string and composableVar.b by a_2.k, plus two
        // slots: one from content2 through c0.n_2, one from composableVar and content3 through
        // qg.w_2.
        if ((i and 0xb) == 2) {
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        val borderVar = d5_2.c(false, composer)
        val fullWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
        val composableVar = content as qg.g0_2
        o5_2.a(
          com.google.android.exoplayer2.text.webvtt.a_2.k(
            "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 ",
            composableVar.b,
          ),
          qg.n_2.c, fullWidth, false, false, null,
          n1_2.g(composer, -1634444841, c0.n_2(content2 as d1.o_2, changed, 2)), null, null,
          n1_2.g(composer, -1400081574, qg.w_2(composableVar, content3 as Function1<Any?, Any?>, changed, 1)),
          false, null, null, null,
          false, 0, 0, null, null, borderVar, composer, 806882736, 0, 523696,
        )
        return
      }
      20 -> {
        if ((i and 0xb) == 2) {
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        // content is tagged through pb.f_2.Z with a fixed string before it becomes the node's
        // modifier.
        val tagged = pb.f_2.Z(content as d1.o_2, "google-pay-primary-button")
        val buttonState = content2 as u2_2
        val buttonOwner = content3 as b2_2
        val composerImpl = composer as r0.q_2
        composerImpl.a0(733328855)
        val measurePolicy = c0.t_2.c(topStartAlignment, false, composerImpl)
        composerImpl.a0(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap: q1_2 = composerImpl.p()
        val factory = y1.l_2.b
        val skippableUpdate = androidx.compose.ui.layout.a_2.i(tagged)
        if (composerImpl.a !is r0.e_2) {
          pb.f_2.N()
          throw NullPointerException()
        }
        composerImpl.d0()
        if (composerImpl.O) {
          composerImpl.o(factory)
        } else {
          composerImpl.o0()
        }
        kotlin.jvm.internal.k_2.G(composerImpl, measurePolicy, y1.l_2.e)
        kotlin.jvm.internal.k_2.G(composerImpl, localMap, y1.l_2.d)
        val setCompositeKeyHash = y1.l_2.f
        if (composerImpl.O || composerImpl.P() != compositeKeyHash) {
          r0.s_2.D(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate.s(l2_2(composerImpl), composerImpl, 0)
        composerImpl.a0(2058660585)
        composerImpl.a0(1157296644)
        // Remembers the click callback, recreated when the owner changes.
        val ownerChanged = composerImpl.g(buttonOwner)
        var onClick = composerImpl.P()
        // Also rebuilt when the value read back equals r0.m_2.a; a rebuilt callback is written
        // back with l0, and otherwise the stored one is used.
        if (ownerChanged || onClick == r0.m_2.a) {
          onClick = l2.n_2(buttonOwner, 25)
          composerImpl.l0(onClick)
        }
        composerImpl.t(false)
        q2_2.a("", true, true, buttonState, onClick as Function0<*>, qg.l0_2.b, composerImpl, 197046, 0)
        ai.c_2.G(composerImpl, false, true, false, false)
        return
      }
      21 -> {
        if ((i and 0xb) == 2) {
          val skipping = composer as r0.q_2
          if (skipping.G()) {
            skipping.U()
            return
          }
        }
        // content's value must be a Boolean and is the first argument; content2 and content3 are
        // composed inside through k1_2 with changed.
        com.bumptech.glide.d_2.e(
          (content as k3_2).value as Boolean, null, null, null, null,
          n1_2.g(composer, -1956561375, k1_2(content2 as sg.u_2, content3 as e1_2, changed)),
          composer, 196608, 30,
        )
        return
      }
      else -> {
        // Covers kind 12 and any kind above 21; content must be a String and the other two values
        // Function0, or the casts throw.
        n7.j_2.n(content as String, content2 as Function0<*>, content3 as Function0<*>, composer, r0.t_2.m(changed or 1))
        return
      }
    }
  }
}
