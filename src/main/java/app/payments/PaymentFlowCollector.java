/*
 * Routes values emitted by flows to one of many unrelated receivers, chosen by the integer kind
 * fixed at construction. emit switches on kind, casts target to the type that kind expects and
 * applies the item: updating Compose or view state, forwarding payment and bank-account results to
 * their activities, merging search state, or launching results. Several kinds delegate to
 * onFlagChanged, onQueryChanged or handleState, which switch on kind again to pick their receiver.
 * Target and kind must agree, since a mismatched pair fails with ClassCastException at the first
 * cast.
 */
package app.payments;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.p1_2;

import com.stripe.android.googlepaylauncher.GooglePayLauncherActivity;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncherActivity;
import com.stripe.android.payments.bankaccount.ui.CollectBankAccountActivity;
import com.stripe.android.payments.paymentlauncher.PaymentLauncherConfirmationActivity;
import com.stripe.android.paymentsheet.ui.PaymentSheetPrimaryButtonContainerFragment;
import com.stripe.android.paymentsheet.ui.PrimaryButton;
import com.stripe.android.view.CardMultilineWidget;
import com.stripe.android.view.PaymentAuthWebViewActivity;

import braterix.social.finixapp.R;

import app.autocomplete.AutocompleteViewModel;
import app.autocomplete.ClearQueryAction;
import app.autocomplete.SearchState;
import app.autocomplete.SearchViewModel;

import b0.Add;
import b0.AddFirst;
import b0.Append;
import b0.Change;
import b0.RemoveByIndex;
import b0.RemoveByKey;
import b0.RemoveByValue;
import b0.RemoveById;
import b1.ChangeList;

import bj.UnaryCallback;

import dg.PrimaryButtonHolder;

import eg.ButtonEvent;

import f.ResultLauncher;

import gg.LinkDestination;
import gg.LinkResult;
import gg.PaymentChoice;
import gg.PaymentOutcome;
import gg.SelectedPaymentMethod;

import hf.FormInput;
import hf.FormUiState;
import hf.FormViewModel;

import j8.ButtonStateMapper;

import app.payment.PaymentPresenter;

import lj.Timestamp;

import mg.AccountState;
import mg.AccountUiState;

import n7.Constraints;

import oi.MissingImplementationError;
import oi.StringPair;
import oi.UnitValue;

import pj.MutableValueFlow;
import pj.StateHolder;
import pj.ValueCollector;

import q7.Coroutines;

import qg.ButtonState;
import qg.Dismissed;
import qg.ExploreFragment;
import qg.FriendsListener;
import qg.PrimaryButtonContainer;

import app.counter.CounterState;

import app.ui.compose.Checks;
import app.ui.compose.ClearIconState;
import app.ui.compose.ListState;

import sf.BankAccountResult;

import sg.PaymentMethodView;

import si.ContinuationRef;

import tf.CollectBankAccountResult;
import tf.Completed;
import tf.Connected;

import we.GooglePayPaymentMethodResult;
import we.GooglePayResult;

import xf.BankConnectionsProxy;

import xh.LauncherInput;

import yf.PaymentLauncherResult;

import z1.AnimatedValue;

import zf.ContinueEvent;
import zf.ErrorEvent;
import zf.HandlePaymentResult;
import zf.LinkRequested;
import zf.PaymentEvent;
import zf.PaymentResultEvent;
import zf.PaymentSheetModel;
import zf.PaymentViewModel;
import zf.SearchError;
import zf.StateTransition;

public final class PaymentFlowCollector implements ValueCollector {
    /**
     * Selects the branch in emit and in the helper methods; values 0 to 19 have dedicated cases
     * and any other value falls to the launcher default.
     */
    public final int kind;
    /**
     * Receiver whose concrete type depends on kind; it is cast without any check before use.
     */
    public final Object target;

