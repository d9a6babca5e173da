/*
 * Removes every favorite listed in the activity through its view model when clicked. Success only
 * dismisses progress. Failure dismisses it and shows the error with a ClickCallbackAdapter built
 * from this listener and the clicked view.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.FavoriteListActivity

class FavoriteSendListener(
    private val activity: FavoriteListActivity
) : View.OnClickListener {

    class FavoriteRefreshCallback(
        private val activity: FavoriteListActivity
    ) : Function0<Unit> {

        override fun invoke() {
            activity.dismissProgressDialog()
        }
    }

    class FavoriteErrorCallback(
        private val activity: FavoriteListActivity,
        private val listener: FavoriteSendListener,
        private val view: View
    ) : Function1<Throwable, Unit> {

        override fun invoke(throwable: Throwable) {
            activity.dismissProgressDialog()
            // The adapter receives this listener and the original view, so the error display can
            // act on the same click.
            activity.showThrowable(throwable, ClickCallbackAdapter(listener, view))
        }
    }

    override fun onClick(view: View) {
        // IDs are collected in the list's order, and duplicate cids are kept.
        val ids = ArrayList<String>()
        activity.favorites.forEach { favorite ->
            ids.add(favorite.cid)
        }
        // Progress is shown before the selected favorites are removed, and both callbacks dismiss it.
        activity.notifyStatus(-1, true)
        val viewModel = activity.getViewModel()
        viewModel.removeFavorites(
            ids,
            FavoriteRefreshCallback(activity),
            FavoriteErrorCallback(activity, this, view)
        )
    }
}
