/*
 * Converts each value coming from an upstream flow into the shape the next collector expects, with
 * the conversion chosen by an integer selector fixed at construction. One collector class serves
 * many mappings. Each call casts the value to the type its branch expects, and a value of the
 * wrong type makes that cast throw. Every branch forwards exactly one result downstream, except
 * branch 24, which may forward nothing. Form-related branches check FieldEntry completeness to
 * decide whether a value passes through or is replaced.
 */
package app.stripe.mapping

import choice.ChoiceState
import com.stripe.android.model.StripeIntent.Status
import elements.GroupElement
import elements.ToggleElement
import entries.FieldEntry
import flows.CombinedFlow
import form.FieldKey
import form.FormElement
import form.SectionElement
import form.SelectorElement
import kotlinx.coroutines.flow.FlowCollector
import model.Address
import model.Brand
import model.Settings
import navigation.BackStackEntry
import payment.PaymentState
import picker.SelectionState
import selection.Selection
import values.itemValue

// Maps each incoming value according to `kind` and passes the result on to `downstream`.
class IntentMapper(

    @JvmField val downstream: FlowCollector<Any?>,

    @JvmField val kind: Int,

) : FlowCollector<Any?> {

    /**
     * Each call suspends until downstream.emit returns, so the upstream waits on the consumer. Any
     * kind above 28 falls into the final branch.
     */
    override suspend fun emit(value: Any?) {

        when (kind) {

            0 -> {

                // Only back stack entries whose navigator name is "composable" are kept. An empty
                // result list is still emitted.
                val list = (value as List<Any?>).filter { (it as BackStackEntry).destination.navigatorName == "composable" }

                downstream.emit(list)

            }

            1 -> downstream.emit((value as Selection?)?.value)

            // An incomplete entry becomes null rather than being skipped, so downstream still gets
            // one value for each input.
            2, 3, 4 -> downstream.emit((value as FieldEntry).takeIf { it.isComplete }?.value)

            5 -> downstream.emit((value as ChoiceState?)?.selected?.value)

            6 -> downstream.emit(value as String?)

            7 -> downstream.emit(

                (value as List<FormElement>).firstOrNull { it is ToggleElement } as? ToggleElement,

            )

            8 -> downstream.emit(

                (value as ToggleElement?)?.controller?.checked ?: pj.g_2(false),

            )

            9 -> {

                // Takes the first GroupElement among the fields of all sections, in section order,
                // and emits null when there is none.
                val list = (value as List<Any?>).filterIsInstance<SectionElement>()

                    .flatMap { it.fields }.filterIsInstance<GroupElement>().firstOrNull()

                downstream.emit(list)

            }

            10 -> {

                val list = (value as GroupElement?)?.hiddenFields ?: pj.g_2(emptySet<Any>())

                downstream.emit(list)

            }

            11 -> {

                val list1 = (value as List<FormElement>).map { it.valueFlow() }.toList().toTypedArray()

                // The emitted item is a CombinedFlow that wraps one flow per element, not the
                // elements' current values.
                downstream.emit(CombinedFlow(list1, 1))

            }

            12 -> {

                val list2 = (value as List<FormElement>).map { it.fieldFlow() }.toList().toTypedArray()

                downstream.emit(CombinedFlow(list2, 2))

            }

            13 -> {

                val list = (value as List<Any?>).filterIsInstance<SectionElement>()

                    .flatMap { it.fields }.filterIsInstance<SelectorElement>().firstOrNull()

                downstream.emit(list)

            }

            14 -> {

                val value = value as FieldEntry

                // Unlike kinds 15 and 16, an incomplete entry becomes an empty string here, never
                // null.
                downstream.emit( value.takeIf { it.isComplete }?.value ?: "")

            }

            15, 16 -> {

                val value = value as FieldEntry

                downstream.emit( value.takeIf { it.isComplete }?.value)

            }

            17 -> {

                // For a duplicated key, associate keeps the last pair. Keys missing from the list
                // give null address parts.
                val map = (value as List<Pair<FieldKey, FieldEntry>>).associate { it.first to it.second.value }

                downstream.emit(

                    Address(

                        map[FieldKey.City],

                        map[FieldKey.Country],

                        map[FieldKey.Line1],

                        map[FieldKey.Line2],

                        map[FieldKey.PostalCode],

                        map[FieldKey.State],

                    ),

                )

            }

            18 -> {

                val list = (value as List<Any?>).lastOrNull()

                downstream.emit(list)

            }

            19, 20, 21 -> {

                val value = value as FieldEntry

                downstream.emit(value.isComplete)

            }

            22 -> {

                // Emits true only when every entry is complete, so an empty list yields true.
                val ret = (value as List<Pair<*, FieldEntry>>).any { !it.second.isComplete }.not()

                downstream.emit(ret)

            }

            23 -> {

                // Matched by the declaration order of the status constants
                val mapped = when((value as Status?)?.ordinal) {

                    // A null status counts as Active. For example, ordinal 5 gives Success, and
                    // ordinal 7 or higher throws.
                    null, 2 -> PaymentState.Active

                    0, 1, 3, 4, 6 -> PaymentState.Failed

                    5 -> PaymentState.Success

                    else -> throw NoWhenBranchMatchedException()

                }

                downstream.emit(mapped)

            }

            24 -> {

                val item = value as SelectionState

                // An out-of-range selectedIndex, such as -1, gives null, and nothing is emitted
                // for that input.
                val selected = item.items.getOrNull(item.selectedIndex)?.let { itemValue(it) }

                if (selected != null) {

                    downstream.emit(selected)

                }

            }

            25 -> {

                downstream.emit((value as List<Any?>).lastOrNull())

            }

            26 -> {

                // A null list is replaced by an empty list.
                downstream.emit(value as List<Any?>? ?: emptyList<Any?>())

            }

            27 -> {

                // Null settings default to true.
                downstream.emit( (value as Settings?)?.isEnabled() ?: true)

            }

            28 -> {

                downstream.emit( Pair(FieldKey.Brand, FieldEntry((value as Brand).code, true)))

            }

            else -> {

                // Brand.Unknown becomes a null code, so the preferred-brand entry carries no code
                // but is still flagged true.
                downstream.emit(

                    Pair(FieldKey.PreferredBrand, FieldEntry(( value as Brand).takeIf {it != Brand.Unknown}?.code, true)),

                )

            }

        }

    }

}
