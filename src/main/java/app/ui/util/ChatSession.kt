package app.ui.util

import app.message.Observer

/**
 * Holds the background tasks a screen starts, so the screen can cancel the ones still running
 * when it is destroyed.
 */
class ChatSession {
    @JvmField
    val tasks: ArrayList<Observer<*>> = ArrayList()

    /** Keeps the task and starts it. */
    fun execute(task: Observer<*>) {
        tasks.add(task)
        task.execute()
    }

    fun post(task: Observer<*>) = execute(task)

    fun load(task: Observer<*>) = execute(task)

    fun addObserver(task: Observer<*>) = execute(task)
}
