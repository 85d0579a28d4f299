/*
 * Resumes LauncherService.launchChallenge with this object as its continuation and passes the
 * outcome back up to the caller.
 */
package app.flow;

import async.Resumable;

import signals.SuspendMarker;

import steps.SuspendStep;

import values.Outcome;

public final class ChallengeStepFourContinuation extends SuspendStep {

    public Object result;

    public int coroutineState;

    public final LauncherService owner;

    public ChallengeStepFourContinuation(LauncherService launcherService,
                                         Resumable continuation) {
        super(continuation);
        this.owner = launcherService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.coroutineState |= Integer.MIN_VALUE;
        // Only this object carries state into the call; the other arguments are null and 0.
        Object outcome = this.owner.launchChallenge(
                null,
                null,
                null,
                0,
                this
        );
        // The suspended marker is returned as is, so the caller keeps waiting; any finished value
        // is wrapped in an Outcome instead.
        if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Outcome(outcome);
    }
}
