package com.quanefen.sight.view

import com.quanefen.sight.StartRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ApiServer

/** SA1 and SA2: a first start copies the shipped database and shows the welcome intro. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        StartRunner.installProviders()
        server = ApiServer.start(8080)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun firstStartCopiesDatabaseAndShowsWelcome() {
        val reached = StartRunner.launchFromSplash(maxScreens = 1)
        assertEquals(WelcomeActivity::class.java, reached.javaClass)
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("sight.sqlite").exists())
    }
}
