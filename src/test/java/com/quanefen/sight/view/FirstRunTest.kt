/*
 * Starts the app from its splash screen on a fresh Robolectric device and checks that the first
 * run lands on Welcome with the database file in place.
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

/** A first start copies the shipped database and shows the welcome intro. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    @get:Rule
    val device = DeviceRule()
    private val server get() = device.server

    @Test
    fun firstStartCopiesDatabaseAndShowsWelcome() {
        val reached = StartRunner.launchFromSplash(maxScreens = 1)
        assertEquals(WelcomeActivity::class.java, reached.javaClass)
        // Only the file's presence under the app's databases directory is checked, not its
        // contents.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("sight.sqlite").exists())
    }
}
