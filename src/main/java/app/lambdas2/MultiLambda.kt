/*
 * Runs one of many unrelated callbacks behind a single Function1, chosen by switchId. invoke casts
 * both the incoming value and captured to the types that case expects, then returns Unit, a
 * Boolean, or a value it builds or resolves. Cases 8 and 16, 19 and 24, and 27 and 28 go through
 * helper methods, which switch on switchId again to choose between two captured types. If captured
 * or the argument has the wrong type for the current switchId, the cast throws ClassCastException.
 */
package app.lambdas2

import actions.ActionLambda
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import app.autocomplete.AutocompleteActivityHelper
import app.autocomplete.AutocompleteViewModel
import app.autocomplete.QueryChangeTask
import auth.AuthHost
import bacs.BackPressed
import bacs.BacsViewModel
import bottomsheet.ModalSheetValue
import browser.BrowserAuthenticator
import browser.LegacyBrowserStarter
import browser.ModernBrowserStarter
import com.stripe.android.customersheet.CustomerSheetActivity
import com.stripe.android.paymentsheet.addresselement.AddressElementActivity
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateConfirmationActivity
import composition.ComposableBlock
import effects.DisposeLambda
import events.StateEvent
import events.StateListenerNode
import graphics.DrawLayer
import inject.InstanceSource
import input.PendingRequest
import input.TraversalNode
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import launchers.LauncherRegistry
import layout.AlignmentLines
import layout.AlignmentOwner
import layout.NodeCoordinator
import layout.Nodes
import layout.ObserverCallbacks
import layout.TraversalAction
import listeners.PlayerListener
import measure.AlignmentLine
import measure.SlotHandle
import measure.SlotState
import navgraph.Destinations
import navhost.NavControllers
import navigation.Argument
import navigation.ArgumentTypes
import navigation.BackStackEntryState
import navigation.GraphBuilder
import navigation.HostNavigationController
import navigation.NamedArgument
import org.json.JSONObject
import payments.LegacyRelayStarter
import payments.ModernRelayStarter
import payments.PaymentController
import payments.RelayStarter
import platform.OneShot
import platform.OwnerView
import platform.ViewHost
import playback.ProgressRelay
import player.VideoPlayer
import pointer.PointerSample
import runtime.DisposableResult
import runtime.DisposableScope
import selection.EventCollector
import semantic.SemanticsSetters
import semantic.SemanticsValue
import sheet.BaseSheetActivity
import signals.Signal
import text.TypefaceRequest
import text.TypefaceResolver
import units.ScaleDensity
import updates.ProgressUpdate
import webplayer.WebViewPlayer

/**
 * Several one-argument lambdas merged into one class; [switchId] selects the body
 * and [captured] holds the value the selected body closes over.
 */
