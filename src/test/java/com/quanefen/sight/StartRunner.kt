package com.quanefen.sight

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.requests.LoginProvider
import app.jsbridge.LoginJsBridge
import app.model.CharacterInfo
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.ApiServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The start (README): the host's part and no more. Robolectric creates the app's Application and
 * the device's parts it leaves out; the API server stand-in runs on 127.0.0.1:8080; the app's files
 * from the last start are put back, as a device keeps them; SplashActivity is launched and each
 * screen it starts is followed, the user's part on a first run played where a screen waits on it.
 * Prints the screen reached and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        startDevice()
        val saved = File("target/start-state")
        val server = startServer(File(saved, "server"))
        val dataDir = RuntimeEnvironment.getApplication().dataDir
        File(saved, "data").takeIf { it.isDirectory }?.let {
            it.copyRecursively(dataDir, overwrite = true)
            // Preferences read while the process started are read again from the files put back.
            val base = RuntimeEnvironment.getApplication().baseContext
            base.javaClass.getDeclaredMethod("reloadSharedPreferences").invoke(base)
        }
        DeviceKeyStore.load(File(saved, "keystore"))
        try {
            val reached = launchFromSplash(maxScreens = 12)
            println("Screen reached: ${reached.javaClass.simpleName}")
            writeScreenshot(reached, File("target/screen.png"))
        } finally {
            idle()
            saved.deleteRecursively()
            dataDir.copyRecursively(File(saved, "data"), overwrite = true)
            DeviceKeyStore.save(File(saved, "keystore"))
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
        /**
         * What Android and the phone provide and Robolectric leaves out: the system's HTTP user
         * agent and data folder, its crash log, the device's key store, Firebase Sessions' bind reaching its own
         * service, and the manifest's content providers created at the process start.
         */
        fun startDevice() {
            if (System.getProperty("http.agent") == null) {
                System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)")
            }
            Environment.getDataDirectory().mkdirs()
            // The runtime's last word on a crash, as Android logs it (the screen then goes no further).
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.println("FATAL EXCEPTION: ${thread.name}")
                e.printStackTrace()
            }
            DeviceKeyStore.install()
            val app = RuntimeEnvironment.getApplication()
            val sessions = Class.forName("com.google.firebase.sessions.SessionLifecycleService").asSubclass(Service::class.java)
            val bind = Intent(app, sessions).setAction(Process.myPid().toString()).setPackage(app.packageName)
            val binder = Robolectric.buildService(sessions, bind).create().get().onBind(bind)
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, sessions), binder)
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            for (provider in info.providers.orEmpty()) {
                val cls = Class.forName(provider.name).asSubclass(ContentProvider::class.java)
                Robolectric.buildContentProvider(cls).create(provider)
            }
        }

        /** The API server stand-in; its HTTPS certificate is the test JVM's trust store (surefire's argLine). */
        fun startServer(stateFile: File? = null): ApiServer =
            (if (stateFile == null) ApiServer.start(8080) else ApiServer.start(8080, stateFile)).also {
            server = it
        }

        private var server: ApiServer? = null

        /**
         * Lets the main looper run for [millis] of its clock, then waits (up to [WORK_CAP_MS] of real
         * time, at least 20 ms) until the app's background work is done, running what that work hands
         * to the main looper meanwhile: HTTP calls waiting for their answer, executors', Room's,
         * coroutines' and RxJava's workers, the stand-ins' threads at work.
         */
        fun idle(millis: Long = 100) {
            val looper = shadowOf(Looper.getMainLooper())
            looper.idleFor(Duration.ofMillis(millis))
            val start = System.currentTimeMillis()
            var quietChecks = 0
            // A worker's wake-up after a hand-off is not seen at once: quiet is quiet three times in a row.
            while (quietChecks < 3) {
                Thread.sleep(7)
                looper.idle()
                val busy = busyThreads()
                quietChecks = if (busy.isEmpty()) quietChecks + 1 else 0
                if (busy.isNotEmpty() && System.currentTimeMillis() - start > WORK_CAP_MS) {
                    // Busy through a whole wait: a thread that never rests, not waited for again.
                    System.err.println("idle: never resting, no longer waited for: " + busy.joinToString { "${it.name} ${it.stackTrace.take(3)}" })
                    restless += busy
                    break
                }
            }
            looper.idle()
        }

        private const val WORK_CAP_MS = 15_000L

        private val restless = HashSet<Thread>()

        /** Frames of threads that wait for input that only comes from outside the app: servers, the JVM's, the test host's. */
        private val listeners = listOf("stubs.", "sun.net.httpserver.", "java.lang.ref.", "org.apache.maven.surefire.")

        /**
         * The threads that are at work: running or waiting for a lock, but not one of the stand-ins'
         * or the host's threads that waits for input (a call of the app's waiting for its answer is at work).
         */
        private fun busyThreads(): List<Thread> = Thread.getAllStackTraces().filter { (thread, stack) ->
            thread !== Thread.currentThread() && thread !in restless && stack.isNotEmpty() &&
                (thread.state == Thread.State.RUNNABLE || thread.state == Thread.State.BLOCKED) &&
                !(stack[0].isNativeMethod && stack.any { frame -> listeners.any { frame.className.startsWith(it) } })
        }.keys.toList()

        /**
         * Taps [view] as a finger does: inside a scrolling parent it is first scrolled into view; then it
         * must be shown, have a size and a part on its window, or the test fails naming it and its screen.
         */
        fun tap(view: View) {
            val drawer = openDrawerOf(view)
            // A window just shown (a dialog, a popup) or changed is seen once its next frame has laid it out.
            if (view.rootView.isLayoutRequested || !view.isLaidOut) idle()
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            val onWindow = Rect()
            check(view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(onWindow)) {
                "No finger can tap ${where(view)}: " + if (!view.isShown) "not shown" else "${view.width}x${view.height} at $onWindow of the window"
            }
            view.performClick()
            // A drawer entry that starts another screen: the screen's resume closes the drawer when the user comes back.
            drawer?.let { (child, drawers) -> if (activityOf(view)?.let { shadowOf(it).peekNextStartedActivity() } != null) drawers.closeDrawer(child, false) }
        }

        /**
         * A view in a closed drawer is reached as the user reaches it: the drawer is opened first with
         * the action bar's drawer button where the screen shows one, else as that button opens it.
         */
        private fun openDrawerOf(view: View): Pair<View, DrawerLayout>? {
            var child: View = view
            while (child.parent is View && child.parent !is DrawerLayout) child = child.parent as View
            val drawers = child.parent as? DrawerLayout ?: return null
            val gravity = (child.layoutParams as DrawerLayout.LayoutParams).gravity
            if (gravity == Gravity.NO_GRAVITY || drawers.isDrawerOpen(child)) return null
            val button = activityOf(drawers)?.let { drawerButton(it.window.decorView, it.getString(R.string.ICON_app_navi_drawer)) }
            if (button != null) tap(button)
            idle()
            // The button's slide is not played out here: the drawer is put where it ends.
            if (!drawers.isDrawerOpen(child)) drawers.openDrawer(child, false)
            idle()
            return child to drawers
        }

        private fun activityOf(view: View): Activity? {
            var context = view.context
            while (context !is Activity && context is ContextWrapper) context = context.baseContext
            return context as? Activity
        }

        private fun drawerButton(view: View, icon: String): View? {
            if (view is TextView && view.isShown && view.hasOnClickListeners() && view.text.toString() == icon) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) drawerButton(view.getChildAt(i), icon)?.let { return it }
            return null
        }

        /** The row that [list] shows for its adapter's [position], scrolled to as a finger would. */
        fun shownRow(list: AbsListView, position: Int): View {
            if (position !in list.firstVisiblePosition..list.lastVisiblePosition) {
                list.setSelection(position)
                idle()
            }
            return list.getChildAt(position - list.firstVisiblePosition) ?: error("No row $position shown in ${where(list)}")
        }

        /** The view's id (or kind) and the screen it is on. */
        private fun where(view: View): String {
            val what = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
            val screen = activityOf(view)?.let { it.javaClass.simpleName + if (view.rootView !== it.window.decorView) "'s dialog or popup" else "" }
            return "$what on ${screen ?: "no screen"}"
        }

        /**
         * The user's part on a first run: the control each screen is left by (the welcome button,
         * start, accepting the terms, confirming the character). A screen with none is waited on.
         */
        private val firstRunTaps: Map<String, Int> = mapOf(
            "WelcomeActivity" to R.id.btn_command,
            "StartActivity" to R.id.btn_start,
            "TermsOfServiceActivity" to R.id.btn_accept,
            "CharacterConfirmationActivity" to R.id.btn_confirm,
        )

        /** Launches SplashActivity and follows the screens it starts; returns the last one. */
        fun launchFromSplash(maxScreens: Int): Activity {
            var controller: ActivityController<out Activity> =
                Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
            controller.windowFocusChanged(true)
            var activity: Activity = controller.get()
            var signedIn = false
            repeat(maxScreens) {
                if (activity is LoginActivity && !signedIn) signedIn = playBrowser(activity as LoginActivity).isNotEmpty()
                val next = waitForNextScreen(activity) ?: return activity
                if (next.component == activity.componentName) {
                    // A singleTop screen started again gets the intent as a new one.
                    controller.newIntent(next)
                    return@repeat
                }
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                controller = Robolectric.buildActivity(cls, next).setup()
                controller.windowFocusChanged(true)
                activity = controller.get()
            }
            return activity
        }

        /** Waits for the screen to start another one, tapping its way forward where the user would. */
        fun waitForNextScreen(activity: Activity, rounds: Int = 150): Intent? {
            // The app works on background threads (database copy, server calls): give them time.
            for (i in 0 until rounds) {
                idle()
                // A system prompt (no component, e.g. the notification permission) is answered by
                // nobody here; the screen goes on without its answer.
                shadowOf(activity).nextStartedActivity?.let { if (it.component != null) return it }
                if (i % 10 == 9) tapForward(activity)
            }
            return null
        }

        private fun tapForward(activity: Activity) {
            firstRunTaps[activity.javaClass.simpleName]?.let { id -> activity.findViewById<View>(id)?.let(::tap) }
            when (activity.javaClass.simpleName) {
                // The account's first character, as the list shows it.
                "CharacterSelectionActivity" -> server?.state()?.account?.characters?.firstOrNull()?.let { character ->
                    characterRow(activity.window.decorView, character.name)?.let(::tap)
                }
                // Both ask before downloading the game data; the user agrees.
                "StartupActivity", "CharacterDataAcquisitionActivity" -> ShadowDialog.getLatestDialog()
                    ?.takeIf { it.isShowing }?.findViewById<View>(R.id.btn_main)?.let(::tap)
            }
        }

        /** The list row that shows the character's name (the view that takes its tap). */
        fun characterRow(view: View, name: String): View? {
            if (view is TextView && view.text.toString() == name) {
                var row: View = view
                while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
                return row
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) characterRow(view.getChildAt(i), name)?.let { return it }
            return null
        }

        /**
         * The browser's part of the web sign-in (Robolectric's WebView loads no page): the page
         * LoginActivity loaded is opened, its form posted as the user signs in, and the answer
         * handed to the app's JS bridge as the page's script does.
         */
        fun playBrowser(activity: LoginActivity): String {
            val web = shadowOf(activity.webView!!)
            val page = URL(web.lastLoadedUrl).readText()
            val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(page)!!.groupValues[1]
            val form = Regex("<input[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").findAll(page).joinToString("&") {
                val value = it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                it.groupValues[1] + "=" + URLEncoder.encode(value, "UTF-8")
            }
            // The form's answer redirects to the app's callback; the connection follows it.
            val post = URL(action).openConnection() as HttpURLConnection
            post.requestMethod = "POST"
            post.doOutput = true
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            post.outputStream.use { it.write(form.toByteArray()) }
            val body = post.inputStream.bufferedReader().readText()
            (web.getJavascriptInterface("jsInterface") as LoginJsBridge).evaluate(body)
            return body
        }
    }
}

