/*
 * Runs as a coroutine state machine that subscribes a ValueCollector, built from the owning
 * SheetViewModel, to the session store's update stream. invoke builds a fresh copy bound to the
 * given continuation and starts it at once. In state 0 the body has not started; in state 1 it is
 * waiting inside collect.
 */
package app.payment

import checks.Results
import collectors.ValueCollector
import continuations.Resumable
import core.UnitValue
import coroutines.SuspendBlock
import elements.ValueStream
import functions.TwoArgFunction
import intrinsics.SuspendMarker
import scopes.TaskScope

/**
 * Coroutine body that collects the owner's update stream with a [ValueCollector].
 */
class LoadSuspendLambda(
    @JvmField val owner: SheetViewModel,
    completion: Resumable?,
) : SuspendBlock(2, completion), TwoArgFunction {

    @JvmField
    var state: Int = 0

    override fun create(value: Any?, completion: Resumable): Resumable = LoadSuspendLambda(owner, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as TaskScope, p2 as Resumable) as LoadSuspendLambda).invokeSuspend(UnitValue.instance)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val current = this.state
        if (current != 0) {
            if (current != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            Results.throwIfFailure(result)
        } else {
            Results.throwIfFailure(result)
            val owner = this.owner
            val updates: ValueStream = owner.session.store.state.updates
            val collector = ValueCollector(owner, 12)
            // Set before collect so that a later resume enters the state-1 branch, which only
            // rethrows a failure and then finishes with Unit.
            this.state = 1
            // If collect suspends, the marker is passed up to the caller; if it returns normally,
            // the body completes with Unit right away.
            if (updates.collect(collector, this) === suspended) {
                return suspended
            }
        }
        return UnitValue.instance
    }
}