    public PaymentFlowCollector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always returns UnitValue.INSTANCE whatever the branch; the continuation is passed on only in
     * case 11.
     */
    @Override
    public final Object emit(Object item, ContinuationRef continuation) {
        UnitValue unit = UnitValue.INSTANCE;
        int kind = this.kind;
        Object receiver = this.target;
        switch (kind) {
            // Kinds 0 and 19 share onFlagChanged; the Boolean is unboxed on the call, so a null
            // item throws NullPointerException.
            case 0:
                onFlagChanged((Boolean) item);
                break;
            case 1:
                // Additions (Add, Append, AddFirst) hand the whole change object to the list,
                // while each removal variant passes only its key; a Change of any other subtype is
                // ignored.
                Change change = (Change) item;
                if (change instanceof Add) {
                    ((ChangeList) receiver).add(change);
                    break;
                } else if (change instanceof RemoveById) {
                    ((ChangeList) receiver).remove(((RemoveById) change).key);
                    break;
                } else if (change instanceof Append) {
                    ((ChangeList) receiver).add(change);
                    break;
                } else if (change instanceof RemoveByKey) {
                    ((ChangeList) receiver).remove(((RemoveByKey) change).key);
                    break;
                } else if (change instanceof AddFirst) {
                    ((ChangeList) receiver).add(change);
                    break;
                } else if (change instanceof RemoveByIndex) {
                    ((ChangeList) receiver).remove(((RemoveByIndex) change).key);
                    break;
                } else if (change instanceof RemoveByValue) {
                    ((ChangeList) receiver).remove(((RemoveByValue) change).key);
                    break;
                }
                break;
            case 2:
                // Any Number is accepted and narrowed to float before being written to the
                // animated state.
                float floatValue = ((Number) item).floatValue();
                ((AnimatedValue) receiver).state.setFloatValue(floatValue);
                break;
            case 3:
                // A null Google Pay result is dropped; only non-null results reach the activity.
                GooglePayResult googePayResult = (GooglePayResult) item;
                if (googePayResult != null) {
                    int unusedGooglePay = GooglePayLauncherActivity.e;
                    ((GooglePayLauncherActivity) receiver).o(googePayResult);
                    break;
                }
                break;
            case 4:
                GooglePayPaymentMethodResult googePayPaymentMethodResult = (GooglePayPaymentMethodResult) item;
                if (googePayPaymentMethodResult != null) {
                    int unusedGooglePayMethod = GooglePayPaymentMethodLauncherActivity.e;
                    ((GooglePayPaymentMethodLauncherActivity) receiver).o(googePayPaymentMethodResult);
                    break;
                }
                break;
            case 5:
                // Builds a copy of the current FormUiState that holds the emitted FormInput and
                // swaps it in.
                MutableValueFlow formState = ((FormViewModel) receiver).state;
                Object formValue;
                // Retries until the copied state is stored without a concurrent change.
                while (!formState.compareAndSet(formValue = formState.getValue(), FormUiState.copy$default((FormUiState) formValue, (FormInput) item, false, false, null, 30))) {}
                break;
            case 6:
                CollectBankAccountResult collectBankAccountResult = (CollectBankAccountResult) item;
                // A Connected result asks the activity's financial-connections proxy to confirm
                // with its client secret, session id and account id; if that field was never set,
                // Checks.throwUninitialized is called instead. Result subtypes other than
                // Connected and Completed pass through with no effect.
                if (collectBankAccountResult instanceof Connected) {
                    CollectBankAccountActivity collectBankAccountActivity = (CollectBankAccountActivity) receiver;
                    Connected connected = (Connected) collectBankAccountResult;
                    BankConnectionsProxy financialConnectionsPaymentsProxy = collectBankAccountActivity.d;
                    if (financialConnectionsPaymentsProxy != null) {
                        financialConnectionsPaymentsProxy.confirmPayment(connected.clientSecret, connected.sessionId, connected.accountId);
                        break;
                    } else {
                        Checks.throwUninitialized("financialConnectionsPaymentsProxy");
                        break;
                    }
                } else if (collectBankAccountResult instanceof Completed) {
                    CollectBankAccountActivity completedActivity = (CollectBankAccountActivity) receiver;
                    int unusedBankAccount = CollectBankAccountActivity.f;
                    // Result code -1 is Activity.RESULT_OK; the BankAccountResult is bundled under
                    // the contract's extra_result key before the activity finishes, so the
                    // launching caller receives it.
                    completedActivity.setResult(-1, new Intent().putExtras(Constraints.toBundle(new StringPair("com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract.extra_result", new BankAccountResult(((Completed) collectBankAccountResult).account)))));
                    completedActivity.finish();
                    break;
                }
                break;
            case 7:
                PaymentLauncherResult paymentLauncherResult = (PaymentLauncherResult) item;
                // As with the Google Pay kinds, null results are ignored.
                if (paymentLauncherResult != null) {
                    int unusedConfirmation = PaymentLauncherConfirmationActivity.f;
                    ((PaymentLauncherConfirmationActivity) receiver).o(paymentLauncherResult);
                    break;
                }
                break;
            // Kinds 8 and 9 share handleState, which picks PaymentSheetModel for 8 and
            // PaymentViewModel otherwise.
            case 8:
                handleState((PaymentEvent) item);
                break;
            case 9:
                handleState((PaymentEvent) item);
                break;
            // Kinds 10 and 12 both go through onQueryChanged, where 10 updates the autocomplete
            // clear icon and 12 runs a search.
            case 10:
                onQueryChanged((String) item);
                break;
            case 11:
                SearchState searchState = (SearchState) item;
                // Merges the incoming state into the current one field by field: query, title and
                // visible keep the current value and take the incoming one only when the current
                // is null, while error prefers the incoming value and falls back to the current.
                // For example, current (query "a", error E1) and incoming (query "b", error null)
                // yield query "a" with error E1.
                SearchViewModel searchViewModel = (SearchViewModel) receiver;
                SearchState currentState = (SearchState) searchViewModel.state.getValue();
                String query = currentState != null ? currentState.query : null;
                if (query == null && searchState != null) {
                    query = searchState.query;
                }
                SearchError searchError = searchState != null ? searchState.error : null;
                if (searchError == null && currentState != null) {
                    searchError = currentState.error;
                }
                String title = currentState != null ? currentState.title : null;
                if (title == null && searchState != null) {
                    title = searchState.title;
                }
                Boolean visible = currentState != null ? currentState.visible : null;
                if (visible == null && searchState != null) {
                    visible = searchState.visible;
                }
                searchViewModel.state.emit(new SearchState(query, searchError, title, visible), continuation);
                break;
            case 12:
                onQueryChanged((String) item);
                break;
            case 13:
                // Stores the timestamp's millisecond value into AccountUiState through the same
                // compare-and-set retry used for the form state, so a concurrent writer's update
                // is not overwritten.
                long millis = ((Timestamp) item).millis;
                MutableValueFlow accountState = ((AccountState) receiver).accountState;
                Object accountValue;
                while (!accountState.compareAndSet(accountValue = accountState.getValue(), AccountUiState.copy$default((AccountUiState) accountValue, millis, null, 6))) {}
                break;
            case 14:
                FriendsListener event = (FriendsListener) item;
                // The event reaches the primary button only when both the binding and its button
                // exist; otherwise it is dropped, so events that arrive before the view is bound
                // are lost.
                PrimaryButtonHolder primaryButtonHolder = ((PrimaryButtonContainer) receiver).binding;
                if (primaryButtonHolder != null) {
                    PrimaryButton primaryButton = (PrimaryButton) primaryButtonHolder.button;
                    if (primaryButton != null) {
                        primaryButton.c(event);
                    }
                }
                break;
            case 15:
                ButtonEvent buttonEvent = (ButtonEvent) item;
                ((UnaryCallback) receiver).invoke(buttonEvent);
                break;
            case 16:
                PaymentChoice paymentChoice = (PaymentChoice) item;
                PaymentSheetPrimaryButtonContainerFragment containerFragment = (PaymentSheetPrimaryButtonContainerFragment) receiver;
                PrimaryButtonHolder fragmentButtonHolder = containerFragment.a;
                if (fragmentButtonHolder != null) {
                    PrimaryButton fragmentButton = (PrimaryButton) fragmentButtonHolder.button;
                    if (fragmentButton != null) {
                        // A null choice is not mapped; the button receives null instead of a
                        // ButtonState.
                        ButtonState buttonState = paymentChoice != null ? ButtonStateMapper.map(paymentChoice) : null;
                        fragmentButton.b(buttonState);
                    }
                }
                break;
            case 17:
                ((PaymentMethodView) receiver).setPaymentMethod((SelectedPaymentMethod) item);
                break;
            case 18:
                // Unboxes the emitted Boolean, so the flow for kind 18 must not emit null.
                boolean cbcEligible = (Boolean) item;
                ((CardMultilineWidget) receiver).getCardBrandView$payments_core_release().setCbcEligible(cbcEligible);
                break;
            case 19:
                onFlagChanged((Boolean) item);
                break;
            default:
                // Every kind not listed above treats target as a ResultLauncher and launches
                // non-null inputs with a null second argument; null inputs are skipped.
                LauncherInput launcherInput = (LauncherInput) item;
                if (launcherInput != null) {
                    ((ResultLauncher) receiver).launch(launcherInput, null);
                    break;
                }
                break;
        }
        return unit;
    }

