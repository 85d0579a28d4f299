/*
 * A single one-argument function object whose behaviour is picked by the integer kind fixed at
 * construction. The captured owner and state are cast by each branch to the types it needs. invoke
 * either handles the argument inline or delegates to createDisposableEffect, onStateChanged,
 * onError or toggleState, which switch on kind again. Each helper names only some of the kinds
 * invoke sends it and treats the rest as its else branch, so the kind mapping in invoke and in the
 * helpers must stay in step. A kind paired with the wrong owner, state or argument types fails
 * with ClassCastException at the cast.
 */
package app.interop

import app.autocomplete.r0_2
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity
import com.stripe.android.view.CountryTextInputLayout
import h1.r_2
import java.io.InputStream
import java.util.concurrent.CancellationException
import jh.p6_2
import kotlin.jvm.internal.Lambda
import mg.z_2
import mj.e0_2
import mj.i0_2
import app.counter.f1_2
import app.counter.k3_2
import app.counter.n0
import app.counter.o0_2
import app.ui.compose.a2_2
import app.ui.compose.a4_2
import app.ui.compose.v1_2
import app.ui.compose.x2_2
import t4.c0_2
import t4.j0_2
import t4.w_2
import u2.s_2
import u2.u_2
import yf.x_2
import zf.n1_2