class MultiLambda(val captured: Any?, val switchId: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds the relay starter for cases 19 and 24. Case 19 only checks that captured is a
     * PaymentController and always returns the legacy starter bound to host. Any other id reads a
     * LauncherRegistry from the captured InstanceSource; it uses the modern starter when a relay
     * launcher is registered and falls back to the legacy one when it is null.
     */
    fun createRelayStarter(host: AuthHost): RelayStarter =
        when (switchId) {
            19 -> {
                captured as PaymentController
                LegacyRelayStarter(host)
            }
            else -> {
                val launcher = ((captured as InstanceSource<*>).get() as LauncherRegistry).relayLauncher
                if (launcher != null) ModernRelayStarter(launcher) else LegacyRelayStarter(host)
            }
        }

    /**
     * Serves cases 8 and 16. Case 8 wraps the captured ViewHost directly. Every other id treats
     * captured as the navigation controller: it enables back handling and refreshes the callback
     * before returning the disposal result, so the callback's state is current while the effect is
     * active.
     */
    fun onDisposableEffect(scope: DisposableScope): DisposableResult =
        when (switchId) {
            8 -> DisposeLambda(captured as ViewHost, 5)
            else -> {
                val navController = captured as HostNavigationController
                navController.onBackPressedEnabled = true
                navController.updateOnBackPressedCallbackEnabled()
                DisposeLambda(navController, 8)
            }
        }

    /**
     * Case 27 sends a BackPressed action to the Bacs view model held by the activity. Any other
     * id, which means case 28 here, asks the sheet activity's view model to handle the back press.
     */
    fun onBackPressed(callback: OnBackPressedCallback) {
        when (switchId) {
            27 -> ((captured as BacsMandateConfirmationActivity).d_3.value as BacsViewModel).handleViewAction(BackPressed)
            else -> (captured as BaseSheetActivity).viewModel.handleBackPressed()
        }
    }

    override fun invoke(value: Any?): Any? {
        return when (switchId) {
            1 -> {
                // Calls the listener's own handler first and then the optional callback; when
                // callback is null only the handler runs.
                val event = value as StateEvent
                val listener = captured as StateListenerNode
                listener.onStateEvent(event)
                listener.callback?.invoke(event)
                Unit
            }
            2 -> {
                // Cancels the traversal at the first active node and clears the captured flag, so
                // afterwards the flag tells the caller an active node was found. Inactive nodes
                // let the traversal continue.
                if ((value as TraversalNode).isActive) {
                    (captured as Ref.BooleanRef).element = false
                    TraversalAction.CancelTraversal
                } else {
                    TraversalAction.ContinueTraversal
                }
            }
            3 -> {
                // cause may be null, and it is passed unchanged to cancel.
                val cause = value as Throwable?
                val onClose = captured as PendingRequest
                onClose.continuation?.cancel(cause)
                // Clearing the continuation makes any later call a no-op, because the safe call
                // then skips cancel.
                onClose.continuation = null
                Unit
            }
            4 -> {
                // Works as a removal predicate: true means drop the entry. Only keys whose index
                // falls in [0, activeCount) are kept. Example: with slots [a, b, c] and
                // activeCount 2, key b (index 1) is kept, while key c (index 2) and a key not in
                // the list (index -1) are disposed and removed.
                val entry = value as Map.Entry<*, *>
                val key = entry.key
                val handle = entry.value as SlotHandle
                val list = captured as SlotState
                val location = list.slots.indexOf(key)
                // Entries still in use are kept, the rest are disposed and removed
                if (location >= 0 && location < list.activeCount) {
                    false
                } else {
                    handle.dispose()
                    true
                }
            }
            5 -> {
                val owner = value as AlignmentOwner
                // Unplaced owners add nothing. Dirty lines are recomputed by laying out the
                // children before their positions are read.
                if (owner.isPlaced()) {
                    if (owner.alignmentLines().dirty) owner.layoutChildren()
                    val lines = captured as AlignmentLines
                    for ((key, position) in owner.alignmentLines().positions) {
                        AlignmentLines.record(lines, key as AlignmentLine, (position as Number).toInt(), owner.coordinator())
                    }
                    // Walks up from the owner's parent coordinator and records every line known at
                    // each level. It stops at the coordinator of the owner of the captured lines,
                    // so lines are carried up to that owner and no further.
                    var parent = owner.coordinator().parent
                    while (true) {
                        val current = parent!!
                        if (current == lines.owner.coordinator()) break
                        for (line in lines.linesOf(current).keys) {
                            line as AlignmentLine
                            AlignmentLines.record(lines, line, lines.positionOf(current, line), current)
                        }
                        parent = current.parent
                    }
                }
                Unit
            }
            6 -> {
                val it = value as PointerSample
                (captured as EventCollector).collect(it)
                // Always reports true once the sample has been collected.
                true
            }
            7 -> {
                val layer = value as DrawLayer
                val coordinator = captured as NodeCoordinator
                // When the node is attached, the layer update runs while the owner's snapshot
                // observer watches its reads, so later changes to those reads trigger
                // onLayerChanged. The dirty flag is then cleared. A detached node is only marked
                // dirty so the update can run later.
                if (coordinator.layoutNode.isAttached()) {
                    val snapshotObserver = (Nodes.requireOwner(coordinator.layoutNode) as OwnerView).snapshotObserver
                    snapshotObserver.observeReads(coordinator, ObserverCallbacks.onLayerChanged, ActionLambda(13, coordinator, layer))
                    coordinator.layerDirty = false
                } else {
                    coordinator.layerDirty = true
                }
                Unit
            }
            8 -> onDisposableEffect(value as DisposableScope)
            9 -> {
                // The check and set on the shared flag happen in one step, so across all instances
                // the signal is emitted at most once. Nothing shown here resets the flag.
                if (OneShot.fired.compareAndSet(false, true)) {
                    (captured as Signal).emit(Unit)
                }
                Unit
            }
            10 -> {
                SemanticsSetters.setValue(value as SemanticsPropertyReceiver, (captured as SemanticsValue).value)
                Unit
            }
            11 -> {
                val request = value as TypefaceRequest
                val resolver = captured as TypefaceResolver
                // Resolves a copy of the request with its first field set to null. Weight, style,
                // synthesis and cacheKey are kept, and the resolved value is returned.
                resolver.resolve(
                    TypefaceRequest(null, request.weight, request.style, request.synthesis, request.cacheKey)
                ).value
            }
            12 -> {
                com.google.android.exoplayer2.text.webvtt.a_2.y(value)
                throw NullPointerException()
            }
            13 -> {
                val view = value as FragmentContainerView
                val fragmentManager = captured as FragmentManager?
                val fragment = fragmentManager?.findFragmentById(view.id)
                // Does nothing when there is no manager, no fragment sits in this container's id,
                // or the manager's state is already saved.
                if (fragment != null && fragmentManager != null && !fragmentManager.isStateSaved) {
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.i(fragment)
                    transaction.g()
                }
                Unit
            }
            14 -> {
                (captured as androidx.compose.ui.node.a_2).U(value as ScaleDensity)
                Unit
            }
            15 -> {
                val bundle = value as Bundle
                val navController = NavControllers.create(captured as Context)
                // The class loader is set before any parcelable is read, so the saved entries are
                // unmarshalled with the app's classes.
                bundle.classLoader = navController.context.classLoader
                navController.navigatorStateToRestore = bundle.getBundle("android-support-nav:controller:navigatorState")
                navController.backStackToRestore = bundle.getParcelableArray("android-support-nav:controller:backStack")
                val backStackStates = navController.backStackStates
                // Existing saved states are cleared first, so the result holds only what this
                // bundle contains.
                backStackStates.clear()
                val integerArrayList = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                val stringArrayList = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                // Destination ids and back stack ids are paired by position. Example: ids [3, 7]
                // with names ["a", "b"] map 3 to "a" and 7 to "b". When either list is missing, no
                // mapping is restored.
                if (integerArrayList != null && stringArrayList != null) {
                    var j = 0
                    for (id in integerArrayList) {
                        navController.backStackMap.put(id, stringArrayList[j++])
                    }
                }
                val stringArrayList2 = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                if (stringArrayList2 != null) {
                    for (id in stringArrayList2) {
                        // Each saved id has its own key suffixed with the id. Ids with no array
                        // are skipped, and each stored array becomes an ArrayDeque in the same
                        // order.
                        val state = bundle.getParcelableArray("android-support-nav:controller:backStackStates:$id")
                        if (state != null) {
                            val entries = ArrayDeque<BackStackEntryState>(state.size)
                            for (parcelable in state) {
                                entries.add(parcelable as BackStackEntryState)
                            }
                            backStackStates.put(id, entries)
                        }
                    }
                }
                navController.deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
                navController
            }
            16 -> onDisposableEffect(value as DisposableScope)
            17 -> {
                val progress = (value as Number).toDouble()
                val relay = captured as ProgressRelay
                (relay.handler as Handler).post(ProgressUpdate(relay, progress))
                Unit
            }
            18 -> {
                val player = value as VideoPlayer
                val listener = captured as PlayerListener
                (player as WebViewPlayer).listeners.add(listener)
                Unit
            }
            19 -> createRelayStarter(value as AuthHost)
            20 -> {
                val it = value as String
                val json = captured as JSONObject
                // Pairs the key with the string form of its JSON value. org.json's get throws
                // JSONException when the key is absent.
                Pair(it, json.get(it).toString())
            }
            21 -> {
                val status = value as ModalSheetValue
                if (status == ModalSheetValue.Hidden) {
                    val activity = captured as CustomerSheetActivity
                    activity.o()
                    throw NullPointerException()
                }
                true
            }
            22 -> {
                val intent = value as Intent
                // True only when some installed activity can handle the intent.
                intent.resolveActivity((captured as Application).packageManager) != null
            }
            23 -> {
                val host = value as AuthHost
                val launcher = (captured as BrowserAuthenticator).launcher
                // Prefers the modern browser starter when the authenticator has a launcher and
                // otherwise uses the legacy starter bound to host.
                if (launcher != null) ModernBrowserStarter(launcher) else LegacyBrowserStarter(host)
            }
            24 -> createRelayStarter(value as AuthHost)
            25 -> {
                val builder = value as GraphBuilder
                val address = captured as AddressElementActivity
                val inputContent = ComposableBlock(89937249, AutocompleteActivityHelper(address, 0), true)
                // Registers the address input screen with no arguments.
                Destinations.composable(builder, "InputAddress", null, inputContent, 6)

                // The autocomplete route declares one string-typed argument, matching the
                // {country} query placeholder in its route.
                val argument = Argument(ArgumentTypes.stringType, false, null, false)
                val arguments = listOf(NamedArgument(argument))
                val autocompleteContent = ComposableBlock(564143896, AutocompleteActivityHelper(address, 1), true)
                Destinations.composable(builder, "Autocomplete?country={country}", arguments, autocompleteContent, 4)
                Unit
            }
            26 -> {
                val query = value as String
                val viewModel = captured as AutocompleteViewModel
                // Each query launches a new coroutine in viewModelScope, so it is cancelled when
                // the view model is cleared. Nothing here cancels an earlier query's coroutine.
                viewModel.viewModelScope.launch(block = QueryChangeTask(viewModel, query, null))
                Unit
            }
            27 -> {
                onBackPressed(value as OnBackPressedCallback)
                Unit
            }
            28 -> {
                onBackPressed(value as OnBackPressedCallback)
                Unit
            }
            else -> {
                // A null bitmap hides the view with GONE, so it takes no space. A non-null bitmap
                // makes the view visible and shows it.
                val bitmap = value as Bitmap?
                val it = captured as ImageView
                if (bitmap != null) {
                    it.visibility = View.VISIBLE
                    it.setImageBitmap(bitmap)
                } else {
                    it.visibility = View.GONE
                }
                Unit
            }
        }
    }
}
