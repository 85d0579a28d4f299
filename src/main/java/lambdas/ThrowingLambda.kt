package lambdas

import kotlin.jvm.internal.Lambda

class ThrowingLambda(first: Float, second: Float, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

	// The receiver is never available, so this always fails.
	fun requireReceiver(): Nothing = throw NullPointerException()

	override fun invoke(p1: Any?): Any? {
		// A non-null argument fails this cast with ClassCastException; null reaches
		// requireReceiver and throws NullPointerException.
		p1 as Nothing?
		requireReceiver()
	}
}
