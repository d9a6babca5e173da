package androidx.fragment.app

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.db.tasks.DatabaseTask
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.view.ReportEditActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Listener
import persistence.CursorQuery
import result.CursorResult
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.CancellationSignal
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One object serves four callback interfaces. Which types first to fourth must hold depends on
 * which method gets invoked, and a mismatch throws on the cast.
 */
class MultiCallback(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?) : CancellationSignal.OnCancelListener, PopupMenu.OnMenuItemClickListener, CursorQuery.CursorMapper, Listener<User> {
    override fun onCancel() {

        val fragmentStateManager = first as View
        val futuresList = second as DefaultSpecialEffectsController
        val finalState = third as DefaultSpecialEffectsController.AnimationInfo
        val tag = fourth as SpecialEffectsController.Operation
        fragmentStateManager.clearAnimation()
        futuresList.container.endViewTransition(fragmentStateManager)
        finalState.completeSpecialEffect()
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            tag.toString()
        }
    }

    override fun apply(database: Any?): Any? {

        val processor = first as CursorQuery
        val alias = second as String
        val typeToJoin = third as Map<*, *>?
        val mapper = fourth as CursorResult.Mapper
        database as SQLiteDatabase

        // The query runs with an empty bind argument array, so it must contain no placeholders.
        // The cursor goes to DatabaseTask type 5 for mapping.
        return CursorQuery.withCursor(
            database.rawQuery(
                alias,
                arrayOf()
            ), DatabaseTask(
                5,
                processor,
                typeToJoin,
                mapper
            )
        ) as CursorResult?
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
