/*
 * Packs several unrelated zero-argument callbacks into one class, chosen by switchId, with
 * receiver and payload cast to whatever the chosen branch expects. invoke sends ids 0 to 5 to
 * runAction and returns Unit, 6 inflates and binds an address widget, 7 and 8 build an enum serial
 * descriptor, 9 builds a map from alternative names to element indices, and any other id returns
 * element names. The casts are unchecked, so a receiver or payload of the wrong type for its id
 * fails with ClassCastException only when the function is called.
 */
package app.payment

import actions.ActionArgument
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.p1_2
import bindings.AddressWidgetBinding
import builders.Builders
import com.google.android.material.textfield.TextInputLayout
import com.stripe.android.paymentsheet.paymentdatacollection.polling.PollingActivity
import com.stripe.android.ui.core.cardscan.CardScanActivity
import com.stripe.android.view.CountryTextInputLayout
import com.stripe.android.view.ShippingInfoWidget
import com.stripe.android.view.StripeEditText
import core.UnitValue
import descriptors.Descriptor
import descriptors.SerialKinds
import elements.DispatchLambda
import elements.UiEvent
import enums.EnumCodec
import enums.EnumTypeDescriptor
import errors.SerializerException
import braterix.social.finixapp.R
import forms.FormViewModel
import forms.HandleActionLambda
import functions.OneArgFunction
import java.util.ArrayList
import java.util.LinkedHashMap
import json.AlternativeNames
import json.JsonFormat
import keyboard.KeyboardControllerImpl
import kotlin.jvm.internal.Lambda
import maps.MapUtils
import naming.NameChecks
import polling.PollingState
import polling.PollingStatus
import polling.PollingViewModel
import results.ResultLauncher
import runtime.StateValue
import textinput.TextInputCommand
import textinput.TextInputPlatform
import utils.EmptyMapHolder
import utils.Lists
import utils.ViewLookup

/**
 * Zero-argument lambda whose behaviour is picked by [switchId].
 * @param switchId   selects the action this instance performs
 * @param receiver   first captured value
 * @param payload    second captured value
 */
