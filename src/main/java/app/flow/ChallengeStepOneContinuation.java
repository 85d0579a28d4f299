/*
 * Keeps the handler, challenge response, session and step index across a pause of
 * ChallengeHandler.processChallenge. On resume it stores the delivered value in result, flags
 * coroutineState and calls processChallenge again with itself.
 */
package app.flow;

import app.intent.threeds.ChallengeResponse;

import async.Resumable;

import sessions.ChallengeSession;

import steps.SuspendStep;

public final class ChallengeStepOneContinuation extends SuspendStep {

    public Object result;

    public int coroutineState;

    public final ChallengeHandler owner;

    public ChallengeHandler handler;

    public ChallengeResponse challenge;

    public ChallengeSession session;

    public int stepIndex;

    public ChallengeStepOneContinuation(ChallengeHandler challengeHandler,
                                        Resumable continuation) {
        super(continuation);
        this.owner = challengeHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.coroutineState |= Integer.MIN_VALUE;
        // The other arguments are null and 0, so only this object carries the saved fields into
        // the call.
        return this.owner.processChallenge(
                null,
                null,
                0,
                this
        );
    }
}
