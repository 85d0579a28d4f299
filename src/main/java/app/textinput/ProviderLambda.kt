/*
 * Zero-argument provider that returns a different value for each kind, drawn from target: system
 * services, input connections, shaders, shared preferences, view bindings, view model factories,
 * URLs and loaded maps. invoke handles most kinds itself and routes groups of them to createArgs,
 * runCleanup, isEnabled and loadAddressSpecs, which switch on the same kind again. Each kind fixes
 * the type target must have, and every branch casts it, so a mismatched pair throws
 * ClassCastException. Kinds that perform an action return Unit.
 */
package app.textinput

import android.content.SharedPreferences
import android.graphics.Shader
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.d2_2
import androidx.lifecycle.p1_2
import androidx.lifecycle.y1_2

import app.address.AddressSpecRepository
import app.address.CountryAddressSchema
import app.address.addressJson
import app.authentication.AuthenticatorRegistry
import app.autocomplete.AutocompleteViewModel
import app.autocomplete.EmptyResult
import app.browser.LaunchUrlSource
import app.browser.UrlArgs
import app.cardaccount.AccountRangeStore
import app.cardscan.databinding.CardScanActivityBinding
import app.challenge.ChallengeSubmitDialog
import app.challenge.databinding.ChallengeSubmitDialogBinding
import app.codec.MediaCodecWrapper
import app.forms.CallbackAction
import app.forms.FormAction
import app.geometry.Size
import app.googlepay.GooglePayLauncherViewModelFactory
import app.googlepay.PaymentMethodLauncherViewModelFactory
import app.media.MediaCodecHolder
import app.media.MediaCodecRunner
import app.media.MediaTask
import app.navigation.NavController
import app.navigation.NavInflater
import app.payments.PaymentComponent
import app.paymentsheet.PaymentOptionsState
import app.paymentsheet.PaymentSheetController
import app.paymentsheet.PrefsRepository
import app.popup.PopupLayout
import app.providers.ProviderSource
import app.providers.SourceProvider
import app.runtime.State
import app.sources.DataSource
import app.stateholder.BooleanStateHolder
import app.tasks.DeferredCall
import app.textstyle.ShaderBrushSpan
import app.uistate.UiFlags
import app.views.ViewLookup

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.stripe.android.googlepaylauncher.GooglePayLauncherActivity
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncherActivity
import com.stripe.android.paymentsheet.PaymentSheetAuthenticators
import com.stripe.android.ui.core.cardscan.CardScanActivity

import braterix.social.finixapp.R

import kotlinx.serialization.builtins.ListSerializer

import org.json.JSONObject