class MultiActionFunction(
    @JvmField val switchId: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Id 7 builds a descriptor from the codec's enum constants, named by the payload string; id 8
     * leaves construction to Builders, giving it the receiver as the serial name, kind ENUM, no
     * type parameters and the payload codec wrapped in a DispatchLambda.
     */
    fun buildDescriptor(): Descriptor {
        when (switchId) {
            7 -> {
                val codec = receiver as EnumCodec
                // If the codec already holds an overridden descriptor, that descriptor is returned
                // as it is, and the payload name is never read.
                val descriptor = codec.overriddenDescriptor as Descriptor?
                if (descriptor != null) {
                    return descriptor
                }
                val serialName = payload as String
                val values = codec.values as Array<Enum<*>>
                // Sized by the number of constants: an enum with three constants gets three
                // elements, added in declaration order under their names, each with the flag
                // false.
                val enumDescriptor = EnumTypeDescriptor(serialName, values.size)
                for (value in values) {
                    enumDescriptor.addElement(value.name, false)
                }
                return enumDescriptor
            }
            else -> return Builders.buildSerialDescriptor(
                receiver as String,
                SerialKinds.ENUM,
                emptyArray<Descriptor>(),
                DispatchLambda(payload as EnumCodec, 15),
            )
        }
    }

    /**
     * Runs one side effect per id: 0 hands a SheetPage to a callback, 1 checks the polling state,
     * 2 hides the soft keyboard and runs a callback, 3 launches a coroutine, 4 starts card
     * scanning, and any other id passes a UiEvent to a callback.
     */
    fun runAction() {
        when (switchId) {
            0 -> (receiver as OneArgFunction).invoke(payload as SheetPage)
            // Only a Failed status calls handleFailure; any other status leaves the polling view
            // model untouched.
            1 -> if (((payload as StateValue).value as PollingState).status == PollingStatus.Failed) {
                ((receiver as PollingActivity).e.value as PollingViewModel).handleFailure()
            }
            2 -> {
                // A null controller skips hiding the keyboard, but the payload callback still runs
                // afterwards.
                val controller = receiver as SoftwareKeyboardController?
                if (controller != null) {
                    ((controller as KeyboardControllerImpl).inputService.platformService as TextInputPlatform)
                        .sendCommand(TextInputCommand.HideKeyboard)
                }
                (payload as Function0<*>).invoke()
            }
            3 -> {
                val viewModel = receiver as FormViewModel
                val argument = payload as ActionArgument
                // Launches HandleActionLambda, carrying the view model and its argument, in the
                // scope that p1_2.f returns for this view model.
                Builders.launch(p1_2.f(viewModel), null, 0, HandleActionLambda(viewModel, argument, null), 3)
            }
            // The payload Context builds an explicit Intent for CardScanActivity, which is
            // launched with null as the second argument.
            4 -> (receiver as ResultLauncher).launch(Intent(payload as Context, CardScanActivity::class.java), null)
            else -> (receiver as OneArgFunction).invoke(payload as UiEvent)
        }
    }

    /** Inflates the address widget layout into the captured widget and binds its child views. */
    private fun invokeAddressWidgetSetup(): Any {
        val inflater = LayoutInflater.from(receiver as Context)
        // A null payload throws NullPointerException with the message "parent" before any layout
        // is inflated.
        val widget = payload as ShippingInfoWidget? ?: throw NullPointerException("parent")
        // Inflating with the widget as root attaches the layout's views to it, so the lookups
        // below search the widget's own children.
        inflater.inflate(R.layout.stripe_address_widget, widget)

        // Reports the first child view the inflated layout lacks.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + widget.resources.getResourceName(id))

        // Each required child is found by its ID; the first one that is absent stops binding with
        // its resource name in the message, so this list of IDs and the layout file must stay in
        // step.
        val countryLayout = ViewLookup.findChildById(R.id.country_autocomplete_aaw, widget) as CountryTextInputLayout?
            ?: missing(R.id.country_autocomplete_aaw)
        val addressLineOne = ViewLookup.findChildById(R.id.et_address_line_one_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_address_line_one_aaw)
        val addressLineTwo = ViewLookup.findChildById(R.id.et_address_line_two_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_address_line_two_aaw)
        val city = ViewLookup.findChildById(R.id.et_city_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_city_aaw)
        val name = ViewLookup.findChildById(R.id.et_name_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_name_aaw)
        val phoneNumber = ViewLookup.findChildById(R.id.et_phone_number_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_phone_number_aaw)
        val postalCode = ViewLookup.findChildById(R.id.et_postal_code_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_postal_code_aaw)
        val state = ViewLookup.findChildById(R.id.et_state_aaw, widget) as StripeEditText?
            ?: missing(R.id.et_state_aaw)
        val addressLine1Layout = ViewLookup.findChildById(R.id.tl_address_line1_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_address_line1_aaw)
        val addressLine2Layout = ViewLookup.findChildById(R.id.tl_address_line2_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_address_line2_aaw)
        val cityLayout = ViewLookup.findChildById(R.id.tl_city_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_city_aaw)
        val nameLayout = ViewLookup.findChildById(R.id.tl_name_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_name_aaw)
        val phoneNumberLayout = ViewLookup.findChildById(R.id.tl_phone_number_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_phone_number_aaw)
        val postalCodeLayout = ViewLookup.findChildById(R.id.tl_postal_code_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_postal_code_aaw)
        val stateLayout = ViewLookup.findChildById(R.id.tl_state_aaw, widget) as TextInputLayout?
            ?: missing(R.id.tl_state_aaw)

        // The binding holds the widget itself as root, followed by the views in the order they
        // were found.
        return AddressWidgetBinding(
            widget,
            countryLayout,
            addressLineOne,
            addressLineTwo,
            city,
            name,
            phoneNumber,
            postalCode,
            state,
            addressLine1Layout,
            addressLine2Layout,
            cityLayout,
            nameLayout,
            phoneNumberLayout,
            postalCodeLayout,
            stateLayout,
        )
    }

    /**
     * Returns one name per descriptor element, in index order; a descriptor with zero elements
     * gives an empty array and skips the call on the payload.
     */
    private fun invokeElementNames(): Any {
        val descriptor = receiver as Descriptor
        val count = descriptor.elementCount()
        val names = arrayOfNulls<String>(count)
        if (count > 0) {
            // Called with the payload only when the descriptor has at least one element.
            com.google.android.exoplayer2.text.webvtt.a_2.y(payload)
            for (i in 0 until count) {
                names[i] = descriptor.elementName(i)
            }
        }
        return names
    }

    /** Maps every alternative name to its element index, rejecting names used by two elements. */
    private fun invokeDuplicateKeys(): Any {
        val descriptor = receiver as Descriptor
        val format = payload as JsonFormat
        val map: MutableMap<String, Int> = LinkedHashMap()
        // Validation runs before any map entry is built, so anything it rejects fails ahead of the
        // duplicate check.
        NameChecks.validate(descriptor, format)
        val count = descriptor.elementCount()
        for (i in 0 until count) {
            val annotations = descriptor.elementAnnotations(i) as Iterable<*>
            val list = ArrayList<Any?>()
            for (annotation in annotations) {
                if (annotation is AlternativeNames) {
                    list.add(annotation)
                }
            }
            // An element adds names only when Lists.singleOrNull returns an AlternativeNames from
            // the filtered list; otherwise the element is skipped.
            val alternative = Lists.singleOrNull(list) as AlternativeNames?
            if (alternative != null) {
                val names = alternative.names()
                if (names != null) {
                    for (name in names) {
                        // Example: if element 0 lists "id" and element 2 lists "id" too, the
                        // second sighting throws and names both properties, looking up index 0 in
                        // the map. The same name listed twice on one element also throws.
                        if (map.containsKey(name)) {
                            throw SerializerException(
                                com.google.android.exoplayer2.text.webvtt.a_2.o("The suggested name '", name, "' for property ")
                                    .append(descriptor.elementName(i))
                                    .append(" is already one of the names for property ")
                                    .append(descriptor.elementName((MapUtils.getValueOrThrow(name, map) as Number).toInt()))
                                    .append(" in ")
                                    .append(descriptor)
                                    .toString(),
                                1,
                            )
                        }
                        // Because every repeat has already thrown, each name is stored once; the
                        // LinkedHashMap keeps the names in the order they were first seen.
                        map[name] = i
                    }
                }
            }
        }
        // If no element has alternative names, the shared EmptyMapHolder.instance is returned in
        // place of the newly built map.
        return if (map.isEmpty()) EmptyMapHolder.instance else map
    }

    /**
     * Ids 0 to 5 return Unit after their side effect; ids above 9 and all negative ids go to
     * invokeElementNames.
     */
    override fun invoke(): Any? = when (switchId) {
        0, 1, 2, 3, 4, 5 -> {
            runAction()
            UnitValue.instance
        }
        6 -> invokeAddressWidgetSetup()
        7, 8 -> buildDescriptor()
        9 -> invokeDuplicateKeys()
        else -> invokeElementNames()
    }
}
