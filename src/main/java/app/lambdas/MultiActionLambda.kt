/*
 * Packs many unrelated one-argument callbacks into one class. Three untyped captured values and a
 * branch number decide what invoke does with its argument and how the captures are cast. invoke
 * hands effect setup, graphics-layer updates, drawing and undelivered-element cleanup to the four
 * helper methods, and handles scrolling, text editing keys, placement, semantics, drag and drop,
 * view binding, navigation and payment form selection inline. Each branch reads the captures in
 * its own fixed roles, so an instance built with a given branch must carry captures of exactly the
 * types that branch casts to, or a ClassCastException follows. No state is kept beyond the four
 * constructor values.
 */
package app.lambdas

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.address.AddressLauncherResult
import app.address.AddressResultHandler
import app.addressui.AddressController
import app.analytics.SelectPaymentMethodEvent
import app.backstack.BackStackEntryFactory
import app.bankaccount.LauncherHolder
import app.bankaccount.ResultCallbackAdapter
import app.channels.BufferedChannelImpl
import app.channels.ChannelMarkers
import app.choices.NewCardChoice
import app.choices.NewGenericChoice
import app.choices.PaymentChoice
import app.choiceui.ChoiceOption
import app.collectaccount.BankAccountSheet
import app.collectaccount.CollectBankAccountViewModel
import app.collectaccount.ResultHandler
import app.collection.StackNode
import app.contracts.CollectAccountContract
import app.coroutines.CoroutineHelpers
import app.disposal.IndexedEffectResult
import app.dragdrop.DragAndDropEvent
import app.dragdrop.DragAndDropNode
import app.dragdrop.DragAndDropTarget
import app.drawing.DrawScopeHost
import app.drawing.FillStyle
import app.effects.EffectDisposer
import app.effects.EffectEntry
import app.elements.ApiParameterDestination
import app.elements.FieldIdentifier
import app.elements.LocalParameterDestination
import app.forms.FormFieldValues
import app.fragments.FragmentCleanup
import app.geometry.Point
import app.gestures.ScrollDeltaConsumer
import app.gestures.ScrollableNode
import app.graphics.CanvasUtils
import app.graphics.ColorValues
import app.graphics.DrawPath
import app.graphics.LayerOrigin
import app.graphics.LayerScope
import app.graphics.LayerScopeImpl
import app.graphics.ShadowStyle
import app.keys.KeyPathLambda
import app.lazylayout.LazyItemProvider
import app.lazylayout.LazyItemSource
import app.lazylayout.LazyScrollState
import app.lazyscroll.ScrollToItemBlock
import app.lpm.SupportedPaymentMethod
import app.material.LayoutSpacing
import app.material.PanelAction
import app.material.PanelState
import app.material.PanelValue
import app.navhost.DialogRouteNavigator
import app.navigation.BackStackEntry
import app.navigation.RouteDestination
import app.navigation.RouteNavigator
import app.node.NodeUtils
import app.node.TraversableNode
import app.node.TraversalAction
import app.paymentparams.BlikOptions
import app.paymentparams.CardBrandType
import app.paymentparams.CardOptions
import app.paymentparams.CreateParams
import app.paymentparams.ExtraParams
import app.paymentparams.KonbiniOptions
import app.paymentparams.OptionsParams
import app.platform.AndroidOwnerView
import app.platform.DragDropManager
import app.platform.PlatformUriHandler
import app.platform.UriHandler
import app.saveable.RegistryEntry
import app.saveable.StateHolderImpl
import app.selection.PreparedSelection
import app.semantics.SemanticsActions
import app.semantics.SemanticsKeys
import app.sheet.SheetViewModel
import app.targets.EffectTarget
import app.text.AnnotationRange
import app.text.ParagraphSpan
import app.text.Paragraphs
import app.text.StyledText
import app.text.TextLayout
import app.text.TextRanges
import app.textfield.KeyCommand
import app.textfield.KeyCommandLambda
import app.textfield.KeyInputHandler
import app.textfield.PathRangeAppender
import app.textfield.TextFieldState
import app.textinput.CommitTextCommand
import app.textinput.EditCommand
import app.textinput.EditProcessor
import app.textinput.ImeAction
import app.textinput.OffsetTranslator
import app.textinput.TextFieldValue
import app.textinput.TextInputSession
import app.textstyle.Decoration
import app.textstyle.UnspecifiedForeground
import app.ui.compose.MeasureScope
import app.ui.compose.Placeable
import app.ui.compose.PlacementScope
import app.util.UiUtils
import app.viewinterop.InteropViewHolder
import com.stripe.android.paymentsheet.addresselement.AddressElementActivity
import braterix.social.finixapp.R
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every member dispatches on branch. The three captures have no meaning outside a branch; their
 * types and roles are fixed only by the casts in the matching case. Arity 1 is given to Lambda
 * because invoke takes a single argument.
 */
class MultiActionLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val branch: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds the disposal result for the effect branches that invoke routes here: 0, 1, 12 and 18,
     * plus 20 through the else case. No case reads the scope argument. Each case performs its side
     * effect at once and returns an object that undoes it or follows it up on disposal.
     */
    fun createEffect(scope: DisposableEffectScope): DisposableEffectResult {
        when (branch) {
            0 -> {
                // Branch 0 roles: first capture is the dispatcher, second the lifecycle owner,
                // third the callback to register.
                val dispatcher = firstCapture as OnBackPressedDispatcher
                val lifecycleOwner = secondCapture as LifecycleOwner
                val backCallback = thirdCapture as BackHandlerCallback
                // Registering with the lifecycle owner ties the callback to that owner's
                // lifecycle. The returned result holds the same callback so it can be removed when
                // the effect leaves.
                dispatcher.addCallback(lifecycleOwner, backCallback)
                return CallbackEffectResult(backCallback, 1)
            }
            1 -> {
                val target = firstCapture as EffectTarget
                val entry = thirdCapture as EffectEntry
                // The second capture is passed through untyped as the disposer's middle argument.
                return EffectDisposer(target, secondCapture, entry)
            }
            12 -> {
                // Branch 12 roles: first capture is the state holder, second the key, third the
                // registry entry to install under that key.
                val holder = firstCapture as StateHolderImpl
                val key = secondCapture

                // A key may be registered only once at a time. A second live registration with an
                // equal key throws before any state is touched, so the existing entry stays in
                // place.
                if (holder.registryHolders.containsKey(key)) {
                    throw IllegalArgumentException("Key $key was used multiple times ")
                }

                // The saved state for the key is dropped as its registry entry takes over. The
                // disposer receives the entry, holder and key so it can later unregister that same
                // key.
                holder.savedStates.remove(key)
                val registryEntry = thirdCapture as RegistryEntry
                holder.registryHolders[key] = registryEntry

                return EffectDisposer(registryEntry, holder, key)
            }
            18 -> {
                val transitionPending = firstCapture as MutableState<Boolean>
                // Only while the pending flag is set is every visible entry marked as having
                // finished its transition. The flag is then cleared, so later runs skip this loop
                // until it is set again. Example: flag true with entries [a, b] marks a and b once
                // and leaves the flag false.
                if (transitionPending.value) {
                    val entries = (secondCapture as State<List<BackStackEntry>>).value
                    val navigator: RouteNavigator = thirdCapture as DialogRouteNavigator
                    for (entry in entries) {
                        navigator.state.markTransitionComplete(entry)
                    }
                    transitionPending.value = false
                }
                // The same two captures are read again outside the flag check, because the
                // disposal result needs them whether or not a transition was pending.
                val visibleEntries = secondCapture as State<List<BackStackEntry>>
                val dialogNavigator = thirdCapture as DialogRouteNavigator
                return IndexedEffectResult(10, visibleEntries, dialogNavigator)
            }
            else -> {
                val viewModel = firstCapture as CollectBankAccountViewModel
                // A null registry owner fails here through the !! operator, before any launcher is
                // registered.
                val registryOwner = (secondCapture as ActivityResultRegistryOwner?)!!
                val resultHandler = ResultHandler(viewModel, 1)

                // The launcher is registered under a fixed key with the collect-account contract.
                // Results flow through ResultCallbackAdapter to a ResultHandler bound to the same
                // view model. The holder is stored on the view model so later calls can launch it.
                viewModel.launcher = LauncherHolder(
                    registryOwner.activityResultRegistry.register(
                        "CollectBankAccountLauncher",
                        CollectAccountContract(),
                        ResultCallbackAdapter(resultHandler)
                    )
                )

                val sheet = thirdCapture as BankAccountSheet
                // The sheet and view model go into the result so the same pair is available on
                // disposal.
                return IndexedEffectResult(11, sheet, viewModel)
            }
        }
    }

    /**
     * Copies animated values from State captures into the layer scope, reading each value at the
     * time of the call. Both cases hold the same kinds of values but in different capture slots,
     * so the slot order matters when an instance for either branch is constructed.
     */
    fun applyGraphicsLayer(receiver: LayerScope) {
        when (branch) {
            2 -> {
                // Branch 2 layout: first capture is alpha, second a single scale value, third the
                // transform origin.
                val alphaState = firstCapture as State<Float>
                val layerScope = receiver as LayerScopeImpl
                layerScope.alpha = alphaState.value
                val scaleState = secondCapture as State<Float>
                layerScope.scaleX = scaleState.value
                // One scale value is written to both axes, so scaling in this method is always
                // uniform.
                layerScope.scaleY = scaleState.value
                layerScope.transformOrigin = (thirdCapture as State<LayerOrigin>).value.packedValue
            }
            else -> {
                // Layout for the other branch routed here (11 from invoke): second capture is
                // scale, third is alpha, and first is a mutable transform origin.
                val scaleState = secondCapture as State<Float>
                val layerScope = receiver as LayerScopeImpl
                layerScope.scaleX = scaleState.value
                layerScope.scaleY = scaleState.value
                layerScope.alpha = (thirdCapture as State<Float>).value
                // The origin's packed encoding is assigned directly to transformOrigin.
                layerScope.transformOrigin = (firstCapture as MutableState<LayerOrigin>).value.packedValue
            }
        }
    }

    /**
     * Hands an element that could not be delivered to the undelivered-element callback. An
     * exception thrown by that callback is returned by callUndeliveredCatching and reported to the
     * coroutine context, not thrown out of onError.
     */
    fun onError(cause: Throwable?) {
        when (branch) {
            25 -> {
                // NO_ELEMENT marks that there is nothing to hand back, and in that case the
                // callback is skipped entirely.
                if (firstCapture !== ChannelMarkers.NO_ELEMENT) {
                    val onUndeliveredElement = (secondCapture as BufferedChannelImpl).onUndeliveredElement
                    com.google.android.exoplayer2.text.webvtt.a_2.y(thirdCapture)
                    // The callback comes from the channel in the second capture and the element is
                    // the first capture. Null is passed as the prior exception, so any returned
                    // exception comes only from this call.
                    val exception = CoroutineHelpers.callUndeliveredCatching(onUndeliveredElement as (Any?) -> Unit, firstCapture, null)
                    if (exception != null) {
                        // A non-null exception goes to the context's exception handler, and
                        // nothing propagates to the caller.
                        CoroutineHelpers.handleException(thirdCapture as CoroutineContext, exception)
                    }
                }
            }
            else -> {
                // Other branches carry the callback directly: first capture is the callback,
                // second the element, third the context.
                val onUndeliveredElement = firstCapture as (Any?) -> Unit
                val context = thirdCapture as CoroutineContext
                val exception = CoroutineHelpers.callUndeliveredCatching(onUndeliveredElement, secondCapture, null)
                if (exception != null) {
                    CoroutineHelpers.handleException(context, exception)
                }
            }
        }
    }

    /**
     * Draw callback for branch 6 (text field content) and, through the else case, branch 16 (an
     * embedded Android view). The text case paints the selection highlight first and the text
     * after it, so the highlight lies behind the glyphs.
     */
    fun drawLayers(drawScope: DrawScopeHost) {
        when (branch) {
            6 -> {
                val state = firstCapture as TextFieldState
                // With no layout result there is nothing to measure against, so the whole text
                // branch does nothing until layout has run.
                val layoutProxy = state.layoutResult()
                if (layoutProxy != null) {
                    val value = secondCapture as TextFieldValue
                    val offsetMapping = thirdCapture as OffsetTranslator
                    // Every draw in this branch goes to the canvas taken from the draw scope's
                    // context.
                    val canvas = drawScope.drawContext.canvas
                    val layout = layoutProxy.value
                    val selectionPaint = state.selectionPaint
                    val selectionRange = value.selection
                    val paragraphs = layout.paragraphs

                    // Selection highlight
                    if (!TextRanges.isCollapsed(selectionRange)) {
                        // Selection bounds are original-text offsets; the offset translator maps
                        // them into the transformed text that was laid out. A collapsed selection
                        // (a plain cursor) draws no highlight, and neither does one whose two ends
                        // map to the same transformed offset.
                        val start = offsetMapping.originalToTransformed(TextRanges.min(selectionRange))
                        val end = offsetMapping.originalToTransformed(TextRanges.max(selectionRange))
                        if (start != end) {
                            val intrinsics = paragraphs.intrinsics
                            // The transformed range must satisfy 0 <= start <= end <= length of
                            // the laid-out text. Otherwise drawing stops with an exception naming
                            // both bounds and the length. Example: start 3 and end 12 on a
                            // 10-character text throws.
                            if (start < 0 || start > end || end > intrinsics.annotatedString.text.length) {
                                val message = com.google.android.exoplayer2.text.webvtt.a_2.n(
                                    "Start(", start, ") or End(", end, ") is out of range [0.."
                                ).append(intrinsics.annotatedString.text.length)
                                    .append("), or start > end!").toString()
                                throw IllegalArgumentException(message)
                            }
                            val path: DrawPath
                            // This repeats the start != end check made above, so only the first
                            // arm is reached here.
                            if (start != end) {
                                path = androidx.compose.ui.graphics.a_2.h()
                                val infoList = paragraphs.infoList
                                val range = com.bumptech.glide.c_2.e(start, end)
                                val appendRange = PathRangeAppender(path, start, end)
                                var index = kotlin.jvm.internal.k_2.u(TextRanges.min(range), infoList)
                                val size = infoList.size
                                // Paragraphs are walked from the index the helper returns for the
                                // range start. The loop stops at the first paragraph that begins
                                // at or after the range end, and empty paragraphs (start equal to
                                // end) add nothing. Example: range 5..20 walked from paragraphs
                                // 0..10, 10..10, 10..30, 30..40 appends the first and third and
                                // stops at the fourth.
                                while (index < size) {
                                    val info = infoList.get(index) as ParagraphSpan
                                    if (info.startIndex >= TextRanges.max(range)) {
                                        break
                                    }
                                    if (info.startIndex != info.endIndex) {
                                        appendRange.invoke(info)
                                    }
                                    index++
                                }
                            } else {
                                path = androidx.compose.ui.graphics.a_2.h()
                            }
                            // The path is filled with the state's selection paint before the text
                            // is painted over it.
                            canvas.drawPath(path, selectionPaint)
                        }
                    }

                    // Text, clipped to the layout bounds when it overflows
                    val size = layout.size
                    // layout.size holds the width in its upper 32 bits and the height in its lower
                    // 32 bits. The text counts as overflowed if the paragraphs are wider or taller
                    // than that size, or if they hit the line limit. Example: a 100 x 40 size is
                    // (100 shl 32) or 40, and paragraphs 100 wide and 55 tall count as overflowed.
                    val overflowed = (size shr 32).toInt() < paragraphs.width ||
                        paragraphs.didExceedMaxLines ||
                        (size and 0xffffffffL).toInt() < paragraphs.height
                    val input = layout.input
                    // Clipping applies only when the text overflowed and the helper check on the
                    // input's overflow setting is false.
                    val clip = overflowed && !com.bumptech.glide.c_2.t(input.overflow, 3)
                    if (clip) {
                        val bounds = com.bumptech.glide.e_2.h(
                            Point.ZERO,
                            UiUtils.sizeOf((size shr 32).toInt(), (size and 0xffffffffL).toInt())
                        )
                        // The canvas state is saved before clipping, and the restore in the
                        // finally block removes the clip even if painting throws. Save and restore
                        // happen only when clip is true, so they always stay paired.
                        canvas.save()
                        canvas.clipRect(bounds, 1)
                    }
                    val spanStyle = input.style.spanStyle
                    val decorationValue = spanStyle.decoration
                    val foreground = spanStyle.foreground
                    // A missing decoration, shadow or draw style falls back to NONE, NONE or
                    // FillStyle respectively, so the paint calls never receive null for these.
                    val decoration = decorationValue ?: Decoration.NONE
                    val shadowValue = spanStyle.shadow
                    val shadow = shadowValue ?: ShadowStyle.NONE
                    val drawStyleValue = spanStyle.drawStyle
                    val drawStyle = drawStyleValue ?: FillStyle
                    try {
                        // A foreground with a brush paints with that brush and its alpha; the
                        // unspecified foreground uses alpha 1.0 instead. Without a brush, the
                        // foreground's color is used, or ColorValues.UNSPECIFIED when the
                        // foreground is the unspecified marker.
                        val brush = foreground.brush()
                        if (brush != null) {
                            val alpha = if (foreground !== UnspecifiedForeground) foreground.alpha() else 1.0f
                            Paragraphs.paintWithBrush(layout.paragraphs, canvas, brush, alpha, shadow, decoration, drawStyle)
                        } else {
                            val color = if (foreground !== UnspecifiedForeground) foreground.color() else ColorValues.UNSPECIFIED
                            Paragraphs.paintWithColor(layout.paragraphs, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        if (clip) {
                            canvas.restore()
                        }
                    }
                }
            }
            else -> {
                // Branch 16 roles: the first and third captures are holders, and the third is
                // drawn as the View. The second is a layout node whose owner is checked before
                // drawing.
                val holder = firstCapture as InteropViewHolder
                val layoutNode = secondCapture as androidx.compose.ui.node.a_2
                val view: View = thirdCapture as InteropViewHolder
                val canvas = drawScope.drawContext.canvas
                // A view marked GONE is skipped entirely. isDrawing is true only while this block
                // runs, so code that checks it can tell a draw pass is in progress.
                if (holder.view.visibility != View.GONE) {
                    holder.isDrawing = true
                    val owner = layoutNode.Z as? AndroidOwnerView
                    if (owner != null) {
                        // The view draws into the platform canvas behind the Compose canvas, and
                        // only when the node's owner is an AndroidOwnerView.
                        val nativeCanvas = CanvasUtils.nativeCanvas(canvas)
                        owner.androidViewsHandler
                        view.draw(nativeCanvas)
                    }
                    holder.isDrawing = false
                }
            }
        }
    }

    /**
     * Single entry point that routes the argument by branch. The effect, layer, draw and error
     * branches cast the argument and call a helper; every other case does its work inline. Branch
     * values from 0 to 25 each have a case, and any other value falls to the final else.
     */
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0, 1, 12, 18, 20 -> return createEffect(p1 as DisposableEffectScope)
            2, 11 -> {
                applyGraphicsLayer(p1 as LayerScope)
                return Unit
            }
            3 -> {
                // Scroll step. The delta is flipped to the node's direction and applied, and the
                // consumed amount is flipped back. If less than the full delta was consumed, the
                // animation job is cancelled. Example: not reversed, delta 10 passes -10 to
                // scrollBy; if that returns -4, consumed is 4, below 10, so the job is cancelled
                // with a message naming both numbers.
                val delta = (p1 as Number).toFloat()
                val direction = if ((firstCapture as ScrollableNode).reverseDirection) 1.0f else -1.0f
                val scaledDelta = direction * delta
                val consumed = (secondCapture as ScrollDeltaConsumer).scrollBy(scaledDelta) * direction
                if (kotlin.math.abs(consumed) < kotlin.math.abs(delta)) {
                    val job = thirdCapture as Job
                    job.cancel(
                        CancellationException(
                            "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)",
                            null
                        )
                    )
                }
                return Unit
            }
            4 -> {
                val index = (p1 as Number).toInt()
                // The item source is fetched through the lambda at call time, so the count
                // reflects the current items. Valid indices run from 0 to itemCount - 1. With 5
                // items, index 5 or -1 throws before any scroll starts.
                val itemSource = (firstCapture as () -> LazyItemSource)()
                if (index < 0 || index >= (itemSource as LazyItemProvider).itemCount()) {
                    throw IllegalArgumentException(
                        "Can't scroll to index $index, it is out of bounds [0, ${(itemSource as LazyItemProvider).itemCount()})"
                    )
                }
                val scope = secondCapture as CoroutineScope
                val lazyState = thirdCapture as LazyScrollState
                // The scroll runs in a new coroutine on the captured scope, so true is returned at
                // once without waiting for the scroll to finish.
                scope.launch(block = ScrollToItemBlock(lazyState, index, null))
                return true
            }
            5 -> {
                // Value-change callback. The full value (text and selection) is always stored, but
                // the String callback fires only when the text differs from the last stored text.
                // Example: moving the cursor in "abc" updates the value state without a callback;
                // typing "d" calls it with "abcd".
                val input = p1 as TextFieldValue
                (secondCapture as MutableState<TextFieldValue>).value = input
                val textState = thirdCapture as MutableState<String>
                val previousText = textState.value
                // The old text is read before the text state is overwritten, so the comparison is
                // against the previous value.
                val changed = previousText != input.annotatedString.text
                val newText = input.annotatedString.text
                textState.value = newText
                if (changed) {
                    (firstCapture as (String) -> Unit).invoke(newText)
                }
                return Unit
            }
            6, 16 -> {
                drawLayers(p1 as DrawScopeHost)
                return Unit
            }
            7 -> {
                // Edit batch: the processor applies the commands and returns the resulting value.
                // An open input session gets that value, with null as the first argument, before
                // the value-change callback runs.
                val commands = p1 as List<EditCommand>
                val editProcessor = firstCapture as EditProcessor
                val onValueChange = secondCapture as (TextFieldValue) -> Unit
                // The session is read through a Ref, so this callback sees whatever session is
                // stored when it runs, including none.
                val session = (thirdCapture as Ref.ObjectRef<TextInputSession?>).element
                val newValue = editProcessor.apply(commands)
                session?.updateState(null, newValue)
                onValueChange(newValue)
                return Unit
            }
            8 -> {
                val prepared = p1 as PreparedSelection
                // Hardware key handling, with the ordinal of the key command in the first capture
                // selecting the edit. Movement cases change the prepared selection in place.
                // Deletion cases (19 to 24) only build a command list, which is applied once after
                // the when block. Clipboard, newline, tab, undo and redo cases act through the
                // handler in the second capture.
                val ordinal = (firstCapture as KeyCommand).ordinal
                val layoutResult = prepared.layoutResult
                val layoutProxy = prepared.layoutResultProxy
                val cachedState = prepared.state
                var commands: List<EditCommand>? = null
                when (ordinal) {
                    0 -> {
                        // Horizontal moves clear the cached x position. Every move guarded by a
                        // length check leaves empty text untouched.
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            // A collapsed selection moves one step left. An expanded one collapses
                            // to an edge: the smaller offset in left-to-right text, the larger in
                            // right-to-left. Example: selection 2..7 in LTR text becomes 2..2.
                            if (TextRanges.isCollapsed(prepared.selection)) {
                                KeyCommandLambda.moveLeft.invoke(prepared)
                            } else {
                                val offset = if (prepared.isLtr()) {
                                    TextRanges.min(prepared.selection)
                                } else {
                                    TextRanges.max(prepared.selection)
                                }
                                prepared.setSelection(offset, offset)
                            }
                        }
                    }
                    1 -> {
                        // Mirror of case 0: a collapsed selection moves one step right, and an
                        // expanded one collapses to the larger offset in LTR text or the smaller
                        // in RTL.
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (TextRanges.isCollapsed(prepared.selection)) {
                                KeyCommandLambda.moveRight.invoke(prepared)
                            } else {
                                val offset = if (prepared.isLtr()) {
                                    TextRanges.max(prepared.selection)
                                } else {
                                    TextRanges.min(prepared.selection)
                                }
                                prepared.setSelection(offset, offset)
                            }
                        }
                    }
                    // Word move: next word offset in LTR text, previous word offset in RTL. A null
                    // offset leaves the selection as it is. The inner checks repeat the outer ones
                    // and change nothing.
                    2 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.nextWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.previousWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                    }
                    // Opposite of case 2: previous word offset in LTR text, next word offset in
                    // RTL.
                    3 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.previousWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.nextWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                    }
                    // Paragraph and line moves (4 to 7) are left entirely to the prepared
                    // selection, with no length check or cachedX reset here.
                    4 -> prepared.moveToNextParagraph()
                    5 -> prepared.moveToPreviousParagraph()
                    6 -> prepared.moveToLineStart()
                    7 -> prepared.moveToLineEnd()
                    // Cases 8 and 9 pick the line end by direction. In LTR text, 8 goes to the
                    // line start and 9 to the line end; RTL text swaps them.
                    8 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                prepared.moveToLineStart()
                            } else {
                                prepared.moveToLineEnd()
                            }
                        }
                    }
                    9 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                prepared.moveToLineEnd()
                            } else {
                                prepared.moveToLineStart()
                            }
                        }
                    }
                    // Moves by one line (10 up, 11 down) need non-empty text and a layout result;
                    // otherwise nothing changes. Unlike the horizontal cases, they leave cachedX
                    // as it is.
                    10 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutResult != null) {
                            val offset = prepared.jumpByLinesOffset(layoutResult, -1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    11 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutResult != null) {
                            val offset = prepared.jumpByLinesOffset(layoutResult, 1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    // Page moves (12 up, 13 down) use the layout proxy instead of the layout
                    // result and are skipped when it is null.
                    12 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutProxy != null) {
                            val offset = prepared.jumpByPagesOffset(layoutProxy, -1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    13 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutProxy != null) {
                            val offset = prepared.jumpByPagesOffset(layoutProxy, 1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    // Cases 14 and 15 put the caret at offset 0 or at the text length. Example:
                    // with 9 characters, case 15 puts the caret at 9.
                    14 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            prepared.setSelection(0, 0)
                        }
                    }
                    15 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            val length = prepared.annotatedString.text.length
                            prepared.setSelection(length, length)
                        }
                    }
                    // Copy passes false to the selection manager; paste and cut take no argument.
                    16 -> (secondCapture as KeyInputHandler).selectionManager.copy(false)
                    17 -> (secondCapture as KeyInputHandler).selectionManager.paste()
                    18 -> (secondCapture as KeyInputHandler).selectionManager.cut()
                    // deleteIfSelectedOr receives the named deletion and returns the command list.
                    // The list is applied once, after the when block.
                    19 -> commands = prepared.deleteIfSelectedOr(KeyCommandLambda.deletePreviousChar)
                    20 -> commands = prepared.deleteIfSelectedOr(KeyCommandLambda.deleteNextChar)
                    21 -> commands = prepared.deleteIfSelectedOr(KeyCommandLambda.deletePreviousWord)
                    22 -> commands = prepared.deleteIfSelectedOr(KeyCommandLambda.deleteNextWord)
                    23 -> commands = prepared.deleteIfSelectedOr(KeyCommandLambda.deleteFromLineStart)
                    24 -> commands = prepared.deleteIfSelectedOr(KeyCommandLambda.deleteToLineEnd)
                    // Select all: the selection spans 0 to the text length, again only for
                    // non-empty text.
                    25 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            prepared.setSelection(0, prepared.annotatedString.text.length)
                        }
                    }
                    // Cases 26 to 41 move the caret and then call selectMovement, which runs even
                    // when the move was skipped. Cases 26 and 27 compute the new offset from the
                    // lower 32 bits of the selection through two helper calls, swapped by text
                    // direction. A result of -1 leaves the selection as it is.
                    26 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val text = prepared.annotatedString.text
                                    val offset = com.bumptech.glide.e_2.F((prepared.selection and 0xffffffffL).toInt(), text)
                                    if (offset != -1) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val text = prepared.annotatedString.text
                                    val offset = com.bumptech.glide.e_2.E((prepared.selection and 0xffffffffL).toInt(), text)
                                    if (offset != -1) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                        prepared.selectMovement()
                    }
                    27 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val text = prepared.annotatedString.text
                                    val offset = com.bumptech.glide.e_2.E((prepared.selection and 0xffffffffL).toInt(), text)
                                    if (offset != -1) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val text = prepared.annotatedString.text
                                    val offset = com.bumptech.glide.e_2.F((prepared.selection and 0xffffffffL).toInt(), text)
                                    if (offset != -1) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                        prepared.selectMovement()
                    }
                    // Same line and page moves as cases 10 to 13, each followed by selectMovement,
                    // which runs even when the move was skipped for empty text or a missing
                    // layout.
                    28 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutResult != null) {
                            val offset = prepared.jumpByLinesOffset(layoutResult, -1)
                            prepared.setSelection(offset, offset)
                        }
                        prepared.selectMovement()
                    }
                    29 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutResult != null) {
                            val offset = prepared.jumpByLinesOffset(layoutResult, 1)
                            prepared.setSelection(offset, offset)
                        }
                        prepared.selectMovement()
                    }
                    30 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutProxy != null) {
                            val offset = prepared.jumpByPagesOffset(layoutProxy, -1)
                            prepared.setSelection(offset, offset)
                        }
                        prepared.selectMovement()
                    }
                    31 -> {
                        if (prepared.annotatedString.text.length > 0 && layoutProxy != null) {
                            val offset = prepared.jumpByPagesOffset(layoutProxy, 1)
                            prepared.setSelection(offset, offset)
                        }
                        prepared.selectMovement()
                    }
                    // Same start-of-text and end-of-text moves as 14 and 15, followed by
                    // selectMovement.
                    32 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            prepared.setSelection(0, 0)
                        }
                        prepared.selectMovement()
                    }
                    33 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            val length = prepared.annotatedString.text.length
                            prepared.setSelection(length, length)
                        }
                        prepared.selectMovement()
                    }
                    // Case 34 handles direction like case 3 and case 35 like case 2, each followed
                    // by selectMovement.
                    34 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.previousWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.nextWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                        prepared.selectMovement()
                    }
                    35 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.nextWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            } else {
                                cachedState.cachedX = null
                                if (prepared.annotatedString.text.length > 0) {
                                    val offset = prepared.previousWordOffset()
                                    if (offset != null) {
                                        prepared.setSelection(offset, offset)
                                    }
                                }
                            }
                        }
                        prepared.selectMovement()
                    }
                    // Cases 36 to 39 repeat the paragraph and line moves of 4 to 7, then call
                    // selectMovement.
                    36 -> {
                        prepared.moveToNextParagraph()
                        prepared.selectMovement()
                    }
                    37 -> {
                        prepared.moveToPreviousParagraph()
                        prepared.selectMovement()
                    }
                    38 -> {
                        prepared.moveToLineStart()
                        prepared.selectMovement()
                    }
                    39 -> {
                        prepared.moveToLineEnd()
                        prepared.selectMovement()
                    }
                    // Cases 40 and 41 repeat the direction-aware line moves of 8 and 9, then call
                    // selectMovement.
                    40 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                prepared.moveToLineStart()
                            } else {
                                prepared.moveToLineEnd()
                            }
                        }
                        prepared.selectMovement()
                    }
                    41 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            if (prepared.isLtr()) {
                                prepared.moveToLineEnd()
                            } else {
                                prepared.moveToLineStart()
                            }
                        }
                        prepared.selectMovement()
                    }
                    // Collapses the selection onto the offset held in its lower 32 bits. Example:
                    // a selection whose lower 32 bits hold 8 becomes 8..8.
                    42 -> {
                        cachedState.cachedX = null
                        if (prepared.annotatedString.text.length > 0) {
                            val end = (prepared.selection and 0xffffffffL).toInt()
                            prepared.setSelection(end, end)
                        }
                    }
                    // Enter key. Multi-line fields insert a newline through the handler.
                    // Single-line fields instead call the state's IME action callback with the
                    // handler's configured action.
                    43 -> {
                        val handler = secondCapture as KeyInputHandler
                        if (!handler.singleLine) {
                            handler.apply(listOf(CommitTextCommand("\n", 1)))
                        } else {
                            val onImeAction = handler.state.onImeAction
                            val imeAction = handler.imeAction
                            onImeAction.invoke(ImeAction(imeAction))
                        }
                    }
                    // Tab key. Multi-line fields insert it as text. Single-line fields edit
                    // nothing and set the captured Boolean flag to false.
                    44 -> {
                        val handler = secondCapture as KeyInputHandler
                        if (!handler.singleLine) {
                            handler.apply(listOf(CommitTextCommand("\t", 1)))
                        } else {
                            (thirdCapture as Ref.BooleanRef).element = false
                        }
                    }
                    45 -> {
                        // Undo: snapshot the current value, then move the top entry onto the redo stack
                        val handler = secondCapture as KeyInputHandler
                        val history = handler.undoManager
                        if (history != null) {
                            // The snapshot is the initial value with the current text and
                            // selection copied in, and it is taken before the stack is read below.
                            history.snapshot(
                                prepared.initialValue.copy(
                                    annotatedString = prepared.annotatedString,
                                    selection = prepared.selection
                                )
                            )
                        }
                        val undoManager = handler.undoManager
                        if (undoManager != null) {
                            var restored: TextFieldValue? = null
                            val top = undoManager.undoStack
                            if (top != null) {
                                // Undo goes ahead only when the top entry has an entry beneath it,
                                // so the bottom entry is never removed. Example: with B over A, A
                                // becomes the top, B is pushed onto the redo stack,
                                // storedCharacters drops by B's text length, and A is sent through
                                // onValueChange.
                                val previous = top.next as StackNode?
                                if (previous != null) {
                                    undoManager.undoStack = previous
                                    undoManager.storedCharacters -= (top.value as TextFieldValue).annotatedString.text.length
                                    val current = top.value as TextFieldValue
                                    val redoTop = undoManager.redoStack
                                    undoManager.redoStack = StackNode(redoTop, current)
                                    restored = previous.value as TextFieldValue
                                }
                            }
                            // When nothing was restored, onValueChange is not called and the field
                            // keeps its value.
                            if (restored != null) {
                                handler.onValueChange.invoke(restored)
                            }
                        }
                    }
                    46 -> {
                        // Redo: move the top redo entry back onto the undo stack
                        val handler = secondCapture as KeyInputHandler
                        val undoManager = handler.undoManager
                        if (undoManager != null) {
                            var restored: TextFieldValue? = null
                            // Redo pops the top redo entry, pushes it onto the undo stack, adds
                            // its text length back to storedCharacters and sends it through
                            // onValueChange. An empty redo stack changes nothing. Example: a
                            // 4-character entry with storedCharacters at 10 leaves 14.
                            val top = undoManager.redoStack
                            if (top != null) {
                                undoManager.redoStack = top.next as StackNode?
                                val current = top.value as TextFieldValue
                                val undoTop = undoManager.undoStack
                                undoManager.undoStack = StackNode(undoTop, current)
                                val stored = undoManager.storedCharacters
                                undoManager.storedCharacters = (top.value as TextFieldValue).annotatedString.text.length + stored
                                restored = top.value as TextFieldValue
                            }
                            if (restored != null) {
                                handler.onValueChange.invoke(restored)
                            }
                        }
                    }
                    else -> {}
                }
                // Only the deletion cases set commands, so every other key command arrives here
                // with null and skips the apply.
                if (commands != null) {
                    (secondCapture as KeyInputHandler).apply(commands)
                }
                return Unit
            }
            9 -> {
                // Places an icon with a label after it. The icon sits at the origin, and the label
                // starts a gap to its right, raised by half its own height using integer division.
                // The gap is wideGap when the label is wider than twice the threshold in pixels,
                // else narrowGap. Example: threshold rounding to 8px, label 20 wide and 11 high:
                // 20 > 16 so wideGap, and label y is -5.
                val scope = p1 as PlacementScope
                val label = firstCapture as Placeable
                val density = secondCapture as MeasureScope
                val gap = if (label.width > density.roundToPx(LayoutSpacing.threshold) * 2) {
                    LayoutSpacing.wideGap
                } else {
                    LayoutSpacing.narrowGap
                }
                val icon = thirdCapture as Placeable
                scope.place(icon, 0, 0)
                val iconWidth = icon.width
                scope.place(label, density.roundToPx(gap) + iconWidth, -label.height / 2)
                return Unit
            }
            10 -> {
                // Semantics block. The title is always set. A dismiss action is added only while
                // the panel's current swipe value is Open, so a panel in any other state exposes
                // none.
                val receiver = p1 as SemanticsPropertyReceiver
                val title = firstCapture as String
                SemanticsKeys.title.set(receiver, title)
                val panelState = secondCapture as PanelState
                if (panelState.swipeState.currentValue.value == PanelValue.Open) {
                    val scope = thirdCapture as CoroutineScope
                    SemanticsActions.addDismissAction(receiver, PanelAction(1, panelState, scope))
                }
                return Unit
            }
            13 -> {
                // Visits one node at drag start. A node that accepts the event joins the drag
                // manager's interested set. true is returned for every node, whether or not it
                // accepted.
                val node = p1 as DragAndDropNode
                val handledRef = firstCapture as Ref.BooleanRef
                val handled = handledRef.element
                val accepted = node.acceptsTransfer(secondCapture as DragAndDropEvent)
                val parent = thirdCapture as DragAndDropNode
                if (accepted) {
                    // The owner is taken from the captured parent node and cast to
                    // AndroidOwnerView before its drag manager is reached.
                    val owner = NodeUtils.requireOwner(parent) as AndroidOwnerView
                    (owner.dragAndDropManager as DragDropManager).interestedNodes.add(node)
                }
                // OR keeps the shared flag true once any visited node has accepted. Example: nodes
                // answering false, true, false leave it true.
                handledRef.element = handled or accepted
                return true
            }
            14 -> {
                // Hit search. The first visited child that is a drag target, belongs to the
                // interested set and contains the event's x,y position is stored in the ref, and
                // the traversal is cancelled. Any other node lets traversal continue.
                val child = p1 as TraversableNode
                if (child is DragAndDropTarget) {
                    val owner = NodeUtils.requireOwner(secondCapture as DragAndDropNode) as AndroidOwnerView
                    if ((owner.dragAndDropManager as DragDropManager).interestedNodes.contains(child)) {
                        val event = thirdCapture as DragAndDropEvent
                        val position = com.bumptech.glide.d_2.k(event.dragEvent.x, event.dragEvent.y)
                        if (UiUtils.containsPosition(child, position)) {
                            (firstCapture as Ref.ObjectRef<Any?>).element = child
                            return TraversalAction.CancelTraversal
                        }
                    }
                }
                return TraversalAction.ContinueTraversal
            }
            15 -> {
                // Binding refresh. The callback receives the ViewBinding stored under the
                // binding_reference tag, and a view without it fails the cast. For a ViewGroup,
                // views are then visited through forEachView with a cleanup that needs a fragment
                // manager.
                val view = p1 as View
                val onUpdate = firstCapture as (ViewBinding) -> Unit
                onUpdate(view.getTag(R.id.binding_reference) as ViewBinding)
                val group = view as? ViewGroup
                if (group != null) {
                    val fragment = secondCapture as Fragment?
                    val context = thirdCapture as Context
                    // The fragment's child manager is preferred. Otherwise the activity's support
                    // manager is used when the context is a FragmentActivity, and null otherwise.
                    val fragmentManager = fragment?.childFragmentManager
                        ?: (context as? FragmentActivity)?.supportFragmentManager
                    UiUtils.forEachView(group, FragmentCleanup(fragmentManager, 13))
                }
                return Unit
            }
            17 -> {
                // Maps a back stack entry through the navigator. The result is null when the
                // destination is not a RouteDestination or navigate returns null. It is the same
                // entry when navigate returns an equal destination. Otherwise it is a new entry
                // for the returned destination, whose defaults are merged with the old arguments
                // and which takes its context, lifecycle state and view model from the navigator
                // state's controller.
                val backStackEntry = p1 as BackStackEntry
                var result: Any? = null
                val destination = backStackEntry.destination as? RouteDestination
                if (destination != null) {
                    val navigator = firstCapture as RouteNavigator
                    com.google.android.exoplayer2.text.webvtt.a_2.y(thirdCapture)
                    val navigated = navigator.navigate(destination)
                    if (navigated != null) {
                        if (navigated == destination) {
                            result = backStackEntry
                        } else {
                            val navigatorState = navigator.state
                            val arguments = navigated.addDefaultArguments(backStackEntry.arguments)
                            val controller = navigatorState.controller
                            result = BackStackEntryFactory.create(
                                controller.context,
                                navigated,
                                arguments,
                                controller.hostLifecycleState(),
                                controller.viewModel
                            )
                        }
                    }
                }
                return result
            }
            19 -> {
                // Result handling is launched as a coroutine on the captured scope, so this
                // returns before the controller and activity have processed the result.
                val result = p1 as AddressLauncherResult
                val scope = firstCapture as CoroutineScope
                val controller = secondCapture as AddressController
                val activity = thirdCapture as AddressElementActivity
                scope.launch(block = AddressResultHandler(controller, activity, result, null))
                return Unit
            }
            21 -> {
                // Reacts only to a change. When the chosen method differs from the current one (or
                // none is current), its code is stored and a selection event is reported with the
                // reporter's currency and deferred flag. Choosing the current method again does
                // nothing.
                val selectedMethod = p1 as SupportedPaymentMethod
                if (firstCapture as SupportedPaymentMethod? != selectedMethod) {
                    val codeState = thirdCapture as MutableState<String>
                    val code = selectedMethod.code
                    codeState.value = code
                    val viewModel = secondCapture as SheetViewModel
                    val reporter = viewModel.eventReporter
                    val isDeferred = reporter.isDeferred
                    val currency = reporter.currency
                    reporter.report(SelectPaymentMethodEvent(code, currency, isDeferred))
                }
                return Unit
            }
            22 -> {
                // Turns form values into a payment selection on the view model. Null form values
                // pass null and clear the selection. Code "card" yields a card choice, and every
                // other code a generic choice with a localized label and icons.
                val formValues = p1 as FormFieldValues?
                var selection: PaymentChoice? = null
                if (formValues != null) {
                    val resources = (firstCapture as Context).resources
                    val paymentMethod = secondCapture as SupportedPaymentMethod
                    val fieldValues = formValues.fieldValuePairs
                    // Only fields bound for API params go into the request. The
                    // save-for-future-use and card-brand fields are excluded; the brand is read
                    // separately for card choices.
                    val paramValues = fieldValues.filter { it.key.destination == ApiParameterDestination.Params }
                    val requestValues = paramValues.filter {
                        it.key != FieldIdentifier.SaveForFutureUse && it.key != FieldIdentifier.CardBrand
                    }
                    val requiresMandate = paymentMethod.requiresMandate
                    val code = paymentMethod.code
                    val params = LinkedHashMap<String, Any?>()
                    // Fields flagged ignoreField are dropped. The rest are re-keyed from field
                    // identifiers to their string names and carry their raw values.
                    val fieldsByName = requestValues
                        .filter { !it.key.ignoreField }
                        .mapValues { it.value.value }
                        .mapKeys { it.key.value }
                    // The method code goes in under the single key "type" before any field,
                    // through the same helper the fields use below.
                    androidx.lifecycle.o1_2.q(params, listOf("type"), code)
                    for ((name, value) in fieldsByName) {
                        // Each field name becomes a key list from its regex matches, mapped and
                        // filtered by the KeyPathLambda helpers, and that list is passed with the
                        // value to the helper.
                        val keys = Regex("[*([A-Za-z_0-9]+)]*").findAll(name)
                            .map(KeyPathLambda.matchValue)
                            .filter(KeyPathLambda.keyFilter)
                            .toList()
                        androidx.lifecycle.o1_2.q(params, keys, value as String)
                    }
                    // Entries with null values are removed, so only present parameters reach
                    // CreateParams.
                    val paramMap = params.filter { it.value != null }.toMap()
                    val createParams = CreateParams(
                        code, requiresMandate,
                        null, null, null, null, null, null, null, null, null, null, null,
                        null, null, null, null,
                        setOf("PaymentSheet"), paramMap
                    )

                    // Options come only from fields bound for options. blik uses the BLIK code
                    // field and konbini the confirmation number field; each gives null options
                    // when its field is absent. Other codes get no options.
                    val optionValues = fieldValues.filter { it.key.destination == ApiParameterDestination.Options }
                    val options: OptionsParams?
                    if (code == "blik") {
                        val blikCode = optionValues[FieldIdentifier.BlikCode]?.value
                        options = if (blikCode != null) BlikOptions(blikCode) else null
                    } else if (code == "konbini") {
                        val confirmationNumber = optionValues[FieldIdentifier.KonbiniConfirmationNumber]?.value
                        options = if (confirmationNumber != null) KonbiniOptions(confirmationNumber) else null
                    } else {
                        options = null
                    }

                    // Extras exist only for bacs_debit. toBoolean turns "true" in any letter case
                    // into true and any other text into false. An absent field leaves null inside
                    // the extras.
                    val extraValues = fieldValues.filter { it.key.destination == LocalParameterDestination.Extras }
                    val extras: ExtraParams?
                    if (code == "bacs_debit") {
                        val confirmed = extraValues[FieldIdentifier.BacsDebitConfirmed]?.value?.toBoolean()
                        extras = ExtraParams(confirmed)
                    } else {
                        extras = null
                    }

                    if (code == "card") {
                        // Card choices carry the user's reuse setting twice: as setup-future-usage
                        // in the card options and as the choice's own reuse value. The brand is
                        // derived from the card-brand field text, which may be absent.
                        val cardOptions = CardOptions(null, null, formValues.userRequestedReuse.setupFutureUsage, null)
                        val brandCode = fieldValues[FieldIdentifier.CardBrand]?.value
                        val brand = androidx.lifecycle.o1_2.H(brandCode)
                        val reuse = formValues.userRequestedReuse
                        selection = NewCardChoice(createParams, brand, reuse, cardOptions, null)
                    } else {
                        // The display name is resolved from the method's string resource through
                        // the captured context's resources.
                        val label = resources.getString(paymentMethod.displayNameResource)
                        selection = NewGenericChoice(
                            label,
                            paymentMethod.iconResource,
                            paymentMethod.lightIconUrl,
                            paymentMethod.darkIconUrl,
                            createParams,
                            formValues.userRequestedReuse,
                            options,
                            extras
                        )
                    }
                }
                (thirdCapture as SheetViewModel).updateSelection(selection)
                return Unit
            }
            23 -> {
                // Click on styled text. The click position becomes a character offset, and only
                // the first annotation over that offset is checked. When its tag is "URL", its
                // item is opened as a URI with an ACTION_VIEW intent from the handler's context.
                // With no layout yet, clicks are ignored.
                val position = (p1 as Point).packedValue
                val layout = (firstCapture as MutableState<TextLayout?>).value
                if (layout != null) {
                    val text = secondCapture as StyledText
                    val uriHandler = thirdCapture as UriHandler
                    val offset = layout.offsetForPosition(position)
                    val annotation = text.annotationsIn(offset, offset).firstOrNull() as AnnotationRange?
                    if (annotation != null && annotation.tag == "URL") {
                        val url = annotation.item as String
                        // The handler is cast to PlatformUriHandler to reach its context for
                        // startActivity.
                        val platformHandler = uriHandler as PlatformUriHandler
                        val uri = Uri.parse(url)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        platformHandler.context.startActivity(intent)
                    }
                }
                return Unit
            }
            24 -> {
                // Maps a chosen option to the brand at the same index in the parallel list. An
                // option not in the list gives index -1, so getOrNull returns null and the
                // callback is skipped; an index past the end of the brand list is skipped the same
                // way. Example: choices [a, b] with brands [X, Y] and choice b calls back with Y.
                val choice = p1 as ChoiceOption
                val choices = firstCapture as List<ChoiceOption>
                val brands = secondCapture as List<CardBrandType>
                val brand = brands.getOrNull(choices.indexOf(choice))
                if (brand != null) {
                    (thirdCapture as (CardBrandType) -> Unit).invoke(brand)
                }
                return Unit
            }
            25 -> {
                // Branch 25 takes its element from a channel; the else branch gets the callback
                // directly. Both return Unit whether the callback ran or was skipped.
                onError(p1 as Throwable?)
                return Unit
            }
            else -> {
                // Only branch values outside 0 to 25 reach this case, and they take the error path
                // with the callback supplied directly as the first capture.
                onError(p1 as Throwable?)
                return Unit
            }
        }
    }
}
