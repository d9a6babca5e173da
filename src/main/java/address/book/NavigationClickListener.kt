/*
 * Routes a tap to one of three screens, chosen by the action code fixed at construction. Action 0
 * returns to the home screen. Action 1 clears the local database and the stored app_token, then
 * restarts at the splash screen in a fresh task. Any other value opens the news screen on top of
 * the current stack.
 */
package address.book

import android.content.Context
import android.content.Intent
import android.view.View
import app.message.DatabaseHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity

class NavigationClickListener(val action: Int, context: SightBaseActivity) :
    View.OnClickListener {
    val context: Context = context

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val intent: Intent = Intent(context, HomeActivity::class.java)
                // CLEAR_TOP reuses a home screen already in the stack and finishes the activities
                // above it rather than stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
            1 -> {
                DatabaseHelper.clear()
                SettingUtil.remove("app_token")
                val intent: Intent = Intent(context, SplashActivity::class.java)
                intent.setAction(Intent.ACTION_MAIN)
                // Pairing CLEAR_TASK with NEW_TASK discards the whole existing back stack, so Back
                // cannot return to screens opened before the data was cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            else -> {
                val intent: Intent = Intent(context, NewsActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
