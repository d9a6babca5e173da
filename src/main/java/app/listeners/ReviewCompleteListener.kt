/*
 * Once the review task completes, reports the success key with the stored position without
 * checking the task's result. Nothing happens when no handler is set.
 */
package app.listeners

import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ReviewCompleteListener(
    val activity: HomeActivity,
    val position: Int
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val nav = activity.reviewResultHandler
        if (nav == null) return
        nav.onReviewResult(position, "Review_Send_Ok")
    }
}
