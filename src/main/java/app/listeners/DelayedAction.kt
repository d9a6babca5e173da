/*
 * Runs one of two deferred actions, chosen by which public constructor built it. The
 * character-screen constructor stores mode 0 and blurs one layout behind another with factor 0.2,
 * then hides the loading view. The UserMetadata constructor stores mode 1 and starts a new session
 * with the stored id. The untyped fields are cast back in run according to mode.
 */
package app.listeners

import android.widget.LinearLayout
import address.book.ImageUtil
import com.quanefen.sight.view.CharacterActivity
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

class DelayedAction: Runnable {
    val mode:Int
    val first:Any?
    val second:Any?
    val third:Any?
    val fourth:Any?

    constructor(
        target:CharacterActivity,
        layout:LinearLayout,
        layout1:LinearLayout,
        activity:CharacterActivity):
    this(0, target, layout, layout1, activity)

    constructor(
        target:UserMetadata,
        threshold:String,
        map:Map<String, Function0<Any?>>,
        list:List<String>)
    : this(1, target, map, list, threshold)

    private constructor(mode:Int, first:Any?, second:Any?, third:Any?, fourth:Any?): super() {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun run() {
        // Any mode other than 0 takes the session branch.
        when (mode) {
            0 -> {
                ImageUtil.applyBlurBackground(
                    first as CharacterActivity,
                    second as LinearLayout,
                    third as LinearLayout,
                    0.2
                )
                (fourth as CharacterActivity).hideLoadingView()
            }
            else -> {
                // The constructor stored the session id in fourth; starting the session writes the
                // current keys and rollouts for it.
                (first as UserMetadata).setNewSession(fourth as String)
            }
        }
    }
}
