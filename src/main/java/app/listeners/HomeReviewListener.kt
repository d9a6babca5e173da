/*
 * Receives the result of a review-info request for HomeActivity and, on success, stores the
 * ReviewInfo on the activity.
 */
package app.listeners

import com.quanefen.sight.view.HomeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo

class HomeReviewListener(private val activity: HomeActivity) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        val code = HomeActivity.homeCode

        val home = activity

        if (task.isSuccessful) {
            home.reviewInfo = task.result
            return
        } else {
            // On failure, reviewInfo stays as it was, and the error code is read only when the
            // exception is a ReviewException.
            val isReviewError = task.exception is ReviewException

            if (!isReviewError) return

            val reviewException = task.exception as ReviewException

            val errorCode = reviewException.errorCode

            return
        }
    }
}
