package app.dispatch

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.quanefen.sight.view.TermsOfServiceActivity

/**
 * One callback object for several jobs; kind picks the job and the type of target.
 *  19: (terms of service screen) pads its content by the system bars, which it draws behind.
 */
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (kind == 19) {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val content = (target as TermsOfServiceActivity).findViewById<View>(android.R.id.content)
            content.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        return insets
    }
}