class ProviderLambda(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Looks up the input method service by its name through the view's context.
                val systemService = (target as InputMethodManagerImpl).view.context.getSystemService("input_method")
                systemService as InputMethodManager
            }
            // false creates the connection with fullEditor off.
            1 -> BaseInputConnection((target as TextInputServiceAndroid).view, false)
            2 -> {
                var shader: Shader? = null
                val span = target as ShaderBrushSpan
                // Yields null unless the span's size is known and not empty.
                if (span.sizeState.value != Size.Unspecified) {
                    val sizeState = span.sizeState
                    if (!sizeState.value.isEmpty()) {
                        shader = span.shaderBrush.shader
                    }
                }
                shader
            }
            // Kinds 3, 13, 22 and 28 are answered by isEnabled.
            3 -> isEnabled()
            4 -> {
                runCleanup()
                Unit
            }
            5 -> p1_2.e(target as d2_2)
            6 -> {
                // target is only cast; the NavInflater is built without it.
                target as NavController
                NavInflater()
            }
            7 -> {
                runCleanup()
                Unit
            }
            // Kind 8 reads the codec from a MediaCodecHolder and kind 9, below, from a
            // MediaCodecRunner; both wrap it in a MediaCodecWrapper.
            8 -> {
                val codec = if (kind == 8) (target as MediaCodecHolder).codec else (target as MediaCodecRunner).codec
                MediaCodecWrapper(codec)
            }
            9 -> {
                val codec = if (kind == 8) (target as MediaCodecHolder).codec else (target as MediaCodecRunner).codec
                MediaCodecWrapper(codec)
            }
            10 -> {
                runCleanup()
                Unit
            }
            // Gives -1 when the timestamp entry is missing or not a number.
            11 -> (target as JSONObject).optLong("timestamp", -1L)
            12, 20 -> {
                // Kind 12 opens the card account range store file and kind 20 the prefs repository
                // file, both in private mode (0).
                val sharedPreferences: SharedPreferences = if (kind == 12) {
                    (target as AccountRangeStore).context
                        .getSharedPreferences("InMemoryCardAccountRangeSource.Store.2", 0)
                } else {
                    (target as PrefsRepository).context.getSharedPreferences("DefaultPrefsRepository", 0)
                }
                sharedPreferences
            }
            13 -> isEnabled()
            14 -> target as PaymentComponent
            // Kinds 15 and 16 each build a view model factory from their launcher activity's args.
            15, 16 -> createArgs()
            17, 19 -> if (kind == 17) (target as LaunchUrlSource).launchUrl else (target as UrlArgs).url
            18 -> loadAddressSpecs()
            21 -> {
                // provider.kind 0 treats its source as a DataSource, any other value as a
                // ProviderSource; the deferred call is resolved at once.
                val provider = target as SourceProvider
                val call = when (provider.kind) {
                    0 -> DeferredCall(provider.source as DataSource, 0)
                    else -> DeferredCall(provider.source as ProviderSource, 0)
                }
                call.resolve()
            }
            22 -> isEnabled()
            // Kind 25 falls to the FormAction branch of runCleanup.
            23, 24, 25 -> {
                runCleanup()
                Unit
            }
            26 -> {
                // Inflates without a parent, then checks that the progress bar exists before
                // building the binding; the root must be a FrameLayout.
                val view = (target as ChallengeSubmitDialog).layoutInflater
                    .inflate(R.layout.stripe_challenge_submit_dialog, null, false)
                val indicator = ViewLookup.findChildViewById(R.id.progress_bar, view) as CircularProgressIndicator?
                if (indicator == null) {
                    // The message names the missing view by its resource name.
                    val message = "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.progress_bar)
                    throw NullPointerException(message)
                }
                val layout = view as FrameLayout
                ChallengeSubmitDialogBinding(layout, indicator)
            }
            27 -> {
                val view = (target as CardScanActivity).layoutInflater
                    .inflate(R.layout.stripe_activity_card_scan, null, false)
                // The fragment container is only checked for presence and is not passed to the
                // binding; the root must be a ConstraintLayout.
                if (ViewLookup.findChildViewById(R.id.fragment_container, view) as FragmentContainerView? == null) {
                    val message = "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.fragment_container)
                    throw NullPointerException(message)
                }
                val layout = view as ConstraintLayout
                CardScanActivityBinding(layout)
            }
            28 -> isEnabled()
            else -> loadAddressSpecs()
        }
    }

    fun createArgs(): y1_2 {
        return when (kind) {
            15 -> GooglePayLauncherViewModelFactory((target as GooglePayLauncherActivity).args)
            else -> PaymentMethodLauncherViewModelFactory((target as GooglePayPaymentMethodLauncherActivity).args)
        }
    }

    fun runCleanup() {
        when (kind) {
            4 -> {
                (target as androidx.lifecycle.j_2).m = null
            }
            7 -> (target as MediaTask).callback(false)
            10 -> (target as WebChromeClient.CustomViewCallback).onCustomViewHidden()
            23 -> {
                val controller = target as PaymentSheetController
                // The notification follows the reset, so it reports the cleared state.
                controller.resetState()
                controller.notifyStateChanged()
            }
            24 -> {
                val navigator = (target as AutocompleteViewModel).navigator
                // Nothing happens when no result listener is set.
                navigator.onResult?.invoke(EmptyResult)
            }
            else -> {
                // Kind 25 and any unlisted kind; actions that are not CallbackAction are left
                // alone.
                val action = target as FormAction
                if (action is CallbackAction) {
                    action.callback()
                }
            }
        }
    }

    /**
     * Returns null only for kind 13 when the held state value is null; kind 28 and unlisted kinds
     * read UiFlags.enabled.
     */
    fun isEnabled(): Boolean? {
        return when (kind) {
            3 -> {
                val popup = target as PopupLayout
                popup.parentLayoutCoordinates != null && popup.popupContentSize != null
            }
            13 -> ((target as BooleanStateHolder).state as State<*>).value as Boolean?
            22 -> {
                val optionsState = target as PaymentOptionsState
                val intentDetails = optionsState.state.intentDetails
                // Missing intent details or option set count as zero items; for example one item
                // gives false, two give true when enabled.
                val hasMultipleOptions = (intentDetails?.optionSet?.items?.size ?: 0) > 1
                optionsState.enabled && hasMultipleOptions
            }
            else -> (target as UiFlags).enabled
        }
    }

    /**
     * Kind 18 returns the payment sheet authenticators, every other kind a map from supported
     * country code to its parsed address schema list.
     */
    fun loadAddressSpecs(): Map<*, *> {
        return when (kind) {
            18 -> {
                val includePaymentSheet = (target as AuthenticatorRegistry).includePaymentSheetAuthenticators
                var authenticators: Map<*, *> = emptyMap<Any?, Any?>()
                // Stays empty when includePaymentSheetAuthenticators is false; otherwise the map
                // comes from calling get on the static INSTANCE field.
                if (includePaymentSheet) {
                    // Looked up reflectively; any failure leaves the map empty
                    try {
                        val instance = PaymentSheetAuthenticators::class.java.getDeclaredField("INSTANCE").get(null)
                        val result = instance.javaClass.getDeclaredMethod("get").invoke(instance)
                        authenticators = result as Map<*, *>
                    } catch (e: Exception) {
                    }
                }
                authenticators
            }
            else -> {
                // Each country code c maps to the asset path addressinfo/c.json.
                val addressDataFileNames = AddressSpecRepository.supportedCountries.associateWith { countryCode ->
                    "addressinfo/$countryCode.json"
                }
                val repository = target as AddressSpecRepository
                addressDataFileNames.mapValues { (_, fileName) ->
                    val inputStream = repository.resources?.assets?.open(fileName)
                    val jsonString = inputStream?.bufferedReader()?.use { it.readText() }
                    val specs = jsonString?.let {
                        addressJson.decodeFromString(ListSerializer(CountryAddressSchema.serializer()), it)
                    }
                    // Null resources or assets stop the load with IllegalArgumentException, so one
                    // unreadable entry fails the whole map.
                    specs ?: throw IllegalArgumentException("Required value was null.")
                }
            }
        }
    }
}
