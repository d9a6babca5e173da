/*
 * Handles a tap in one of two ways, chosen by the action code. Action 0 wipes the local database
 * and restarts at the splash screen in a new task, clearing the old back stack so it cannot be
 * returned to. Any other value opens the news screen on top of the current stack.
 */
package address.book

import android.content.Context
import android.content.Intent
import android.view.View
import app.message.DatabaseHelper
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SplashActivity

class SplashClickListener(val action: Int, context: SightBaseActivity) :
    View.OnClickListener {
    val context: Context = context

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                DatabaseHelper.clear()
                val intent: Intent = Intent(context, SplashActivity::class.java)
                intent.setAction(Intent.ACTION_MAIN)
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
