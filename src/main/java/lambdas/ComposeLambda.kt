/*
 * Turns one class into many two-argument callbacks: the constructor fixes a target object and a
 * kind, and invoke casts its arguments and the target to the types that kind expects. Kind 0 to 2
 * are alignment offsets, 3, 4, 9, 10, 12 and 13 are composable bodies, 5 to 7 are snapshot change
 * listeners, 8 folds modifier elements, 11 dispatches a list task, 14 and 15 resolve strings, 16
 * and 17 start view-model collection, and every other kind checks a flow's emission context. A
 * target that does not match its kind fails with a ClassCastException when invoked.
 */
package lambdas

import addressform.ActivityAction
import addressform.AddressViewModel

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.IdentityArraySet
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavigator

import callbacks.SheetAction

import cardview.CardWidgetModel
import cardview.MultilineWidgetCollector
import cardview.NumberFieldCollector

import com.stripe.android.paymentsheet.addresselement.AddressElementActivity
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.CardNumberEditText

import content.AddressContent
import contextactions.ContextAction
import dispatch.Dispatcher

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch

import navstate.CreateNavController
import navstate.SaveNavState
import observers.ObserverTask
import sheetcompose.SheetStates
import tasks.ListTask
import text.FormattedText
import text.OptionalText
import theme.AppTheme

import widgets.WidgetContent
import widgets.WidgetState

/**
 * Target and kind never change after construction, so each instance keeps one behaviour for its
 * whole life; the arity passed to Lambda is two, matching Function2.
 */
