/*
 * Performs one SNTP exchange over UDP and stores the corrected server time and the local sync time
 * in the given SntpClient. On any exception it zeroes both fields and returns false.
 */
package sntp

import android.os.SystemClock
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.SettingUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

internal fun sync(client: SntpClient): Boolean {
    // The env settings are absent until the boot has read them.
    val response = SettingUtil.getFirestoreEnvGlobal()
    // The host falls back to AppConfig when the env setting is null or empty.
    val host = response?.fqdnNTP?.ifEmpty { null } ?: AppConfig["sntp.host"]

    var socket: DatagramSocket? = null
    try {
        socket = DatagramSocket()
        // A reply slower than 5 s throws, which ends in the catch.
        socket.soTimeout = 5000
        val address = InetAddress.getByName(host)
        val buffer = ByteArray(48)
        val request = DatagramPacket(buffer, buffer.size, address, 123)

        // LI = 0, version 3, mode 3 (client)
        buffer[0] = 0x1B

        val requestTime = System.currentTimeMillis()
        // Monotonic ticks time the round trip, so wall-clock changes during the exchange don't
        // skew it.
        val requestTicks = SystemClock.elapsedRealtime()
        SntpClient.writeTransmitTimestamp(buffer, requestTime)

        socket.send(request)

        // The reply overwrites the request bytes in the same 48-byte buffer.
        val response2 = DatagramPacket(buffer, buffer.size)
        socket.receive(response2)

        // For example, a request at 1000 ms with 40 ms elapsed gives a responseTime of 1040.
        val responseTime = requestTime + (SystemClock.elapsedRealtime() - requestTicks)
        val originateTime = SntpClient.readTimestampMillis(24, buffer)
        val receiveTime = SntpClient.readTimestampMillis(32, buffer)
        val transmitTime = SntpClient.readTimestampMillis(40, buffer)

        // Response time corrected by the NTP clock offset
        client.offsetMillis = responseTime + (transmitTime - responseTime + (receiveTime - originateTime)) / 2
        client.lastSyncTime = System.currentTimeMillis()
        return true
    } catch (e: Exception) {
        client.offsetMillis = 0L
        client.lastSyncTime = 0L
        return false
    } finally {
        // The socket closes after both success and failure.
        socket?.close()
    }
}
