package q5

/**
 * The argument of the no-op lambdas of app.interop (ReceiverUnitLambdaA/B/C); they call no member of it.
 */
interface a_2
