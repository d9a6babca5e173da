/*
 * Forwards each fragment attached to a FragmentManager to the held fragment's onAttachFragment
 * callback.
 */
package androidx.fragment.app

class `z_2$g`(@JvmField val `val$a`: Fragment) : FragmentOnAttachListener {
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        val childFragment = fragment
        val fragmentAttachCallback = `val$a`
        fragmentAttachCallback.onAttachFragment(childFragment)
    }
}
