/*
 * Each branch of invoke casts primary, secondary and tertiary to the types it needs, so a caller
 * must fill the slots in the order its kind expects. A mismatch fails with ClassCastException only
 * when invoke runs, not at construction. Kinds 0, 1 and 2 return a computed value, and kind 2 may
 * return null. Kinds 3 to 6 and every other kind run for side effects and return Unit.
 */
package app.playerui

import android.view.View
import braterix.social.finixapp.R
import java.io.BufferedReader
import java.io.InputStreamReader
import app.counter.k3_2
import z1.w2_2

/**
 * Several small deferred actions sharing one class; [kind] selects which one [invoke] runs.
 */
class DeferredAction(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Parameters arrive as secondary, primary, tertiary, unlike the primary constructor, and kind
     * is fixed at 1.
     */
    constructor(secondary: r0.j0_2, primary: d0.d0_2, tertiary: d0.d_2) : this(primary, secondary, tertiary, 1)

    override fun invoke(): Any? {
        when (kind) {
            // Reads secondary's current value as a function and applies it to primary on every
            // call. If either offset fails com.bumptech.glide.d_2.c0, the result wraps i1.c_2.d,
            // the same value ComposedDrawModifier stores as the first anchor.
            0 -> {
                val transform = (secondary as k3_2).value as bj.b_2
                val offset = (transform.invoke(primary as r2.b_2) as i1.c_2).a
                val anchor = tertiary as r0.f1_2
                val anchorOffset = (anchor.value as i1.c_2).a
                return i1.c_2(
                    (if (com.bumptech.glide.d_2.c0(anchorOffset) && com.bumptech.glide.d_2.c0(
                            offset
                        )
                    ) i1.c_2.h(
                        (anchor.value as i1.c_2).a,
                        offset
                    ) else i1.c_2.d)
                )
            }
            // Builds keyIndexMap from the value under state.a.e and provider, then passes all four
            // into d0.o_2. The provider is read from valueState at call time.
            1 -> {
                val valueState = secondary as k3_2
                val provider = valueState.value as d0.i_2
                val state = primary as d0.d0_2
                val keyIndexMap = e0.o0_2((((state.a.e) as e0.x_2).value as hj.g_2), provider)
                return d0.o_2(
                    state,
                    provider,
                    tertiary as d0.d_2,
                    keyIndexMap
                )
            }
            2 -> {
                val node = primary as f0.n_2
                val coordinates = secondary as w1.u_2
                @Suppress("UNCHECKED_CAST")
                val boundsProvider = tertiary as () -> i1.d_2?
                val bounds = f0.n_2.D0(node, coordinates, boundsProvider)
                return if (bounds != null) {
                    val scrolling = node.g0 as a0.f_2
                    // Throws when r2.k_2.a reports scrolling.k equal to 0L, which the message ties
                    // to parents not yet placed. The check comes before r, so r never receives
                    // that value.
                    if (r2.k_2.a(scrolling.k, 0L)) {
                        throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    val scrollOffset = scrolling.r(scrolling.k, bounds)
                    bounds.f(
                        com.bumptech.glide.d_2.k(
                            -i1.c_2.d(scrollOffset),
                            -i1.c_2.e(scrollOffset)
                        )
                    )
                } else {
                    null
                }
            }
            3 -> {
                val passDelegate = primary as y1.m0
                val layoutDelegate = passDelegate.n0
                // j is cleared and every child's Y is reset to Int.MAX_VALUE before the pass.
                // Afterwards, a Y still equal to Int.MAX_VALUE marks a child the pass did not set,
                // while X keeps the old Y for comparison.
                layoutDelegate.j = 0
                val children = layoutDelegate.a.v()
                val childCount = children.c
                if (childCount > 0) {
                    val items = children.a
                    var i = 0
                    do {
                        val child = (items[i] as androidx.compose.ui.node.a_2).o0.p!!
                        child.X = child.Y
                        child.Y = Int.MAX_VALUE
                        if (child.Z == 2) {
                            child.Z = 3
                        }
                        i++
                    } while (i < childCount)
                }
                passDelegate.I(y1.g_2.c)
                val alignmentScope = passDelegate.h().x0
                // Each child scope's X flag is copied from the parent scope's X before
                // secondary.d0().c() runs and set back to false after it. Each step happens only
                // when passDelegate.h().x0 is non-null at that point.
                if (alignmentScope != null) {
                    val placing = alignmentScope.X
                    val nodes = (tertiary as y1.p0_2).a.n()
                    val nodeCount = nodes.size
                    var i2 = 0
                    while (i2 < nodeCount) {
                        val childScope = (nodes[i2] as androidx.compose.ui.node.a_2).n0.c.y0()
                        if (childScope != null) {
                            childScope.X = placing
                        }
                        i2++
                    }
                }
                (secondary as y1.t0_2).d0().c()
                if (passDelegate.h().x0 != null) {
                    val nodes = (tertiary as y1.p0_2).a.n()
                    val nodeCount = nodes.size
                    var i2 = 0
                    while (i2 < nodeCount) {
                        val childScope = (nodes[i2] as androidx.compose.ui.node.a_2).n0.c.y0()
                        if (childScope != null) {
                            childScope.X = false
                        }
                        i2++
                    }
                }
                val remaining = passDelegate.n0.a.v()
                val remainingCount = remaining.c
                if (remainingCount > 0) {
                    val items = remaining.a
                    var i3 = 0
                    do {
                        val child = (items[i3] as androidx.compose.ui.node.a_2).o0.p!!
                        val previousIndex = child.X
                        val placeIndex = child.Y
                        // Example: a child whose Y was 4 before the pass has X 4 and Y
                        // Int.MAX_VALUE. If the pass leaves Y unchanged, 4 differs from
                        // Int.MAX_VALUE and a0 is called. A child whose Y was already
                        // Int.MAX_VALUE has both values equal and is skipped.
                        if (previousIndex != placeIndex && placeIndex == Int.MAX_VALUE) {
                            child.a0()
                        }
                        i3++
                    } while (i3 < remainingCount)
                }
                passDelegate.I(y1.g_2.d)
            }
            // Detaches secondary from the view's attach-state listeners and removes tertiary from
            // the collection reached through com.bumptech.glide.f_2.I(view).a.
            4 -> {
                val view: View = primary as z1.a_2
                view.removeOnAttachStateChangeListener(secondary as n.f_2)
                val listener = tertiary as w2_2
                com.bumptech.glide.f_2.I(view).a.remove(listener)
            }
            5 -> {
                val renderer = primary as xc.a_2
                val canvas = secondary as f4.c_2
                val matrix = tertiary as FloatArray
                renderer.c(canvas, matrix)
                canvas.c()
                renderer.b(canvas)
            }
            6 -> {
                val player = (primary as yd.d_2).`getWebViewYouTubePlayer$core_release`()
                val listener = tertiary as vd.b_2
                val callback = m1.b_2(listener, 18)
                var options = secondary as wd.b_2?
                player.c = callback
                // A null options falls back to wd.b_2.b, so the later options.toString() and
                // origin lookup never see null.
                if (options == null) {
                    options = wd.b_2.b
                }
                val settings = player.getSettings()
                settings.setJavaScriptEnabled(true)
                settings.setMediaPlaybackRequiresUserGesture(false)
                settings.setCacheMode(-1)
                // Must stay before loadDataWithBaseURL, because WebView exposes an added interface
                // only to pages loaded after the call.
                player.addJavascriptInterface(ud.i_2(player), "YouTubePlayerBridge")
                val stream = player.getResources().openRawResource(R.raw.ayp_youtube_player)
                val html: String = try {
                    try {
                        // The raw resource is decoded as UTF-8. Any Exception while reading
                        // becomes a RuntimeException with a fixed message and no cause attached.
                        val reader = InputStreamReader(stream, "utf-8")
                        pi.s_2.H1(w7.f_2.L0(BufferedReader(reader)), "\n", null, null, null, 62)
                    } catch (e: Exception) {
                        throw RuntimeException("Can't parse HTML file.")
                    }
                } catch (e: Throwable) {
                    // On any failure, t7.l_2.X receives the stream and the throwable in finally
                    // before the throwable propagates. On success it is called once with null at
                    // the next step.
                    try {
                        throw e
                    } finally {
                        t7.l_2.X(stream, e)
                    }
                }
                t7.l_2.X(stream, null)
                val page = kj.n_2.z1(html, "<<injectedPlayerVars>>", options.toString())
                val origin = options.a.getString("origin")
                // The origin string from options.a is the base URL, so the loaded page's origin
                // follows options rather than the resource.
                player.loadDataWithBaseURL(origin, page, "text/html", "utf-8", null)
                player.setWebChromeClient(yd.f_2(player))
            }
            else -> {
                val viewModel = primary as ag.r0_2
                @Suppress("UNCHECKED_CAST")
                val fields = (secondary as k3_2).value as Map<Any?, Any?>?
                val enabled = (tertiary as k3_2).value as Boolean
                viewModel.i.k(false)
                // A null map or a missing key yields null here rather than an exception.
                val primaryValue = (fields?.get(rh.i1_2.d) as uh.a_2?)?.a
                val firstField = (fields?.get(rh.i1_2.g0) as uh.a_2?)?.a
                val secondField = (fields?.get(rh.i1_2.l0) as uh.a_2?)?.a
                val thirdField = (fields?.get(rh.i1_2.e0) as uh.a_2?)?.a
                val fourthField = (fields?.get(rh.i1_2.f0) as uh.a_2?)?.a
                val fifthField = (fields?.get(rh.i1_2.i0) as uh.a_2?)?.a
                val sixthField = (fields?.get(rh.i1_2.k0) as uh.a_2?)?.a
                val details = zf.h1_2(firstField, secondField, thirdField, fourthField, fifthField, sixthField)
                val extraValue = (fields?.get(rh.i1_2.d0) as uh.a_2?)?.a
                val form = ag.a_2(primaryValue, details, extraValue, enabled)
                // The repository request is launched only when secondField is non-null; the event
                // below is delivered in both cases.
                if (secondField != null) {
                    val stateFlow = viewModel.f
                    val current = stateFlow.value as ag.a_2?
                    val hadPrevious = current?.b?.c != null
                    val previousForm = stateFlow.value as ag.a_2?
                    val previous = previousForm?.b
                    // Counts how many of the fields differ from the previously stored values
                    val sum0 = com.bumptech.glide.e_2.P(firstField ?: "", previous?.a ?: "")
                    val sum1 = sum0 + com.bumptech.glide.e_2.P(secondField, previous?.b ?: "")
                    val sum2 = sum1 + com.bumptech.glide.e_2.P(thirdField ?: "", previous?.c ?: "")
                    val sum3 = sum2 + com.bumptech.glide.e_2.P(fourthField ?: "", previous?.d ?: "")
                    val sum4 = sum3 + com.bumptech.glide.e_2.P(fifthField ?: "", previous?.e ?: "")
                    val changedCount = sum4 + com.bumptech.glide.e_2.P(sixthField ?: "", previous?.f ?: "")
                    val repository = viewModel.d as bg.e_2
                    val request = bg.a_2(changedCount, secondField, hadPrevious)
                    q7.i_2.r(com.bumptech.glide.d_2.g(repository.c), null, 0, bg.d_2(repository, request, null), 3)
                }
                val event = ag.q_2(form)
                val handler = viewModel.c
                val onEvent = handler.b
                // With no handler.b set, the event is dropped without error.
                onEvent?.invoke(event)
            }
        }
        return Unit
    }

}
