/*
 * Packs many small actions into one zero-argument function object: kind picks the behavior, and
 * target and argument are its two inputs, cast to whatever types that kind expects. invoke is the
 * single entry point. Kinds that only cause effects go to execute and return Unit. Kinds 4 and 20
 * go to evaluate and return a Boolean, and the remaining kinds compute and return a value inline.
 * The object has no mutable fields of its own; any state it touches lives in target or argument,
 * such as the Ref holders that receive results. A caller must pair each kind with the matching
 * target and argument types, because a mismatch only surfaces as a ClassCastException when the
 * task is invoked.
 */
package app.playerui

import android.opengl.GLES20
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import com.stripe.android.networking.PaymentAnalyticsEvent
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * kind selects the branch in invoke, execute and evaluate; target and argument are untyped and
 * reinterpreted per kind, and target is explicitly checked for null in kinds 2 and 25.
 */
class ActionTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Builds the kind 11 task, storing the Ref as target and the LayoutNode as argument, the
     * reverse of the parameter order, which the kind 11 branch of execute relies on when it casts
     * them.
     */
    constructor(
        layoutNode: androidx.compose.ui.node.LayoutNode,
        result: Ref.ObjectRef<Any?>
    ) : this(11, result, layoutNode)

    /**
     * Returns Unit for effect-only kinds, a Boolean for 4 and 20, a Float for 1, bounds or null
     * for 2, a Point for 5, the API response for 21, and a FormElement for every other kind.
     */
    override fun invoke(): Any? {
        when (this.kind) {
            // Every kind listed here is handled by execute; a kind added to execute must also be
            // added to this list, otherwise invoke sends it to the form-element branch at the end.
            0, 3, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 22, 23, 24, 25, 26, 27, 28 -> {
                execute()
                return Unit
            }
            1 -> {
                // The target is a function that supplies the current page layout and is called on
                // each invocation; the layout is cast to PageLayoutImpl only when the model
                // reports a layout.
                val pageLayout = (target as Function0<*>).invoke() as pager.PageLayout
                val holder = argument as pager.PageScrollHolder
                val count: Float
                val base: Float
                // With a layout the result is itemCount + 1, so 12 items give 13.0; without one it
                // is the current index plus scaledOffset / 100000, so index 3 with a scaled offset
                // of 50000 gives 3.5.
                if (holder.model.hasLayout()) {
                    count = (pageLayout as pager.PageLayoutImpl).itemCount().toFloat()
                    base = 1.0f
                } else {
                    val model = holder.model
                    base = model.position.currentIndex().toFloat()
                    count = model.scaledOffset() / 100000.0f
                }
                return count + base
            }
            2 -> {
                // A non-null target is returned unchanged; only a null target falls back to the
                // relocation node's coordinates.
                val bounds = target as uigeometry.Bounds?
                if (bounds == null) {
                    val coordinates = (argument as relocation.RelocationNode).layoutCoordinates()
                    if (coordinates != null) {
                        // The coordinates' size is converted and passed, with the zero point, to
                        // the helper whose result is returned; without attached coordinates the
                        // result is null.
                        val size = sizeutil.SizeConversions.toSize(coordinates.size())
                        return com.bumptech.glide.e_2.h(uigeometry.Point.Zero, size)
                    }
                    return null
                }
                return bounds
            }
            4 -> {
                return evaluate()
            }
            5 -> {
                val manager = target as textselection.FieldSelectionManager
                // The upper 32 bits of this packed size are used further down as the horizontal
                // extent whose half is the drag tolerance.
                val magnifierSize = ((argument as runtime.ValueHolder).value as uiunit.PackedSize).packed
                // where the magnifier goes while a selection handle is dragged
                val center = run center@{
                    // An empty raw text yields Unspecified before any offset is read, so an empty
                    // field never gets a magnifier position.
                    if (manager.currentValue().text.raw.length == 0) {
                        return@center uigeometry.Point.Unspecified
                    }
                    // With no handle being dragged the magnifier gets no position.
                    val handle = manager.draggingHandle.value as textfield.HandleKind?
                        ?: return@center uigeometry.Point.Unspecified
                    // The selection is one Long with the start in its upper 32 bits and the end in
                    // its lower 32 bits; the cursor and the start handle both read the start, so a
                    // collapsed selection at 5 gives offset 5 for either.
                    val rawOffset = when (handle) {
                        textfield.HandleKind.Cursor, textfield.HandleKind.SelectionStart ->
                            (manager.currentValue().selection shr 32).toInt()
                        textfield.HandleKind.SelectionEnd ->
                            (manager.currentValue().selection and 0xffffffffL).toInt()
                    }
                    // The raw offset is mapped into the transformed text, which is the text whose
                    // layout is queried below.
                    var offset = manager.offsetMapping.toTransformed(rawOffset)
                    val layout = manager.fieldState?.layoutResult()?.layout
                        ?: return@center uigeometry.Point.Unspecified
                    val text = manager.fieldState?.textDelegate?.text
                        ?: return@center uigeometry.Point.Unspecified
                    // The offset is clamped to the last character of the displayed text, so an
                    // offset equal to its length, such as 10 for a ten-character text, becomes 9
                    // and still has bounds to measure.
                    offset = offset.coerceIn(0..text.length - 1)
                    // Only the vertical center of this character is kept; the horizontal position
                    // comes from the drag instead.
                    val charCenter = layout.boundsAt(offset).center()
                    val fieldState = manager.fieldState ?: return@center uigeometry.Point.Unspecified
                    val coordinates = fieldState.coordinates ?: return@center uigeometry.Point.Unspecified
                    val innerCoordinates = fieldState.layoutResult()?.innerCoordinates
                        ?: return@center uigeometry.Point.Unspecified
                    val dragPosition = manager.dragPosition.value as uigeometry.Point?
                        ?: return@center uigeometry.Point.Unspecified
                    // The drag position is converted from the field's coordinates into the inner
                    // text coordinates so it can be compared with x values from the layout.
                    val dragX = uigeometry.Point.x(innerCoordinates.positionFrom(coordinates, dragPosition.packed))
                    val line = layout.lineOf(offset)
                    val lineStart = layout.lineStart(line)
                    val lineEnd = layout.lineEnd(line, true)
                    // reversed is true when the selection start lies after its end, and it is
                    // passed along with both ends of the line.
                    val reversed = (manager.currentValue().selection shr 32).toInt() >
                        (manager.currentValue().selection and 0xffffffffL).toInt()
                    val startX = com.bumptech.glide.d_2.Q(layout, lineStart, true, reversed)
                    val endX = com.bumptech.glide.d_2.Q(layout, lineEnd, false, reversed)
                    // The drag x is held within the horizontal span of the handle's line; min and
                    // max keep this correct whichever of the two x values is larger.
                    val clampedX = dragX.coerceIn(Math.min(startX, endX), Math.max(startX, endX))
                    // If the drag has gone past the line by more than half the magnifier width, no
                    // position is given: with a width of 200 and a line from 0 to 240, a drag at
                    // 350 clamps to 240 and the gap of 110 exceeds 100, giving Unspecified.
                    if (Math.abs(dragX - clampedX) > (magnifierSize shr 32).toInt() / 2) {
                        return@center uigeometry.Point.Unspecified
                    }
                    // The clamped x, paired with the character's vertical center, is converted
                    // from inner text coordinates back to the field's coordinates and becomes the
                    // value of center.
                    coordinates.positionFrom(
                        innerCoordinates,
                        com.bumptech.glide.d_2.k(clampedX, uigeometry.Point.y(charCenter))
                    )
                }
                // The packed result is wrapped back into a Point before leaving invoke.
                return uigeometry.Point(center)
            }
            20 -> {
                return evaluate()
            }
            21 -> {
                val client = target as netcore.ApiClient
                val request = argument as netcore.ApiRequest
                val configure = netcore.ConnectionSetup.instance
                // A new connection is opened on every invocation; the cast requires the URL to
                // yield an HTTP connection, otherwise a ClassCastException is thrown before any
                // configuration.
                val connection: URLConnection = URL(request.url()).openConnection()
                val httpConnection = connection as HttpURLConnection
                // The shared setup function applies the request to the connection before it is
                // wrapped and the response is read.
                configure.invoke(httpConnection, request)
                val apiConnection = netcore.ApiConnection(httpConnection)
                val url = request.url()
                val logger = client.logger
                // runCatching turns any Throwable from reading or logging the response into a
                // failed result, so the error is logged before it leaves this method.
                val result = runCatching {
                    val response = apiConnection.response()
                    (logger as logging.DefaultLogger).info(response.toString())
                    response
                }
                var error = result.exceptionOrNull()
                if (error == null) {
                    return result.getOrNull()
                }
                (logger as logging.DefaultLogger).error("Exception while making Stripe API request", error)
                // An IOException is replaced by the result of o1_2.u called with the URL and the
                // original error; any other error is rethrown as it is.
                if (error is IOException) {
                    error = androidx.lifecycle.o1_2.u(url, error)
                }
                throw error
            }
            else -> {
                // Any kind without its own branch, including 10, ends here: the spec and the form
                // arguments are copied into a new FormElement.
                val spec = target as formfields.FieldSpec
                val arguments = argument as formui.FormArguments
                val enabled = arguments.enabled
                val required = arguments.required
                val label = arguments.label
                val hint = arguments.hint
                val key = arguments.key
                // A value that is not a TextValue is passed on as null instead of failing the
                // cast.
                val textValue = arguments.value as? formstate.TextValue
                val autocomplete = arguments.autocomplete
                return formui.FormElement(spec, enabled, required, label, hint, key, textValue, autocomplete)
            }
        }
    }

    /**
     * Performs the effect for each kind that invoke routes here and returns nothing; kind 28 and
     * any kind not listed below fall to the final branch.
     */
    fun execute() {
        when (this.kind) {
            // The looked-up local is written into the caller's Ref, which is how the result leaves
            // this Unit-returning method.
            0 -> (target as Ref.ObjectRef<Any?>).element =
                uinode.NodeUtils.readLocal(argument as LocalsNode, uilayout.ContainerLocal.key)

            3 -> {
                val newValue = target as textinput.InputValue
                val state = argument as runtime.ValueHolder
                // The holder is written only when the selection or the composition differs from
                // its current value; when both match, nothing is assigned and the existing value
                // stays.
                if (textlayout.TextSpan.same(newValue.selection, (state.value as textinput.InputValue).selection)) {
                    val composition = (state.value as textinput.InputValue).composition
                    if (newValue.composition == composition) {
                        return
                    }
                }
                state.value = newValue
            }

            6 -> {
                val recorder = target as runtime.ChangeRecorder
                // The argument is cast only to check its type; its value is not used further.
                argument as runtime.ChangeScope
                runtime.ChangeRecorder.clear(recorder, null, null)
            }

            7 -> {
                val set = target as runtimecollection.IdentitySet
                val observer = argument as runtime.ReadObserver
                val values = set.values
                val size = set.size
                // Only the first size entries of the backing array are used, so the loop stops at
                // size rather than at the array length, reporting each value as read to the
                // observer.
                for (i in 0 until size) {
                    (observer as runtime.RecordingComposition).recordRead(values[i])
                }
            }

            8 -> (target as uidraw.DrawCacheNode).onBuildCache.invoke(argument as uidraw.DrawCacheScope)

            9 -> (target as Ref.ObjectRef<Any?>).element = (argument as uifocus.FocusTarget).fetchProperties()

            11 -> {
                val nodes = (argument as androidx.compose.ui.node.LayoutNode).n0
                val config = target as Ref.ObjectRef<Any?>
                // collect the semantics configuration from every semantics node in the chain
                if ((nodes.root.aggregateKinds and 8) != 0) {
                    var node: uimodifier.ModNode? = nodes.first
                    while (node != null) {
                        if ((node.kindSet and 8) != 0) {
                            // Each matching node is searched depth first through its delegates,
                            // with current as the node in hand and stack holding the ones still to
                            // visit.
                            var current: uimodifier.ModNode? = node
                            var stack: runtimecollection.NodeVector? = null
                            while (current != null) {
                                if (current is uinode.SemanticsModifier) {
                                    // A merging node replaces the Ref's element with a fresh
                                    // PropertyConfig marked as merging, and later nodes write into
                                    // that new object; the Ref must already hold a PropertyConfig
                                    // unless a merging node comes first, since the element is cast
                                    // to it.
                                    if (current.mergesDescendants()) {
                                        val properties = uisemantics.PropertyConfig()
                                        config.element = properties
                                        properties.isMerging = true
                                    }
                                    if (current.clearsSemantics()) {
                                        (config.element as uisemantics.PropertyConfig).isClearing = true
                                    }
                                    current.applySemantics(config.element as uisemantics.PropertyConfig)
                                } else if ((current.kindSet and 8) != 0 && current is uinode.DelegatingModNode) {
                                    // Delegates with bit 8 are gathered: the first is kept in
                                    // current, and once a second appears the stack is created with
                                    // room for 16 and both the earlier one and each later match
                                    // are pushed.
                                    var delegate = current.delegateHead
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            count++
                                            if (count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = runtimecollection.NodeVector(arrayOfNulls<uimodifier.ModNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.next
                                    }
                                    // With exactly one match the loop continues straight into that
                                    // delegate without using the stack; with none or several, the
                                    // next node is taken from the stack.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                current = uinode.NodeUtils.pop(stack)
                            }
                        }
                        // Moves on to the next node in the chain, whose kind set is checked again.
                        node = node.child
                    }
                }
            }

            12 -> {
                val delegate = target as uinode.PlaceDelegate
                val lookahead = delegate.coordinator().lookahead
                var scope = lookahead?.placementScope
                if (scope == null) {
                    scope = (uinode.NodeUtils.requireOwner(delegate.layoutNode) as uiplatform.ComposeHostView).placementScope
                }
                val pass = argument as uinode.LayoutPass
                val layerBlock = pass.layerBlock
                // Without a layer block the coordinator is placed at the pass's position and
                // z-index; with one, the same values are used and the block is passed as its
                // layer.
                if (layerBlock == null) {
                    uilayout.Placement.place(delegate.coordinator(), pass.position, pass.zIndex)
                } else {
                    uilayout.Placement.placeWithLayer(delegate.coordinator(), pass.position, pass.zIndex, layerBlock)
                }
            }

            13 -> {
                val coordinator = target as uinode.Coordinator
                val canvas = argument as uigraphics.DrawCanvas
                coordinator.drawContents(canvas)
            }

            14 -> {
                val host = target as uiplatform.ComposeHostView
                val group: ViewGroup = host.`getAndroidViewsHandler$ui_release`()
                val view = argument as uiviewinterop.ViewHolder
                // removeViewInLayout detaches the holder without requesting a new layout of the
                // group.
                group.removeViewInLayout(view)
                val layoutNodeToHolder = host.`getAndroidViewsHandler$ui_release`().layoutNodeToHolder
                // Both maps are kept in step: the layout node removed together with the holder's
                // entry is the key then removed from the reverse map.
                val layoutNode = host.`getAndroidViewsHandler$ui_release`().holderToLayoutNode.remove(view)
                layoutNodeToHolder.remove(layoutNode)
                // The holder's accessibility importance is reset to automatic once it has left the
                // group.
                view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            }

            15 -> {
                val observation = target as uiplatform.ScrollObservation
                val horizontal = observation.horizontalRange
                val vertical = observation.verticalRange
                val oldX = observation.oldX
                val oldY = observation.oldY
                // A delta is measured only when both a range and its previous value exist, so the
                // first observation of an axis counts as no change.
                val deltaX = if (horizontal != null && oldX != null) {
                    (horizontal.value.invoke() as Number).toFloat() - oldX
                } else {
                    0.0f
                }
                val deltaY = if (vertical != null && oldY != null) {
                    (vertical.value.invoke() as Number).toFloat() - oldY
                } else {
                    0.0f
                }
                // Any movement, such as an old y of 120 and a current y of 180 giving 60,
                // refreshes the focused node's screen bounds, redraws the host view and, if the
                // scrolled node still has a layout node, stores its ranges and reports a layout
                // change.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val bridge = argument as uiplatform.AccessibilityBridge
                    val virtualId = bridge.semanticsIdToVirtual(observation.nodeId)
                    val focused = bridge.currentNodes()[bridge.focusedVirtualId] as uiplatform.NodeSnapshot?
                    if (focused != null) {
                        try {
                            val info: AccessibilityNodeInfo? = bridge.focusedInfo
                            info?.setBoundsInScreen(bridge.boundsOf(focused))
                        } catch (e: IllegalStateException) {
                            // keep going when the node info refuses the update
                        }
                    }
                    bridge.hostView.invalidate()
                    val snapshot = bridge.currentNodes()[virtualId] as uiplatform.NodeSnapshot?
                    val layoutNode = snapshot?.node?.layoutNode
                    if (layoutNode != null) {
                        if (horizontal != null) {
                            // The ranges are stored under the virtual id before the layout change
                            // is reported.
                            bridge.pendingHorizontalRanges.put(virtualId, horizontal)
                        }
                        if (vertical != null) {
                            bridge.pendingVerticalRanges.put(virtualId, vertical)
                        }
                        bridge.notifyLayoutChanged(layoutNode)
                    }
                }
                // The current values are saved whether or not anything moved, so the next call
                // measures from them.
                if (horizontal != null) {
                    observation.oldX = horizontal.value.invoke() as Float?
                }
                if (vertical != null) {
                    observation.oldY = vertical.value.invoke() as Float?
                }
            }
            16 -> (target as uiplatform.ComposeViewBase).removeOnAttachStateChangeListener(argument as uiplatform.DetachListener)
            17 -> (target as androidx.lifecycle.w_2).b(argument as androidx.lifecycle.e0_2)
            18 -> {
                val navigator: navigation.PageNavigator = target as navigationcompose.ComposablesNavigator
                val entry = argument as navigation.NavEntry
                // Pops the given entry from the navigator's state through popWithTransition,
                // passing false as its flag.
                navigator.state().popWithTransition(entry, false)
            }
            19 -> {
                val texture = target as glrender.GlTexture
                val textureTarget = texture.target
                // Minification uses nearest sampling and magnification uses linear, and both axes
                // clamp to the edge, so coordinates outside 0 to 1 repeat the border texels
                // instead of wrapping.
                GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
                GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                // The GL error state is checked once, after all four parameter calls.
                glutil.GlErrorCheck.check("glTexParameter")
            }

            22 -> {
                val params = target as payments.ConfirmIntentParams
                // without payment method params the source type is reported
                val code: String? = params.methodParams?.code ?: params.sourceParams?.let { source ->
                    when (source.type) {
                        "bancontact" -> "bancontact"
                        "alipay" -> "alipay"
                        "sofort" -> "sofort"
                        "three_d_secure" -> "three_d_secure"
                        "wechat" -> "wechat"
                        "eps" -> "eps"
                        "p24" -> "p24"
                        "card" -> "card"
                        "giropay" -> "giropay"
                        "ideal" -> "ideal"
                        "multibanco" -> "multibanco"
                        "sepa_debit" -> "sepa_debit"
                        else -> "unknown"
                    }
                }
                // The request is built from the controller's factory for the confirm event and
                // handed to its executor; the remaining arguments are passed as given.
                val controller = argument as paymentflow.IntentController
                val factory = controller.analyticsFactory
                val request = paymentflow.AnalyticsRequestFactory.createRequest(
                    factory,
                    PaymentAnalyticsEvent.PaymentIntentConfirm,
                    null,
                    code,
                    null,
                    26
                )
                (controller.analyticsExecutor as netcore.DefaultAnalyticsExecutor).execute(request)
            }
            23 -> {
                val controller = target as paymentflow.IntentController
                val factory = controller.analyticsFactory
                // Only the payment method code of the setup parameters is sent, and it is null
                // when they carry no method parameters.
                val code = (argument as payments.ConfirmSetupParams).methodParams?.code
                val request = paymentflow.AnalyticsRequestFactory.createRequest(
                    factory,
                    PaymentAnalyticsEvent.SetupIntentConfirm,
                    null,
                    code,
                    null,
                    26
                )
                (controller.analyticsExecutor as netcore.DefaultAnalyticsExecutor).execute(request)
            }
            24 -> {
                val controller = target as paymentflow.IntentController
                val factory = controller.analyticsFactory
                val params = argument as payments.MethodParams
                val code = params.code
                // Unlike the confirm events, method creation sends the parameters' usage tokens
                // along with the code.
                val tokens = params.usageTokens()
                val request = paymentflow.AnalyticsRequestFactory.createRequest(
                    factory,
                    PaymentAnalyticsEvent.PaymentMethodCreate,
                    tokens,
                    code,
                    null,
                    24
                )
                (controller.analyticsExecutor as netcore.DefaultAnalyticsExecutor).execute(request)
            }
            25 -> {
                val event = target as PaymentAnalyticsEvent?
                if (event != null) {
                    val controller = argument as paymentflow.IntentController
                    val request = paymentflow.AnalyticsRequestFactory.createRequest(
                        controller.analyticsFactory,
                        event,
                        null,
                        null,
                        null,
                        30
                    )
                    (controller.analyticsExecutor as netcore.DefaultAnalyticsExecutor).execute(request)
                }
            }
            26 -> {
                val controller = target as paymentflow.IntentController
                val factory = controller.analyticsFactory
                val update = argument as payments.MethodUpdateParams
                val code = update.type.code
                // The update is cast to DetailedUpdateParams to read its usage tokens, which are
                // sent along with the type's code.
                val detailed = update as payments.DetailedUpdateParams
                val tokens = detailed.usageTokens
                val request = paymentflow.AnalyticsRequestFactory.createRequest(
                    factory,
                    PaymentAnalyticsEvent.PaymentMethodUpdate,
                    tokens,
                    code,
                    null,
                    24
                )
                (controller.analyticsExecutor as netcore.DefaultAnalyticsExecutor).execute(request)
            }
            27 -> {
                val model = target as autocomplete.AutocompleteModel
                val prediction = argument as places.Prediction
                // Selecting a prediction hands the model and prediction to a SelectPredictionTask
                // started through Launcher.launch, instead of doing the work here.
                coroutines.Launcher.launch(
                    androidx.lifecycle.p1_2.f(model),
                    null,
                    0,
                    autocomplete.SelectPredictionTask(model, prediction, null),
                    3
                )
            }
            else -> {
                (argument as runtime.ValueHolder).value = false
                (target as Function0<*>).invoke()
            }
        }
    }

    /**
     * Gives the Boolean result for kinds 4 and 20; kind 20 and any other kind reaching here use
     * the session branch.
     */
    fun evaluate(): Boolean {
        when (this.kind) {
            4 -> {
                val onAction = (target as textfield.FieldState).onAction
                val actionCode = (argument as textinput.InputOptions).actionCode
                // The field's action callback receives the configured action code, and true is
                // returned once it has run.
                onAction.invoke(textinput.InputAction(actionCode))
                return true
            }
            else -> {
                val tracker = target as sessions.SessionTracker
                val lastSeen = (tracker.timing.lastSeen as timestamps.TimestampLookup)
                    .lookup(argument as sessionkeys.SessionKey) as Number
                // The key counts only when its last-seen value lies more than 100 beyond now: with
                // now at 1000, a last-seen of 1150 gives true and 1050 gives false.
                return lastSeen.toLong() > tracker.timing.now() + 100L
            }
        }
    }
}
