package functional

/** A callback of no arguments whose result callers ignore (the presenters' lambdas implement it). */
interface ZeroArgFunction : () -> Any?