/** A test's app process: the device's parts started and the API server stand-in running, stopped after the test. */
class DeviceRule : org.junit.rules.ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        StartRunner.startDevice()
        server = StartRunner.startServer()
    }

    override fun after() = server.stop()

    /**
     * What a finished first run leaves: databases copied and app uuid seeded (Splash), the terms
     * accepted, the sign-in done and a character chosen (server), a registered token with its
     * region, and the character stored as CharacterDataAcquisitionActivity stores it.
     */
    fun finishFirstRun() {
        StartRunner.launchFromSplash(maxScreens = 1)
        val state = server.state()
        state.signedIn = state.account
        state.chosen = state.account.characters.first().also { it.sightUser = true }
        SettingUtil.getPreferences().edit().putFloat("version_terms_of_service", 1.0f).apply()
        var registered = false
        LoginProvider.getInstance().registerToken({ registered = true })
        repeat(100) { if (!registered) StartRunner.idle() }
        var character: CharacterInfo? = null
        LoginProvider.getInstance().requestLogin({ character = Gson().fromJson(it as JsonElement, CharacterInfo::class.java) })
        repeat(300) { if (character == null) StartRunner.idle() }
        SettingUtil.saveObject(character, "app_character")
        SettingUtil.saveLoginCharacter(character)
        SightApplication.instance.appToken = null
    }

    /** Home after a finished first run, laid out. */
    fun home(): HomeActivity {
        finishFirstRun()
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        repeat(20) { StartRunner.idle() }
        return home
    }

    /** The first menu page's tiles. */
    fun tiles(home: HomeActivity): RecyclerView {
        val page = home.binding.viewPager.getChildAt(0) as RecyclerView
        return page.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.recycler_home_grid_menu)
    }

    /** Taps the home menu's tile [index] (first page) and starts the screen it opens, as the system does. */
    fun openTile(home: HomeActivity, index: Int): Activity {
        StartRunner.tap(tiles(home).getChildAt(index))
        repeat(5) { StartRunner.idle() }
        val next = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        repeat(50) { StartRunner.idle() }
        return screen
    }
}
