package androidx.fragment.app

class `z_2$g`(@JvmField val `val$a`: Fragment) : d0_2 {
    /**
     * Forwards each attached fragment to the captured `val$a`'s onAttachFragment.
     */
    override fun a(fragment: Fragment) {
        val childFragment = fragment
        val fragmentAttachCallback = `val$a`
        fragmentAttachCallback.onAttachFragment(childFragment)
    }
}