    /**
     * Handles query text for kinds 10 and 12. Kind 10 reads query.length(), so the query must be
     * non-null there, while the default branch skips a null query.
     */
    public final Object onQueryChanged(String query) {
        UnitValue unit = UnitValue.INSTANCE;
        int kind = this.kind;
        Object receiver = this.target;
        switch (kind) {
            case 10:
                // An empty query sets the clear-icon state to null; a non-empty one installs a
                // ClearIconState with the stripe_ic_clear drawable and a ClearQueryAction bound to
                // this view model. Both writes retry compareAndSet until the swap succeeds.
                if (query.length() == 0) {
                    MutableValueFlow iconFlow = (MutableValueFlow) ((AutocompleteViewModel) receiver).input.flow;
                    while (true) {
                        Object currentIcon = iconFlow.getValue();
                        ListState listState = (ListState) currentIcon;
                        if (iconFlow.compareAndSet(currentIcon, null)) {
                            break;
                        }
                    }
                } else {
                    AutocompleteViewModel autocompleteViewModel = (AutocompleteViewModel) receiver;
                    MutableValueFlow clearIconFlow = (MutableValueFlow) autocompleteViewModel.input.flow;
                    while (true) {
                        Object previousIcon = clearIconFlow.getValue();
                        ListState previousListState = (ListState) previousIcon;
                        if (clearIconFlow.compareAndSet(previousIcon, new ClearIconState(R.drawable.stripe_ic_clear, true, new ClearQueryAction(autocompleteViewModel, 2), 2))) {
                            break;
                        }
                    }
                }
                return unit;
            default:
                // Any kind other than 10 that reaches here treats target as a PaymentPresenter and
                // forwards the query to its repository search.
                if (query != null) {
                    ((PaymentPresenter) receiver).inputs.repository.search(query);
                }
                return unit;
        }
    }

