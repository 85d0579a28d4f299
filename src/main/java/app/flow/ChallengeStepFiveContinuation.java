/*
 * Holds the resume state for LauncherService.awaitLaunch. When resumed, it stores the delivered
 * value in result, flags coroutineState and calls awaitLaunch again with itself as the only
 * argument.
 */
package app.flow;

import async.Resumable;

import steps.SuspendStep;

public final class ChallengeStepFiveContinuation extends SuspendStep {

    public Object result;

    public int coroutineState;

    public final LauncherService owner;

    public LauncherService session;

    public ChallengeStepFiveContinuation(LauncherService launcherService,
                                         Resumable continuation) {
        super(continuation);
        this.owner = launcherService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the lower bits of coroutineState as they were.
        this.coroutineState |= Integer.MIN_VALUE;
        return this.owner.awaitLaunch(this);
    }
}
