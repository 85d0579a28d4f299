/*
 * Builds streams derived from a form spec's items, once, in the constructor. elementFactory turns
 * formSpec.items into the base stateFlow, and amountFlow runs it through FormFlow variant 0 and
 * then variant 1. nameFlow and emailFlow each combine their own FormFlow of stateFlow with
 * amountFlow and map the result once more. submitFlow combines amountFlow with variant 6 over a
 * state view of stateFlow.
 */
package payments;

import forms.FavoritesResponseListener;
import forms.FormSpec;

import flow.CombinedStream;
import flow.ItemSource;
import flow.ItemSources;

import app.ui.compose.Checks;
import elements.FormElementFactory;
import flowutil.FlowUtil;
import lambdas.FormTransform;

/**
 * Flows derived from the state of a form's elements.
 */
public final class FormState {
    public final ItemSource stateFlow;
    public final FavoritesResponseListener amountFlow;
    public final FormFlow nameFlow;
    public final FormFlow emailFlow;
    public final CombinedStream submitFlow;

    public FormState(FormSpec formSpec, FormElementFactory elementFactory) {
        Checks.checkParameterNotNull(formSpec, "formSpec");
        stateFlow = ItemSources.of(elementFactory.create(formSpec.items));
        FormFlow mappedState = new FormFlow(stateFlow, 0);
        // This one wrapped amountFlow instance feeds all three combined streams below.
        amountFlow = FlowUtil.wrapFlow(new FormFlow(mappedState, 1));
        FavoritesResponseListener nameSource = FlowUtil.wrapFlow(new FormFlow(stateFlow, 2));
        FormTransform nameTransform = new FormTransform(5, null);
        CombinedStream nameCombined = new CombinedStream(nameSource, amountFlow, nameTransform);
        nameFlow = new FormFlow(nameCombined, 3);
        FavoritesResponseListener emailSource = FlowUtil.wrapFlow(new FormFlow(stateFlow, 4));
        FormTransform emailTransform = new FormTransform(7, null);
        CombinedStream emailCombined = new CombinedStream(emailSource, amountFlow, emailTransform);
        emailFlow = new FormFlow(emailCombined, 5);
        FavoritesResponseListener stateView = FlowUtil.wrapState(stateFlow);
        FavoritesResponseListener submitSource = FlowUtil.wrapFlow(new FormFlow(stateView, 6));
        FormTransform submitTransform = new FormTransform(9, null);
        // amountFlow is the first input here but the second in nameCombined and emailCombined.
        submitFlow = new CombinedStream(amountFlow, submitSource, submitTransform);
    }
}
