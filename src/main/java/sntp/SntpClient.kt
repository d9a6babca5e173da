package sntp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

open class SntpClient {

    companion object {
        init {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        }

        // Reads an unsigned 32-bit big-endian value.
        fun readTimestampPart(offset: Int, buffer: ByteArray): Long {
            // Masking to 0..255 stops sign extension; the result spans 0 to 2^32-1.
            val int8Bit1 = buffer[offset].toInt() and 255
            val int8Bit2 = buffer[offset + 1].toInt() and 255
            val int8Bit3 = buffer[offset + 2].toInt() and 255
            val int8Bit4 = buffer[offset + 3].toInt() and 255

            return (int8Bit1.toLong() shl 24) + 
                   (int8Bit2.toLong() shl 16) + 
                   (int8Bit3.toLong() shl 8) + 
                   int8Bit4.toLong()
        }

        // Converts an NTP timestamp (seconds since 1900 plus a 32-bit fraction) to Unix milliseconds.
        fun readTimestampMillis(offset: Int, buffer: ByteArray): Long {
            val seconds = readTimestampPart(offset, buffer)
            val fraction = readTimestampPart(offset + 4, buffer)
            // 2208988800 seconds separate 1900 from 1970; the fraction scales by 1000/2^32, so
            // 0x80000000 gives 500 ms.
            return (seconds - 2208988800L) * 1000 + ((fraction * 1000) / 4294967296L)
        }

        // Writes the transmit timestamp at offset 40; the last byte is random.
        fun writeTransmitTimestamp(buffer: ByteArray, timestamp: Long) {
            val timestampSec = timestamp / 1000L
            val ntpSeconds = timestampSec + 2208988800L
            buffer[40] = (ntpSeconds shr 24).toByte()
            buffer[41] = (ntpSeconds shr 16).toByte()
            buffer[42] = (ntpSeconds shr 8).toByte()
            buffer[43] = ntpSeconds.toByte()
            val timestampMs = timestamp - (timestampSec * 1000L)
            // The millisecond remainder as a 32-bit fraction, e.g. 250 ms gives 0x40000000; only
            // its top three bytes are written.
            val fraction = (timestampMs * 4294967296L) / 1000L

            buffer[44] = (fraction shr 24).toByte()
            buffer[45] = (fraction shr 16).toByte()
            buffer[46] = (fraction shr 8).toByte()
            buffer[47] = (Math.random() * 255.0).toInt().toByte()
        }
    }

    /**
     * Both fields read 0 after a failed sync.
     */
    var offsetMillis: Long = 0L
    var lastSyncTime: Long = 0L

    /**
     * Syncs with the NTP server off the main thread. Returns the server time at the reply and the
     * local time it was taken at; both are 0 after a failed sync.
     */
    suspend fun requestTime(): Pair<Long, Long> = withContext(Dispatchers.IO) {
        sync(this@SntpClient)
        Pair(offsetMillis, lastSyncTime)
    }
}
