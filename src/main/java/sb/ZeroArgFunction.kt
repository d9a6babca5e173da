package sb

/** A function of no arguments, as the view-model lazy lambdas implement it. */
interface ZeroArgFunction : Function0<Any>
