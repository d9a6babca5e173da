package sntp

import org.junit.Assert.assertEquals
import org.junit.Test

class SntpClientTest {

    @Test
    fun transmitTimestampReadsBackAsUnixMillis() {
        val buffer = ByteArray(48)
        val now = 1_765_800_000_250L
        SntpClient.writeTransmitTimestamp(buffer, now)
        assertEquals(now, SntpClient.readTimestampMillis(40, buffer))
        // The top bit of the first byte is set for times after 1968, so reading must not sign-extend.
        assertEquals(true, SntpClient.readTimestampPart(40, buffer) > Int.MAX_VALUE)
    }
}
