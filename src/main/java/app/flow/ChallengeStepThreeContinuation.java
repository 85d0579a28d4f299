/*
 * Saves a LauncherService, an AuthenticationRequest, a LauncherConfig and a step index while
 * LauncherService.prepareLaunch is paused. On resume it records the delivered value, flags
 * coroutineState and reenters prepareLaunch with itself.
 */
package app.flow;

import app.intent.threeds.AuthenticationRequest;

import async.Resumable;

import settings.LauncherConfig;

import steps.SuspendStep;

public final class ChallengeStepThreeContinuation extends SuspendStep {

    public Object result;

    public int coroutineState;

    public final LauncherService owner;

    public LauncherService previousOwner;

    public AuthenticationRequest request;

    public LauncherConfig config;

    public int stepIndex;

    public ChallengeStepThreeContinuation(LauncherService launcherService, Resumable continuation) {
        super(continuation);
        this.owner = launcherService;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set without clearing the lower bits of coroutineState.
        this.coroutineState |= Integer.MIN_VALUE;
        return this.owner.prepareLaunch(
                null,
                this
        );
    }

}
