package androidx.lifecycle

/**
 * Observable holder of one value (a MutableLiveData without a type argument), observed by the
 * data bindings as a live data field.
 */
open class s_2(initial: Any? = null) : MutableLiveData<Any?>(initial)
