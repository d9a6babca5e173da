package androidx.fragment.app

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import android.database.Cursor
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.CancellationSignal
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One object serves four callback interfaces. Which types first to fourth must hold depends on
 * which method gets invoked, and a mismatch throws on the cast.
 */
class MultiCallback(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) : CancellationSignal.OnCancelListener, PopupMenu.OnMenuItemClickListener, Listener<User> {
    override fun onCancel() {

        val fragmentStateManager = first as View
        val futuresList = second as DefaultSpecialEffectsController
        // The animation's own info is private to the fragment library, so third holds its
        // signal and the operation completes that special effect through its public call.
        val finalState = third as CancellationSignal
        val tag = fourth as SpecialEffectsController.Operation
        fragmentStateManager.clearAnimation()
        futuresList.container.endViewTransition(fragmentStateManager)
        tag.completeSpecialEffect(finalState)
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            tag.toString()
        }
    }

    /**
     * Runs the query in second on the database and hands the cursor to the mapper in fourth,
     * closing the cursor afterwards. (Transport's own cursor helper and mapper types are not
     * public, so this uses the plain Cursor API; the app itself never calls this.)
     */
    fun apply(database: Any?): Any? {
        val alias = second as String
        @Suppress("UNCHECKED_CAST")
        val mapper = fourth as (Cursor) -> Any?
        database as SQLiteDatabase

        // The query runs with an empty bind argument array, so it must contain no placeholders.
        return database.rawQuery(
            alias,
            arrayOf()
        ).use(mapper)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item fails this cast, so the click must always come with a menu item.
        item as MenuItem

        val dialogVO = first as ReportEditActivity
        val reportDescribe = second as TextView
        val uploadImageCircle = third as QUANEFENAppIcon
        val mainTab = fourth as QUANEFENAppIcon
        dialogVO.selectedType = item.itemId
        reportDescribe.text = item.title as CharSequence?
        uploadImageCircle.visibility = View.GONE
        mainTab.visibility = View.VISIBLE
        // Returning true marks the click as handled.
        return true
    }

    override fun onValue(userFirebase: User) {
        FirestoreClient.w(
            this.first as FirestoreClient,
            this.second as AtomicBoolean,
            this.third as TaskCompletionSource<Any?>,
            this.fourth as AsyncQueue,
            userFirebase
        )
    }
}
