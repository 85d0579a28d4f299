/*
 * Stream that, on collect, hands its source a FormValueCollector wrapping the downstream collector
 * and a variant number, so the per-item work is done by that collector. Indices 0 to 5 pass their
 * own number, and every other index passes 6. If the source suspends, the COROUTINE_SUSPENDED
 * marker is returned so the caller can resume later; any other result is replaced by
 * UnitValue.INSTANCE.
 */
package payments;

import core.UnitValue;
import coroutine.ResumeCallback;
import flow.Stream;
import flow.StreamCollector;
import intrinsic.SuspendState;

public final class FormFlow implements Stream {
    public final Stream source;
    public final int index;

    public FormFlow(Stream source, int index) {
        this.index = index;
        this.source = source;
    }

    @Override
    public Object collect( StreamCollector collector,  ResumeCallback completion) {
        UnitValue unit = UnitValue.INSTANCE;
        Object result;
        // The cases differ only in the variant. For example, index 3 collects source with
        // FormValueCollector(collector, 3).
        switch (this.index) {
            case 0:
                result = this.source.collect(new FormValueCollector(collector, 0), completion);
                // The marker must reach the caller unchanged, or the suspension would look like a
                // finished collect.
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            case 1:
                result = this.source.collect(new FormValueCollector(collector, 1), completion);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            case 2:
                result = this.source.collect(new FormValueCollector(collector, 2), completion);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            case 3:
                result = this.source.collect(new FormValueCollector(collector, 3), completion);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            case 4:
                result = this.source.collect(new FormValueCollector(collector, 4), completion);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            case 5:
                result = this.source.collect(new FormValueCollector(collector, 5), completion);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
            // Index 6, negative indices and any index above 6 all end here.
            default:
                result = this.source.collect(new FormValueCollector(collector, 6), completion);
                if (result == SuspendState.COROUTINE_SUSPENDED) {
                    return result;
                }

                return unit;
        }
    }
}
