/*
 * Guards work under a name with a ReentrantLock shared by all instances of that name and, when
 * acquire gets true, an exclusive lock on "<name>.lck" too. A failed file lock leaves channel null
 * but the thread lock held. release must follow on the same thread.
 */
package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class FileLock(

    name: String,

    directory: File?,

    val shared: Boolean

) {
    companion object {
        val lockRegistry = HashMap<String, Lock>()
    }

    /**
     * Synchronized so instances created concurrently for one name share a single lock.
     */
    val threadLock: Lock = synchronized(lockRegistry) { lockRegistry.getOrPut(name) { ReentrantLock() } }

    var channel: FileChannel? = null

    val lockFile = if (directory != null) File(directory, "$name.lck") else null

    fun acquire(isInProcess: Boolean) {

        threadLock.lock()

        if (isInProcess) {

            try {

                if (lockFile == null) throw IOException("No lock directory was provided.")

                lockFile.parentFile?.mkdirs()

                val lockStream = FileOutputStream(lockFile)

                val lockChannel = lockStream.channel

                lockChannel.lock()

                channel = lockChannel

            } catch (e: IOException) {

                channel = null

            }
        }
    }

    fun release() {

        try {

            channel?.close()

        } catch (ignore: IOException) {

        }

        threadLock.unlock()
    }
}