    /**
     * Kind 0 writes the flag into CounterState. Every other kind treats target as
     * PaymentAuthWebViewActivity and, only when the flag is true, sets a view's visibility to 8
     * (View.GONE); a false flag never makes that view visible again.
     */
    public final Object onFlagChanged(boolean flag) {
        UnitValue unit = UnitValue.INSTANCE;
        int kind = this.kind;
        Object receiver = this.target;
        switch (kind) {
            case 0:
                ((CounterState) receiver).setValue(flag);
                return unit;
            default:
                if (flag) {
                    PaymentAuthWebViewActivity paymentAuthWebViewActivity = (PaymentAuthWebViewActivity) receiver;
                    int unusedAuthWebView = PaymentAuthWebViewActivity.X;
                    View view = paymentAuthWebViewActivity.q().b;
                    view.setVisibility(8);
                }
                return unit;
        }
    }

    /**
     * Maps a PaymentEvent onto the model picked by kind. The StateTransition singletons are
     * matched by equality and the other events by type, and the first matching branch wins; an
     * event matching none returns UnitValue.INSTANCE with no effect.
     */
    public final UnitValue handleState(PaymentEvent paymentEvent) {
        StateTransition succeeded = StateTransition.succeeded;
        Dismissed dismissed = Dismissed.dismissed;
        StateTransition failed = StateTransition.failed;
        ExploreFragment exploreFragment = ExploreFragment.idle;
        StateTransition canceled = StateTransition.canceled;
        StateTransition requiresAction = StateTransition.requiresAction;
        UnitValue unit = UnitValue.INSTANCE;
        StateTransition processing = StateTransition.processing;
        switch (this.kind) {
            // Kind 8 uses PaymentSheetModel. Processing and result events both call
            // savedStateHandle.d with FALSE under the "processing" key, and errors are shown.
            // requiresAction has no effect because the negated check skips every remaining branch.
            // canceled returns to ExploreFragment.idle, failed goes to Dismissed and succeeded
            // finishes the payment.
            case 8:
                PaymentSheetModel paymentSheetModel = (PaymentSheetModel) this.target;
                if (Checks.areEqual(paymentEvent, processing)) {
                    paymentSheetModel.savedStateHandle.d(Boolean.FALSE, "processing");
                } else if (paymentEvent instanceof LinkRequested) {
                    // A LinkRequested event is not supported for kind 8 and throws
                    // MissingImplementationError out of the collector.
                    throw new MissingImplementationError("An operation is not implemented: This can't happen. Will follow up to remodel the states better.");
                } else if (paymentEvent instanceof PaymentResultEvent) {
                    paymentSheetModel.savedStateHandle.d(Boolean.FALSE, "processing");
                } else if (paymentEvent instanceof ErrorEvent) {
                    paymentSheetModel.showError(((ErrorEvent) paymentEvent).error);
                } else if (!Checks.areEqual(paymentEvent, requiresAction)) {
                    if (paymentEvent instanceof ContinueEvent) {
                        // A selected method is applied before finishPayment; without one, only
                        // finishPayment runs.
                        SelectedPaymentMethod selectedPaymentMethod = ((ContinueEvent) paymentEvent).selected;
                        if (selectedPaymentMethod != null) {
                            paymentSheetModel.selectPaymentMethod(selectedPaymentMethod);
                            paymentSheetModel.finishPayment();
                            return unit;
                        }
                        paymentSheetModel.finishPayment();
                    } else if (Checks.areEqual(paymentEvent, canceled)) {
                        paymentSheetModel.transitionTo(exploreFragment);
                    } else if (Checks.areEqual(paymentEvent, failed)) {
                        paymentSheetModel.transitionTo(dismissed);
                    } else if (Checks.areEqual(paymentEvent, succeeded)) {
                        paymentSheetModel.finishPayment();
                    }
                }
                return unit;
            default:
                // Any other kind uses PaymentViewModel. Processing clears the payment result, and
                // a link request selects a LinkResult aimed at LinkDestination.Link and then
                // confirms, in that order.
                PaymentViewModel paymentViewModel = (PaymentViewModel) this.target;
                if (Checks.areEqual(paymentEvent, processing)) {
                    paymentViewModel.setPaymentResult(null);
                } else if (paymentEvent instanceof LinkRequested) {
                    paymentViewModel.selectPaymentMethod(new LinkResult(((LinkRequested) paymentEvent).link, LinkDestination.Link));
                    paymentViewModel.confirm();
                } else if (paymentEvent instanceof PaymentResultEvent) {
                    PaymentOutcome paymentResult = ((PaymentResultEvent) paymentEvent).result;
                    // The final outcome is handled asynchronously: Coroutines.launch starts
                    // HandlePaymentResult in the scope from p1_2.f(paymentViewModel), and this
                    // method returns without waiting for it.
                    Coroutines.launch(p1_2.f(paymentViewModel), null, 0, new HandlePaymentResult(paymentViewModel, paymentResult, null), 3);
                    return unit;
                } else if (paymentEvent instanceof ErrorEvent) {
                    paymentViewModel.setPaymentResult(((ErrorEvent) paymentEvent).error);
                    return unit;
                } else if (Checks.areEqual(paymentEvent, requiresAction)) {
                    // Unlike kind 8, where it has no effect, requiresAction moves the view model
                    // to step 2.
                    paymentViewModel.setStep(2);
                    return unit;
                } else if (paymentEvent instanceof ContinueEvent) {
                    // Both branches pass the holder's current value to updatePaymentMethod, read
                    // after any selectPaymentMethod call, so whatever that call leaves in the
                    // holder is what gets passed on.
                    SelectedPaymentMethod continuedPaymentMethod = ((ContinueEvent) paymentEvent).selected;
                    StateHolder selectedHolder = paymentViewModel.selected;
                    if (continuedPaymentMethod != null) {
                        paymentViewModel.selectPaymentMethod(continuedPaymentMethod);
                        paymentViewModel.updatePaymentMethod((SelectedPaymentMethod) selectedHolder.flow.getValue(), 2);
                        return unit;
                    }
                    paymentViewModel.updatePaymentMethod((SelectedPaymentMethod) selectedHolder.flow.getValue(), 2);
                    return unit;
                } else if (Checks.areEqual(paymentEvent, canceled)) {
                    paymentViewModel.transitionTo(exploreFragment);
                } else if (Checks.areEqual(paymentEvent, failed)) {
                    paymentViewModel.transitionTo(dismissed);
                } else if (Checks.areEqual(paymentEvent, succeeded)) {
                    paymentViewModel.confirm();
                }
                return unit;
        }
    }
}
