/*
 * Handles a click in one of two ways, chosen by the action code given at construction. Code 0
 * restarts the app at the splash screen. Any other code sends a click to the owner's primary
 * button.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.SplashActivity

class NavClickListener(
    private val owner: WidgetConfigureActivity<*>,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Restart the app from the splash screen in a fresh task
            0 -> {
                val intent = Intent(owner, SplashActivity::class.java).apply {
                    setAction(Intent.ACTION_MAIN)
                    // CLEAR_TASK together with NEW_TASK removes the existing task's activities
                    // before the splash screen starts.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                owner.startActivity(intent)
            }

            else -> {
                // Throws if the owner's binding is null.
                owner.binding!!
                    .primaryButton.performClick()
            }
        }
    }
}