/** Capturing lambda that dispatches on [kind], holding [owner] and [state]. */
class ControlLambda(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val state: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Returns Unit for most kinds. Kinds 7, 8, 9, 11 and 21 return the value built in their
     * branch, and kinds 1, 3, 4 and 12 return the n0 from createDisposableEffect.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 joins the incoming modifier with state through g and hands the result to
                // the layout node's X.
                val modifier = arg as d1.o_2
                (owner as LayoutNode).X(modifier.g(state as d1.o_2))
                Unit
            }
            1, 3, 4, 12 -> createDisposableEffect(arg as o0_2)
            // Kind 2 fills animation options on the builder. For a w_2 destination it then looks
            // for a match with the entry from controller.g.k() and sets the pop-up-to values only
            // when no match is found.
            2 -> {
                val builder = arg as c0_2
                val animBuilder = t4.b_2.d
                val animOptions = t4.d_2()
                // Both values start at -1, so any value the t4.b_2.d block leaves unset is copied
                // into builder.a as -1.
                animOptions.a = -1
                animOptions.b = -1
                animBuilder.invoke(animOptions)
                val options = builder.a
                options.a = animOptions.a
                options.b = animOptions.b
                // c and d are always reset to -1, whatever the block did.
                options.c = -1
                options.d = -1
                val destination = owner as t4.u_2
                if (destination is w_2) {
                    val controller = state as t4.o_2
                    // Walks the sequence seeded by destination and stepped by t4.b_2.Y. Each
                    // element is compared with the b of the current entry's destination, which is
                    // read again on every pass.
                    val iterator = jj.o_2.Y0(destination, t4.b_2.Y).iterator()
                    var current: t4.u_2
                    var currentDestination: t4.u_2?
                    do {
                        // Running out of elements with no match targets the graph's start.
                        // builder.c gets the last parent's X, and builder.d gets the value set by
                        // the popUpTo block.
                        if (!iterator.hasNext()) {
                            // Precondition: the controller must already hold a graph, otherwise
                            // this throws IllegalStateException.
                            val graph = controller.c
                                ?: throw IllegalStateException(
                                    "You must call setGraph() before calling getGraph()".toString(),
                                )
                            val parents = jj.o_2.Y0(graph.i(graph.b0, true), t4.b_2.Z).iterator()
                            if (!parents.hasNext()) {
                                // An empty parent sequence throws instead of falling back to a
                                // default.
                                throw NoSuchElementException("Sequence is empty.")
                            }
                            // last element of the sequence
                            var last: Any?
                            do {
                                last = parents.next()
                            } while (parents.hasNext())
                            val startId = (last as t4.u_2).X
                            val popUpTo = t4.b_2.e
                            builder.c = startId
                            val popUpToOptions = j0_2()
                            popUpTo.invoke(popUpToOptions)
                            builder.d = popUpToOptions.a
                            // Returns from invoke straight away, skipping the trailing Unit.
                            return Unit
                        }
                        // Example: if the second element equals that b, the loop exits after two
                        // reads, and builder.c and builder.d keep -1.
                        current = iterator.next() as t4.u_2
                        // With a null entry the comparison is against null, which never matches
                        // the non-null current, so the walk ends in the pop-up-to branch.
                        val entry = controller.g.k() as t4.k_2?
                        currentDestination = entry?.b
                    } while (current != currentDestination?.b)
                }
                Unit
            }
            5, 19, 23 -> {
                onError(arg as Throwable?)
                Unit
            }
            // Kind 6 forwards result.b with the code only when the code is -1. Every other code
            // finishes the activity held in state.
            6 -> {
                val result = arg as f.a_2
                val code = result.a
                if (code == -1) {
                    (owner as k8.x_2).h().j(b8.h_2.Login.a(), code, result.b)
                } else {
                    (state as FragmentActivity).finish()
                }
                Unit
            }
            7 -> {
                // Kind 7 returns a new we.c_2 built from the context, the environment and the
                // fixed flags shown.
                val environment = arg as we.d_2
                we.c_2(owner as Context, environment, ge.n_2(false, 1, false), true, true, state as ke.e_2)
            }
            8 -> {
                // Kind 8 returns what q7.i_2.r gives for a block made from the activity, the
                // challenge result and state, run against n7.o_2.L(activity).
                val challengeResult = arg as bh.g0_2
                val activity = owner as Stripe3ds2TransactionActivity
                q7.i_2.r(
                    n7.o_2.L(activity),
                    null,
                    0,
                    vf.m_2(activity, challengeResult, state as oi.g_2, null),
                    3,
                )
            }
            9 -> {
                val host = arg as xh.w_2
                // A non-null launcher from the owner wins. Only when there is none are the host
                // and state used.
                val launcher = ((owner as yh.a_2).get() as uf.b_2).g
                if (launcher != null) ge.x_2(launcher) else ge.w_2(host, state as of.a_2)
            }
            10, 13, 17 -> {
                // The cast checks that the argument is a Boolean, but its value is ignored.
                // toggleState takes the new value by negating the stored state.
                arg as Boolean
                toggleState()
                Unit
            }
            11 -> {
                // A null selection passes null to zf.h_2 instead of failing.
                val selection = arg as n1_2?
                zf.h_2(owner as Context, selection?.a, state as si.k_2)
            }
            14 -> {
                val receiver = arg as SemanticsPropertyReceiver
                // owner and state must both be Strings, and each is written to the receiver
                // through its own property.
                d2.t_2.g(receiver, owner as String)
                d2.r_2.c.a(receiver, state as String)
                Unit
            }
            15, 16 -> {
                onStateChanged(arg as h1.q_2)
                Unit
            }
            18 -> {
                // Kind 18 reports the name of q()'s value before m stores the new text, so the
                // callback in state sees the old value. Nothing is reported when q() is null.
                val text = arg as String
                val field = owner as a4_2
                val current = field.q()
                if (current != null) {
                    (state as (Any?) -> Any?).invoke(current.name)
                }
                field.m(text)
                Unit
            }
            20 -> {
                // The position is used as both start and end. A value of 7 asks state.b for the
                // range 7 to 7 tagged URL, and the result goes to the owner callback.
                val position = (arg as Number).toInt()
                (owner as (Any?) -> Any?).invoke((state as f2.e_2).b(position, position, "URL"))
                Unit
            }
            21 -> {
                val group = arg as ViewGroup
                // Inflates the layout's u1 resource with group as the parent for layout params but
                // does not attach it. The cast fails if that layout's root is not a TextView.
                val view = LayoutInflater.from(owner as Context)
                    .inflate((state as CountryTextInputLayout).u1, group, false)
                view as TextView
            }
            22 -> {
                // Kind 22 stores the country's code, or null. A chosen country clears and disables
                // the error, while null shows state as the message.
                val country = arg as oe.c_2?
                val layout = owner as CountryTextInputLayout
                layout.selectedCountryCode = country?.a
                if (country != null) {
                    layout.error = null
                    layout.isErrorEnabled = false
                } else {
                    layout.error = state as String?
                    layout.isErrorEnabled = true
                }
                Unit
            }
            else -> {
                onError(arg as Throwable?)
                Unit
            }
        }
    }

    /**
     * Kinds 1, 3 and 4 have their own branches, and kind 12 or any other kind reaches else. scope
     * is never read.
     */
    fun createDisposableEffect(scope: o0_2): n0 {
        when (kind) {
            1 -> {
                // Kind 1 sets the position provider before calling m, then returns a new u2.g_2.
                val popup = owner as s_2
                popup.setPositionProvider(state as u_2)
                popup.m()
                return u2.g_2()
            }
            3 -> {
                return y.o0_2(8, owner as u4.i_2, state as t4.k_2)
            }
            4 -> {
                val list = state as List<*>
                val entry = owner as t4.k_2
                // Kind 4 registers the observer with entry.Y and returns an o0_2 tagged 9 that
                // holds both.
                val observer = q3.o_2(2, list, entry)
                entry.Y.a(observer)
                return y.o0_2(9, entry, observer)
            }
            else -> {
                // Adds an x_2 wrapping owner as an observer of the state's lifecycle and returns
                // an o0_2 tagged 12 that holds both.
                val observer = x_2(owner as z_2)
                val lifecycleOwner = state as LifecycleOwner
                lifecycleOwner.lifecycle.a(observer)
                return y.o0_2(12, lifecycleOwner, observer)
            }
        }
    }

    fun onStateChanged(event: h1.q_2) {
        when (kind) {
            15 -> {
                // Kind 15 starts the a2_2 work through q7.i_2.r only when the event's a() is true.
                if ((event as r_2).a()) {
                    q7.i_2.r(
                        owner as e0_2,
                        null,
                        0,
                        a2_2(state as f0.e_2, null),
                        3,
                    )
                }
            }
            else -> {
                // owner.f.k is called only when a() differs from the stored value, and the stored
                // value is then updated every time. Example: stored false with event true calls
                // k(true), and a second true event calls nothing.
                val latest = state as f1_2
                val previous = latest.value as Boolean
                val focusState = event as r_2
                if (previous != focusState.a()) {
                    (owner as v1_2).f.k(focusState.a())
                }
                latest.value = focusState.a()
            }
        }
    }

    /**
     * Only kind 5 reads e. Kinds 19 and 23 and the else branch ignore it.
     */
    fun onError(e: Throwable?) {
        when (kind) {
            5 -> {
                val completer = owner as androidx.concurrent.futures.k_2
                // Each path first sets the completer's d to true. It clears a, b and c only if the
                // future accepts the outcome, so a future that was already settled keeps them.
                if (e != null) {
                    // Cancellation cancels the future with interruption allowed. Any other
                    // throwable becomes the future's exception.
                    if (e is CancellationException) {
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.b.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.b.setException(e)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    }
                } else {
                    // A null error is taken as success, and the value is read from state with
                    // getCompleted.
                    val completed = (state as i0_2).getCompleted()
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.b.set(completed)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                }
            }
            19 -> {
                try {
                    (state as InputStream).close()
                } catch (t: Throwable) {
                    // A failure from close goes to w7.f_2.O instead of propagating.
                    w7.f_2.O(t)
                }
            }
            // Kind 23 removes the state runnable from the handler in owner.c.
            23 -> (owner as nj.d_2).c.removeCallbacks(state as Runnable)
            else -> (owner as uj.d_2).b(state)
        }
    }

    /**
     * Each kind writes the negation of the shared k3_2 value to its own model field, and the k3_2
     * itself is not changed here. Example: a value of true writes false.
     */
    fun toggleState() {
        when (kind) {
            10 -> {
                val model = owner as r0_2
                val flag = !((state as k3_2).value as Boolean)
                model.k.k(flag)
            }
            13 -> {
                val model = owner as p6_2
                val flag = !((state as k3_2).value as Boolean)
                model.b.k(flag)
            }
            else -> {
                val model = owner as x2_2
                val flag = !((state as k3_2).value as Boolean)
                model.b.k(flag)
            }
        }
    }
}
