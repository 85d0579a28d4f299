/*
 * Resume object for a suspending FormValueCollector.emit. It saves the resumed result and label,
 * then calls emit again with itself.
 */
package payments;

import coroutine.ResumeCallback;
import coroutineimpl.ResumeCallbackImpl;

/**
 * Resumes the owner's emit after a suspension.
 */
public final class FormContinuation7 extends ResumeCallbackImpl {
    public Object result;
    public int label;
    public final FormValueCollector owner;

    public FormContinuation7(FormValueCollector owner,  ResumeCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend( Object result) {
        this.result = result;
        // The sign bit is OR-ed in so label no longer equals any non-negative state number when
        // emit resumes.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
