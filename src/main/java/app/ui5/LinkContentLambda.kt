/*
 * Implements three composable content lambdas in one class. Each constructor reorders its
 * arguments into six generic slots, two flags and a count, and tags them with a kind that invoke
 * uses to pick a branch. Every branch receives a receiver scope, the Composer and a changed-bits
 * integer, and drives the composer directly through paired group start and end calls and
 * remembered slots. Kind 0 remembers two state objects and returns a key-event modifier backed by
 * a w1_2 processor. Kind 1 emits an outer column holding a padded column and a row, and kind 2
 * sizes items from the available width and hands everything to mj.f0_2.c.
 */
package app.ui5

import androidx.compose.runtime.Composer
import braterix.social.finixapp.R
import kotlin.jvm.internal.Lambda
import app.ui.compose.a4_2

/**
 * The slots first to sixth hold arguments whose types depend on kind, and invoke casts them back,
 * so a slot must be read only with the type its constructor stored there.
 */
class LinkContentLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val flagOne: Boolean,
    private val flagTwo: Boolean,
    private val count: Int
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kind 0 keeps the first three arguments in order, then stores transform in fourth, tracker in
     * fifth and callback in sixth.
     */
    constructor(
        fieldState: j2_2,
        selection: k0.a0_2,
        value: l2.y_2,
        flagOne: Boolean,
        flagTwo: Boolean,
        transform: l2.r_2,
        tracker: l2_2,
        callback: c0_2,
        count: Int
    ) : this(0, fieldState, selection, value, transform, tracker, callback, flagOne, flagTwo, count)

    /**
     * Kind 2 stores onSecond in fourth, onThird in fifth and onFirst in sixth. invoke passes sixth
     * before fourth and fifth to qg.b1_2, which restores the parameter order.
     */
    constructor(
        flagOne: Boolean,
        listState: d0.d0_2,
        count: Int,
        content: zf.e1_2,
        flagTwo: Boolean,
        onClick: Function0<*>,
        onFirst: Function1<*, *>,
        onSecond: Function1<*, *>,
        onThird: Function1<*, *>
    ) : this(2, listState, content, onClick, onSecond, onThird, onFirst, flagOne, flagTwo, count)

    /**
     * Kind 1 keeps errorInfo in fourth, secondaryData in fifth and secondaryInput in sixth;
     * errorInfo is the only slot it casts as nullable.
     */
    constructor(
        flagOne: Boolean,
        primaryInput: a4_2,
        inputState: if_.a_2,
        focusHandle: h1.n_2,
        count: Int,
        errorInfo: gf.e_2?,
        secondaryData: rh.v1_2,
        flagTwo: Boolean,
        secondaryInput: a4_2
    ) : this(1, primaryInput, inputState, focusHandle, errorInfo, secondaryData, secondaryInput, flagOne, flagTwo, count)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Both values are read for every kind. modifierBase starts each modifier chain, and empty
        // is what q.P() yields for a slot that holds no remembered value yet.
        val modifierBase = d1.l_2.b
        val empty = r0.m_2.a
        when (kind) {
            0 -> {
                p1 as d1.o_2
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val q = composer as r0.q_2
                // Opens the group that the q.t(false) just before the return closes. Each inner
                // a0/t pair remembers one object, created only while its slot still holds the
                // empty value, so the same instances are reused on later invocations.
                q.a0(2057323757)
                q.a0(-492369756)
                var selectionState = q.P()
                if (selectionState == empty) {
                    selectionState = k0.f0_2()
                    q.l0(selectionState)
                }
                q.t(false)
                q.a0(-492369756)
                var keyState = q.P()
                if (keyState == empty) {
                    keyState = n0()
                    q.l0(keyState)
                }
                q.t(false)
                val processor = w1_2(
                    first as j2_2, second as k0.a0_2, third as l2.y_2, flagOne, flagTwo,
                    selectionState as k0.f0_2, fourth as l2.r_2, fifth as l2_2, keyState as n0,
                    sixth as Function1<Any?, Unit>, count
                )
                // Wraps the processor's process method, which takes a KeyEvent and returns a
                // Boolean, and passes it to a_2.c. Kind 0 is the only branch that returns
                // something other than Unit.
                val keyModifier = androidx.compose.ui.input.key.a_2.c(
                    x1_2(1, processor, w1_2::class.java, "process", "process-ZmokQxo(Landroid/view/KeyEvent;)Z", 0)
                )
                q.t(false)
                return keyModifier
            }
            1 -> {
                p1 as x.e0_2
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val flag = flagOne
                val primaryInput = first as a4_2
                val inputState = second as if_.a_2
                val focusHandle = third as h1.n_2
                val c = count
                val errorInfo = fourth as gf.e_2?
                val secondaryData = fifth as rh.v1_2
                val secondFlag = flagTwo
                val secondaryInput = sixth as a4_2
                val q = composer as r0.q_2
                // Emits the outer layout inline. A policy is built from the arrangement and
                // alignment, then a node is created with nodeFactory when the composer is
                // inserting (q.O) or reused otherwise. Its policy, locals and composite hash are
                // then written, the hash only on insert or when the stored value differs.
                q.a0(-483455358)
                val columnArrangement = c0.k_2.c
                val columnAlignment = d1.a_2.b0
                val outerPolicy = c0.y_2.a(columnArrangement, columnAlignment, q)
                q.a0(-1323940314)
                val outerHash = q.P
                val outerLocals = q.p()
                val nodeFactory = y1.l_2.b
                val outerContent = androidx.compose.ui.layout.a_2.i(modifierBase)
                // Computed once and checked again before each of the three layouts in this branch.
                val validApplier = q.a is r0.e_2
                if (!validApplier) {
                    pb.f_2.N()
                    throw NullPointerException()
                }
                q.d0()
                if (q.O) {
                    q.o(nodeFactory)
                } else {
                    q.o0()
                }
                val setPolicy = y1.l_2.e
                kotlin.jvm.internal.k_2.G(q, outerPolicy, setPolicy)
                val setLocals = y1.l_2.d
                kotlin.jvm.internal.k_2.G(q, outerLocals, setLocals)
                val setHash = y1.l_2.f
                if (q.O || q.P() != outerHash) {
                    r0.s_2.D(outerHash, q, outerHash, setHash)
                }
                outerContent.s(r0.l2_2(q), q, 0)
                q.a0(2058660585)
                // Uses a colour from ph.j_2.h(q).b passed through j1.s_2.b with 0.1f; the same
                // call repeats after the inner column.
                l0.g1_2.e(null, j1.s_2.b(ph.j_2.h(q).b, 0.1f), 0.0f, 0.0f, q, 0, 13)
                // The inner column takes fill fraction 1.0f plus padding 16. The later row reuses
                // the padding on modifierBase without the fill.
                val fill = androidx.compose.foundation.layout.d_2.e(modifierBase, 1.0f)
                val padding = 16f
                val paddedFill = androidx.compose.foundation.layout.a_2.p(fill, padding)
                q.a0(-483455358)
                val innerPolicy = c0.y_2.a(columnArrangement, columnAlignment, q)
                q.a0(-1323940314)
                val innerHash = q.P
                val innerLocals = q.p()
                val innerContent = androidx.compose.ui.layout.a_2.i(paddedFill)
                if (!validApplier) {
                    pb.f_2.N()
                    throw NullPointerException()
                }
                q.d0()
                if (q.O) {
                    q.o(nodeFactory)
                } else {
                    q.o0()
                }
                kotlin.jvm.internal.k_2.G(q, innerPolicy, setPolicy)
                kotlin.jvm.internal.k_2.G(q, innerLocals, setLocals)
                if (q.O || q.P() != innerHash) {
                    r0.s_2.D(innerHash, q, innerHash, setHash)
                }
                innerContent.s(r0.l2_2(q), q, 0)
                q.a0(2058660585)
                val columnScope = c0.a0_2.a
                // Packs bits of count into this call's changed mask. (c shr 15) and 0xe moves bits
                // 16 to 18 to bits 1 to 3, (c shr 6) and 0x380 moves bits 13 to 15 to bits 7 to 9,
                // and 0xc40 is always set. For c = 0x10000 the mask is 0xc42.
                hf.x_2.a(
                    flag, primaryInput, inputState, focusHandle, q,
                    ((c shr 15) and 0xe) or 0xc40 or ((c shr 6) and 0x380), 0
                )
                val inputting = if_.a_2.InputtingPhoneOrName
                // The two Boolean arguments exclude each other. The first needs inputState other
                // than InputtingPhoneOrName and a non-null errorInfo, and the second needs
                // InputtingPhoneOrName, so at most one of the two calls gets true.
                com.bumptech.glide.d_2.b(
                    columnScope, inputState != inputting && errorInfo != null, null, null, null, null,
                    n1_2.g(q, 115458687, hf.t_2(errorInfo, 0)), q, 1572870, 30
                )
                com.bumptech.glide.d_2.b(
                    columnScope, inputState == inputting, null, null, null, null,
                    n1_2.g(q, -1363287512, hf.u_2(flag, secondaryData, secondFlag, c, secondaryInput, errorInfo)),
                    q, 1572870, 30
                )
                // G is called once here, after the inner column's children, and twice at the end,
                // after the row's; this branch opens three layouts.
                ai.c_2.G(q, false, true, false, false)
                l0.g1_2.e(null, j1.s_2.b(ph.j_2.h(q).b, 0.1f), 0.0f, 0.0f, q, 0, 13)
                val rowModifier = androidx.compose.foundation.layout.a_2.p(modifierBase, padding)
                q.a0(693286680)
                // The row repeats the node steps of the two columns but takes its policy from
                // c0.d1_2.a with c0.k_2.a and d1.a_2.Y.
                val rowPolicy = c0.d1_2.a(c0.k_2.a, d1.a_2.Y, q)
                q.a0(-1323940314)
                val rowHash = q.P
                val rowLocals = q.p()
                val rowContent = androidx.compose.ui.layout.a_2.i(rowModifier)
                if (!validApplier) {
                    pb.f_2.N()
                    throw NullPointerException()
                }
                q.d0()
                if (q.O) {
                    q.o(nodeFactory)
                } else {
                    q.o0()
                }
                kotlin.jvm.internal.k_2.G(q, rowPolicy, setPolicy)
                kotlin.jvm.internal.k_2.G(q, rowLocals, setLocals)
                if (q.O || q.P() != rowHash) {
                    r0.s_2.D(rowHash, q, rowHash, setHash)
                }
                rowContent.s(r0.l2_2(q), q, 0)
                q.a0(2058660585)
                l0.j2_2.a(
                    com.bumptech.glide.e_2.R(R.drawable.stripe_link_logo, q),
                    kotlin.jvm.internal.k_2.H(R.string.stripe_link, q),
                    d2.l_2.a(modifierBase, false, hf.o_2.c),
                    ff.e_2.b(q).p, q, 8, 0
                )
                ai.c_2.G(q, false, true, false, false)
                ai.c_2.G(q, false, true, false, false)
            }
            else -> {
                val scope = p1 as androidx.compose.foundation.layout.c_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the low four bits of changed are 0, 4 is added if q.g(scope) is true and 2
                // otherwise. The body is skipped only when the masked bits equal 18 and q.G() is
                // true. For changed = 0x10 with q.g false, 0x10 or 2 is 0x12, and 0x12 and 0x5b is
                // 18, so q.U() ends the call early.
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as r0.q_2).g(scope)) 4 else 2) else changed) and 0x5b) == 18) {
                    val q = composer as r0.q_2
                    if (q.G()) {
                        q.U()
                        return Unit
                    }
                }
                val maxWidth = scope.b()
                val q = composer as r0.q_2
                q.a0(1318783772)
                // The width is the key for the remembered size, so the size is recomputed only
                // when maxWidth changes or nothing is cached yet.
                val widthKey = r2.e_2(maxWidth)
                q.a0(1157296644)
                val keyChanged = q.g(widthKey)
                var cachedSize = q.P()
                if (keyChanged || cachedSize == empty) {
                    val spacing = 2f
                    // With maxWidth 360, available is 326, 2 * 326 / 112 truncates to 5, 5 / 2.0
                    // is 2.5, and the size is 130.4. For maxWidth between 34 and 90, both
                    // exclusive, the truncated count is 0 and the float division gives Infinity.
                    val available = maxWidth - 17 * spacing
                    cachedSize = r2.e_2(available / ((spacing * available / (6 * spacing + 100)).toInt() / 2.0f))
                    q.l0(cachedSize)
                }
                q.t(false)
                val itemSize = (cachedSize as r2.e_2).a
                q.t(false)
                // mj.f0_2.c receives false here whenever flagOne is true.
                val enabled = !flagOne
                val contentPadding = androidx.compose.foundation.layout.a_2.b(17f, 2)
                val c = count
                // Bits 25 to 27 of count become bits 4 to 6 of this changed mask, with 0x180
                // always set. For c = 0x2000000 the mask is 0x190.
                mj.f0_2.c(
                    null, first as d0.d0_2, contentPadding, false, null, null, null, enabled,
                    qg.b1_2(
                        second as zf.e1_2, flagOne, flagTwo, itemSize, third as Function0<Unit>,
                        sixth as Function1<Any?, Unit>, fourth as Function1<Any?, Unit>,
                        fifth as Function1<Any?, Unit>, c
                    ),
                    composer, ((c shr 21) and 0x70) or 0x180, 121
                )
            }
        }
        return Unit
    }
}
