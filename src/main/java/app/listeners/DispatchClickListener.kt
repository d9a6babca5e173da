package app.listeners

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.CheckBox
import app.adapter.RecruitingAdapter
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import util001.framework.init.AA

/**
 * The type of owner depends on action: FellowshipRecruitingActivity for 0, HomeActivity for 1, and
 * RecruitingAdapter otherwise.
 */
class DispatchClickListener(
    val position: Int,
    val action: Int,
    val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = owner as FellowshipRecruitingActivity
                val dialog = activity.refineDialog
                // Here position is used as a view id, not as a list index.
                val checkBox = dialog?.findViewById<View>(position) as CheckBox
                checkBox.performClick()
            }
            1 -> {
                val cls = owner as HomeActivity
                val mgr = cls.reviewInfo
                // Without review info, the result is reported as Review_Send_Ng and no review flow
                // starts.
                if (mgr == null) {
                    val nav = cls.reviewResultHandler
                    if (nav == null) return
                    nav.onReviewResult(position, "Review_Send_Ng")
                    return
                }
                val builder = cls.reviewManager!!
                val isNoOp = mgr.b()
                // When mgr.b() is true, no dialog is shown and an already completed task is used,
                // so the completion listener still runs.
                val task: Task<Any?> = if (!isNoOp) {
                    val intent = Intent(cls, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", mgr.a())
                    intent.putExtra("window_flags", cls.window.decorView.windowSystemUiVisibility)
                    val tcs = TaskCompletionSource<Any?>()
                    val handler = builder.j as Handler
                    val wrapper = m9.d_2(handler, tcs)
                    intent.putExtra(AA.XB, wrapper)
                    cls.startActivity(intent)
                    // This task completes only through tcs, which is handed on with the handler in
                    // the intent.
                    tcs.getTask()
                } else {
                    Tasks.forResult(null)
                }
                // Both paths report through the same listener once the task completes.
                val listener = ReviewCompleteListener(cls, position)
                task.addOnCompleteListener(listener)
            }
            else -> {
                val adapter = owner as RecruitingAdapter
                val callback = adapter.onClickListener
                callback.onItemClick(position)
            }
        }
    }
}
