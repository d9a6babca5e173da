package com.quanefen.sight

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.quanefen.sight.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.server.ApiServer
import java.io.File
import java.time.Duration

/**
 * The start (README): the host's part and no more. Robolectric creates the app's Application;
 * the API server stand-in runs on 127.0.0.1:8080; the app's files from the last start are put
 * back, as a device keeps them; SplashActivity is launched and each screen it starts is followed
 * until none starts another. Prints the screen reached and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        installProviders()
        val server = ApiServer.start(8080)
        val saved = File("target/start-state")
        val dataDir = RuntimeEnvironment.getApplication().dataDir
        if (saved.isDirectory) saved.copyRecursively(dataDir, overwrite = true)
        try {
            val reached = launchFromSplash(maxScreens = 12)
            println("Screen reached: ${reached.javaClass.simpleName}")
            writeScreenshot(reached, File("target/screen.png"))
        } finally {
            idle()
            saved.deleteRecursively()
            dataDir.copyRecursively(saved, overwrite = true)
            server.stop()
        }
    }

    private fun writeScreenshot(activity: Activity, file: File) {
        try {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $file")
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }

    companion object {
        /** What Android does at a process start and Robolectric leaves out: the manifest's content providers are created. */
        fun installProviders() {
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            for (provider in info.providers.orEmpty()) {
                val cls = Class.forName(provider.name).asSubclass(ContentProvider::class.java)
                Robolectric.buildContentProvider(cls).create(provider)
            }
        }

        /** Lets the main looper and the app's background work run for a while. */
        fun idle(millis: Long = 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            Thread.sleep(20)
        }

        /** Launches SplashActivity and follows the screens it starts; returns the last one. */
        fun launchFromSplash(maxScreens: Int): Activity {
            var controller: ActivityController<out Activity> =
                Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
            controller.windowFocusChanged(true)
            var activity: Activity = controller.get()
            repeat(maxScreens) {
                var next: Intent? = null
                // The app works on background threads (database copy, server calls): give them time.
                for (i in 0 until 150) {
                    idle()
                    next = shadowOf(activity).nextStartedActivity
                    if (next != null) break
                }
                val intent = next ?: return activity
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                controller = Robolectric.buildActivity(cls, intent).setup()
                controller.windowFocusChanged(true)
                activity = controller.get()
            }
            return activity
        }
    }
}
