package androidx.fragment.app

/** The multi-role callback under the name the report screen's type menu uses. */
typealias g_2 = MultiCallback