class ComposeLambda(val target: Any?, val kind: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

	/**
	 * Only kinds 14 and 15 reach here; kind 14 yields an empty string when the OptionalText has no
	 * resource, and the other branch uses the formatted lookup when args are present and the plain
	 * lookup otherwise.
	 */
	fun resolveText(composer: Composer): String {
		var resolved: String? = null
		when (kind) {
			14 -> {
				val dynamic = (target as OptionalText).resource
				// The args array is cloned, so the resource lookup receives its own copy rather
				// than the one held by the OptionalText.
				if (dynamic != null) resolved = stringResource(dynamic.id, dynamic.args.clone(), composer)
				return resolved ?: ""
			}
			else -> {
				val t = target as FormattedText
				val args = t.args
				val raw = t.id
				// The plain lookup also runs if the formatted lookup returns null.
				return (if (args != null) stringResource(raw, args.clone(), composer) else null) ?: stringResource(raw, composer)
			}
		}
	}

	fun compose(composer: Composer, i1: Int) {
		// Masking with 0xb and comparing with 2 skips the group, for example i1 = 2 or i1 = 6 both
		// give 2, but only while the composer reports skipping; otherwise the branch for the kind
		// runs.
		if ((i1 and 0xb) == 2 && composer.skipping) {
			composer.skipToGroupEnd()
			return
		}
		when (kind) {
			3 -> (target as (Modifier, Composer, Int) -> Any?).invoke(Modifier, composer, 54)
			4 -> {
				// The target type is never instantiated, so this path always fails.
				target as Nothing?
				throw NullPointerException()
			}
			9 -> (target as AbstractComposeView).Content(composer, 8)
			10 -> {
				// Kind 10 expects the entry's destination to be a ComposeNavigator.Destination;
				// any other destination type fails the cast.
				val thisRef = target as NavBackStackEntry
				(thisRef.destination as ComposeNavigator.Destination).content.invoke(thisRef, composer, 8)
			}
			12 -> {
				// Remembered coroutine scope, spelled out.
				composer.startReplaceableGroup(773894976)
				// The inner group must end before the outer one, and every start needs a matching
				// end, or the composer's group structure is corrupted.
				composer.startReplaceableGroup(-492369756)
				var remembered = composer.rememberedValue()
				// Composer.Empty appears only when nothing is remembered yet, so the scope is
				// created once and reused on later recompositions.
				if (remembered === Composer.Empty) {
					val driver = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
					val result = CompositionScopedCoroutineScopeCanceller(driver)
					composer.updateRememberedValue(result)
					remembered = result
				}
				composer.endReplaceableGroup()
				val onDismiss = (remembered as CompositionScopedCoroutineScopeCanceller).coroutineScope
				composer.endReplaceableGroup()
				// Remembered navigation controller, spelled out.
				val navigators = arrayOf<Navigator<*>>()
				composer.startReplaceableGroup(-312215566)
				val subject = composer.consume(LocalContext)
				// rememberSaveable returns the saved controller when there is one and otherwise
				// builds it with CreateNavController, using the Saver built from SaveNavState and
				// ContextAction to store and restore it.
				val appearance = rememberSaveable(
					navigators.copyOf(),
					Saver(SaveNavState.instance, ContextAction(subject, 15)),
					CreateNavController(subject, 0),
					composer,
					4
				) as NavHostController
				composer.endReplaceableGroup()
				val activity = target as AddressElementActivity
				// The controller from rememberSaveable is also handed to the view model's
				// navigator, so the navigator and the composed content share one controller.
				AddressElementActivity.viewModelOf(activity).navigator.navigationController = appearance
				val sheetState = SheetStates.rememberSheetState(null, composer, 1)
				BackHandler(false, ActivityAction(activity, 0), composer, 0, 1)
				val value = activity.viewModelLazy.value as AddressViewModel
				// The dismiss handler is reassigned on every composition that runs this branch and
				// captures the remembered scope and the current sheet state.
				value.navigator.dismissHandler = SheetAction(onDismiss, sheetState, activity, 19)
				AppTheme.Themed(
					null,
					null,
					null,
					composableLambda(composer, 1044576262, AddressContent(sheetState, activity, appearance, 1)),
					composer,
					3072,
					7
				)
			}
			else -> {
				// Kinds 13 and above that reach compose draw WidgetContent only while isShown is
				// true and emit nothing otherwise.
				if ((target as WidgetState).isShown) WidgetContent.render(composer, 0)
			}
		}
	}

	/**
	 * Both branches launch collection of the view model's state flow in the owner's lifecycleScope
	 * with STARTED as the state passed to the collector; kind 16 feeds a CardMultilineWidget and
	 * any other kind a CardNumberEditText.
	 */
	fun observeViewModel(owner: LifecycleOwner, viewModel: CardWidgetModel) {
		val state = Lifecycle.State.STARTED
		when (kind) {
			16 -> {
				val flow = viewModel.stateFlow
				val widget = target as CardMultilineWidget
				owner.lifecycleScope.launch(block = MultilineWidgetCollector(owner, state, flow, null, widget))
			}
			else -> {
				val flow = viewModel.stateFlow
				val text = target as CardNumberEditText
				owner.lifecycleScope.launch(block = NumberFieldCollector(owner, state, flow, null, text))
			}
		}
	}

	/**
	 * Kind 5 records changes on a Recomposer, kind 6 forwards the set to a channel, and any other
	 * kind queues it on a SnapshotStateObserver.
	 */
	fun publishChanges(set: Set<Any>) {
		var continuation: Continuation<Unit>? = null
		when (kind) {
			5 -> {
				val recomposer = target as Recomposer
				synchronized(recomposer.stateLock) {
					// Changes are recorded only while the recomposer state is Idle or later; state
					// objects that report they are not read in composition are skipped and
					// everything else is added.
					if (recomposer._state.value >= Recomposer.State.Idle) {
						if (set is IdentityArraySet<*>) {
							// Only the first size slots of values hold entries, so the loop stops
							// at size instead of the array length.
							val values = set.values
							val size = set.size
							for (i in 0 until size) {
								val changed = values[i] as Any
								if (changed !is StateObjectImpl || changed.isReadIn(ReaderKind.Composition)) {
									recomposer.snapshotInvalidations.add(changed)
								}
							}
						} else {
							for (changed in set) {
								if (changed is StateObjectImpl && !changed.isReadIn(ReaderKind.Composition)) {
									continue
								}
								recomposer.snapshotInvalidations.add(changed)
							}
						}
						continuation = recomposer.deriveStateLocked()
					}
				}
				// The continuation is resumed after the synchronized block, so it never runs while
				// stateLock is held.
				continuation?.resume(Unit)
			}
			// trySend does not suspend, and its result is ignored, so a set that the channel
			// cannot take is dropped.
			6 -> (target as SendChannel<Set<Any>>).trySend(set)
			else -> {
				val observer = target as SnapshotStateObserver
				while (true) {
					val pending = observer.pendingChanges
					val old = pending.get()
					// Pending changes grow as follows: nothing pending stores the set itself, one
					// pending set A with a new set B becomes the list [A, B], and an existing list
					// gets B appended.
					val collection: Collection<Any?> = when (old) {
						null -> set
						is Set<*> -> listOf(old, set)
						is List<*> -> (old as Collection<Any?>) + listOf(set)
						else -> composeRuntimeError("Unexpected notification")
					}
					// Retry the swap while nobody else changed the pending value.
					do {
						// After a successful swap, an ObserverTask goes to the executor only if
						// drainChanges returns true; when another thread replaced the pending
						// value, the outer loop rebuilds the collection from the new value.
						if (pending.compareAndSet(old, collection)) {
							if (observer.drainChanges()) {
								observer.onChangedExecutor(ObserverTask(observer, 14))
							}
							return
						}
					} while (pending.get() === old)
				}
			}
		}
	}

	/**
	 * Each kind aligns a zero-sized box inside size; for example, a vertical centre alignment with
	 * height 100 gives IntOffset(0, 50).
	 */
	fun alignmentOffset(size: IntSize, layoutDirection: LayoutDirection): IntOffset = when (kind) {
		0 -> IntOffset(0, (target as Alignment.Vertical).align(0, size.height))
		1 -> (target as Alignment).align(IntSize.Zero, size, layoutDirection)
		else -> IntOffset((target as Alignment.Horizontal).align(0, size.width, layoutDirection), 0)
	}

	override fun invoke(p1: Any?, p2: Any?): Any? {
		when (kind) {
			// The kind, not the arguments, picks the branch, so callers must pass the argument
			// types that kind expects.
			0, 1, 2 -> return alignmentOffset(p1 as IntSize, p2 as LayoutDirection)
			3, 4, 9, 10, 12, 13 -> {
				compose(p1 as Composer, (p2 as Number).toInt())
				return Unit
			}
			5, 6, 7 -> {
				val set = p1 as Set<Any>
				p2 as Snapshot
				publishChanges(set)
				return Unit
			}
			8 -> {
				val acc = p1 as Modifier
				var element: Modifier = p2 as Modifier.Element
				// Composed modifiers are turned into concrete elements with the target composer
				// before being chained, so the accumulated chain contains no factories.
				if (element is ComposedModifier) {
					val factory = element.factory as Modifier.(Composer, Int) -> Modifier
					val composer = target as Composer
					element = composer.materialize(factory(Modifier, composer, 0))
				}
				return acc.then(element)
			}
			11 -> {
				p1 as String
				// The string argument is only checked by a cast, and the nullable index together
				// with the target list goes into the dispatched ListTask.
				val index = p2 as Int?
				val list = target as List<*>
				Dispatcher.run(ListTask(14, index, list))
				return Unit
			}
			14, 15 -> {
				// The second argument is read but does not affect the resolved text.
				val composer = p1 as Composer
				(p2 as Number).toInt()
				return resolveText(composer)
			}
			16, 17 -> {
				observeViewModel(p1 as LifecycleOwner, p2 as CardWidgetModel)
				return Unit
			}
			else -> {
				// The integer is a running count across context elements: a matching element adds
				// one, while a non-Job element that differs from the collector's context returns
				// Int.MIN_VALUE.
				val intValue = (p1 as Number).toInt()
				val element = p2 as CoroutineContext.Element
				val key = element.key
				val collectElement = (target as SafeCollector<*>).collectContext[key]
				if (key === Job) {
					val collectJob = collectElement as Job?
					// Walk up through scope coroutines to the job that emitted.
					var emissionJob = element as Job?
					while (true) {
						if (emissionJob == null) {
							break
						}
						if (emissionJob === collectJob || emissionJob !is ScopeCoroutine<*>) {
							break
						}
						emissionJob = emissionJob.parent
					}
					if (emissionJob !== collectJob) {
						throw IllegalStateException(
							"Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
								emissionJob + ", expected child of " + collectJob +
								".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
						)
					}
					// For example, a count of 1 with a matching non-null Job becomes 2, and with
					// no collector Job it stays 1.
					return if (collectJob != null) intValue + 1 else intValue
				}
				return if (element !== collectElement) Int.MIN_VALUE else intValue + 1
			}
		}
	}
}
