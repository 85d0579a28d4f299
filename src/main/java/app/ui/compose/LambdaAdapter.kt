/*
 * Runs one single-argument callback chosen by kind. Each kind casts the target and the argument to
 * its own types and then updates state, cancels work, formats text or fills a descriptor builder.
 * Kinds 1, 11 and 12 go through onFailure, 13 and 15 through buildDescriptor, and 14 and 16
 * through describeElement, and each of these switches on kind again. Any kind not listed, such as
 * 9, returns the target cast to wj.b_2.
 */
package app.ui.compose

import com.google.android.gms.tasks.CancellationTokenSource
import com.stripe.android.view.PaymentAuthWebViewActivity
import kotlin.jvm.internal.Lambda

// One class for several single-argument callbacks: [kind] selects the behaviour, [target] is the captured value.
class LambdaAdapter(val target: Any?, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val focusProperties = p1 as h1.i_2
                val inputModeManager = target as q1.b_2 as q1.c_2

                focusProperties.b(!q1.a_2.a((inputModeManager.a.value as q1.a_2).a, 1))
                Unit
            }

            1, 11, 12 -> {
                onFailure(p1 as Throwable)
            }

            2 -> {
                (target as e1.g_2).b = androidx.compose.ui.layout.a_2.c(p1 as w1.u_2)
                Unit
            }

            // Kinds 3 and 4 share the integer cast. Kind 3 writes field e of the object that
            // xh.k_2.a returns for the target, and kind 4 writes the target's own field a.
            3, 4 -> {
                val newValue = (p1 as Number).toInt()

                if (kind == 3) {
                    xh.k_2.a(target as xh.k_2).e = newValue
                } else {
                    (target as xh.n_2).a = newValue
                }
                Unit
            }

            5 -> {
                val activity = target as PaymentAuthWebViewActivity

                // Steps back through the web view's history while it can, and calls o() only when
                // there is nothing left to go back to.
                if (activity.q().d.canGoBack()) {
                    activity.q().d.goBack()
                } else {
                    activity.o()
                }
                Unit
            }

            6 -> {
                // The identity check keeps a collection that contains itself from being turned
                // into text recursively.
                if (p1 === target as pi.a_2) {
                    "(this Collection)"
                } else {
                    p1.toString()
                }
            }

            7 -> {
                val it = p1 as Map.Entry<*, *>
                val map = target as pi.f_2

                // Builds key=value text, printing either side that is the map itself as (this
                // Map); for example, an entry from 1 to 2 gives 1=2.
                StringBuilder().apply {
                    append(if (it.key === map) "(this Map)" else it.key.toString())

                    append('=')

                    append(if (it.value === map) "(this Map)" else it.value.toString())
                }.toString()
            }

            8 -> {
                @Suppress("UNCHECKED_CAST") val mutableList = target as ArrayList<String>

                // Appends each string argument to the captured list, so the list holds them in
                // call order, duplicates included.
                mutableList.add(p1 as String)
                Unit
            }

            10 -> {
                val it = p1 as hj.g_2

                kj.n_2.H1(
                    target as CharSequence, it
                )
            }

            13, 15 -> {
                buildDescriptor(p1 as xj.a_2)
                Unit
            }

            // The argument is an element index, which describeElement formats as a name, a colon
            // and a description.
            14, 16 -> describeElement((p1 as Number).toInt())

            else -> target as wj.b_2
        }
    }

    /**
     * Kind 14 reads names from f and element descriptors from g of an xj.h_2, and every other kind
     * reads e and j(index) of a zj.s0_2. An index outside those arrays throws.
     */
    fun describeElement(index: Int): String {
        return when (kind) {
            14 -> {
                val descriptor = target as xj.h_2

                descriptor.f[index] + ": " + descriptor.g[index].a()
            }

            else -> {
                val descriptor = target as zj.s0_2

                descriptor.e[index] + ": " + descriptor.j(index).a()
            }
        }
    }

    /**
     * The throwable is ignored; kind alone picks the target and the call, and every kind other
     * than 1 and 11 cancels a CancellationTokenSource.
     */
    fun onFailure(p0: Throwable) {
        when (kind) {
            1 -> (target as h1.n_2).a()
            11 -> (target as uj.i_2).d()
            else -> (target as CancellationTokenSource).cancel()
        }
    }

    /**
     * Kind 13 adds a type element and a value element named kotlinx.serialization.Polymorphic<...>
     * after the serializer's class, then copies the serializer's b. Other kinds only set the
     * builder's b from the target's d list.
     */
    fun buildDescriptor(builder: xj.a_2) {
        when (kind) {
            13 -> {
                xj.a_2.a(builder, "type", zj.c1_2.b)

                val serializer = target as wj.e_2

                xj.a_2.a(
                    builder, "value", q7.i_2.e(
                        "kotlinx.serialization.Polymorphic<" + (serializer.a as kotlin.jvm.internal.e_2).b() + ">",
                        xj.l_2.a,
                        arrayOf<xj.g_2>(),
                        xj.k_2.a
                    )
                )

                builder.b = serializer.b
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                builder.b = (target as zj.w_2).d as List<Annotation>
            }
        }
    }
}
