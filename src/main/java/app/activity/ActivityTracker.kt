/*
 * Keeps a reference to the activity most recently created or resumed, using application lifecycle
 * callbacks. The reference is cleared only when that same activity is destroyed, so destroying an
 * older activity keeps the current one. The other callbacks do nothing.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityTracker : Application.ActivityLifecycleCallbacks
{
    @JvmField
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, outState: Bundle?)
    {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity)
    {
        if (activity == currentActivity) currentActivity = null
    }

    override fun onActivityPaused(activity: Activity)
    {

    }

    override fun onActivityResumed(activity: Activity)
    {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle)
    {

    }

    override fun onActivityStarted(activity: Activity)
    {

    }

    override fun onActivityStopped(activity: Activity)
    {

    }
}
