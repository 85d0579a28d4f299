/*
 * Stream over an array of streams that, on collect, runs Combiner.combineAll over all of them with
 * the downstream collector, an ArrayFactory over the same array and a FormTransform. index picks
 * their variant numbers: 0 uses 5 and 6, 1 uses 6 and 8, and anything else uses 7 and 10. A
 * suspension marker is returned as is; other results become UnitValue.INSTANCE.
 */
package payments;

import combining.Combiner;
import core.UnitValue;
import coroutine.ResumeCallback;
import flow.Stream;
import flow.StreamCollector;
import intrinsic.SuspendState;
import lambdas.ArrayFactory;
import lambdas.FormTransform;

public final class SelectFlow implements Stream {
    public final Stream[] flows;
    public final int index;

    /**
     * The array is stored, not copied, so changes to it show up in later collects.
     */
    public SelectFlow(Stream[] flows, int index) {
        this.index = index;
        this.flows = flows;
    }

    @Override
    public Object collect( StreamCollector collector, ResumeCallback completion) {
        UnitValue unit = UnitValue.INSTANCE;
        Object result;

        switch (this.index) {
            case 0:
                result = Combiner.combineAll(completion, new ArrayFactory(this.flows, 5), new FormTransform(6, (ResumeCallback)null), collector, this.flows);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            case 1:
                result = Combiner.combineAll(completion, new ArrayFactory(this.flows, 6), new FormTransform(8, (ResumeCallback)null), collector, this.flows);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            default:
                result = Combiner.combineAll(completion, new ArrayFactory(this.flows, 7), new FormTransform(10, (ResumeCallback)null), collector, this.flows);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
        }
    }
}
