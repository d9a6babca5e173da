/*
 * Checks a returning launch: once the device rule marks the first run done, Splash must hand over
 * to Startup, Startup must then open Home, and the game.sqlite database must exist in the app's
 * database directory.
 */
package com.quanefen.sight.view

import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A returning launch goes Splash -> Startup (version check, resource zip with game.sqlite installed) -> Home. */
@RunWith(RobolectricTestRunner::class)
class ReturningLaunchTest {
    @get:Rule
    val device = DeviceRule()

    @Test
    fun returningLaunchInstallsResourcesAndStartsHome() {
        // Marks the first run as finished, so the launch below takes the returning path.
        device.finishFirstRun()

        val startup = StartRunner.launchFromSplash(maxScreens = 1)
        assertEquals(StartupActivity::class.java, startup.javaClass)
        // This is null when Startup opens nothing within the rounds, and the equality below then
        // fails.
        val home = StartRunner.waitForNextScreen(startup, rounds = 300)?.component?.className
        assertEquals(HomeActivity::class.java.name, home)
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("game.sqlite").exists())
    }
}
