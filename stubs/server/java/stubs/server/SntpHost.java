// Stand-in for the NTP server the app samples the server time from (sntp.host of app.properties): SNTP answers from this machine's clock.
package stubs.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * A UDP host on 127.0.0.1:123 that answers each SNTP client request (mode 3) with a server reply
 * (mode 4): the client's transmit time as the originate time, and this machine's clock as the
 * receive and transmit times.
 */
public final class SntpHost {
    /** Seconds from 1900 (NTP's epoch) to 1970. */
    private static final long EPOCH_OFFSET = 2208988800L;

    private final DatagramSocket socket;

    private SntpHost(DatagramSocket socket) {
        this.socket = socket;
        Thread thread = new Thread(this::serve, "sntp-host");
        thread.setDaemon(true);
        thread.start();
    }

    /** Serves on 127.0.0.1:port; null when the port can't be had (the app's sample then fails, as with no network). */
    static SntpHost start(int port) {
        try {
            return new SntpHost(new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port)));
        } catch (IOException e) {
            System.err.println("SNTP stand-in not started on port " + port + ": " + e);
            return null;
        }
    }

    /** Stops answering: the app's next sample fails. */
    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis();
                if (request.getLength() < 48 || (buffer[0] & 0x7) != 3) {
                    continue;
                }
                byte[] reply = new byte[48];
                // LI 0, version of the request, mode 4 (server); stratum 1, the clock is its own reference.
                reply[0] = (byte) ((buffer[0] & 0x38) | 4);
                reply[1] = 1;
                System.arraycopy(buffer, 40, reply, 24, 8);
                writeTime(reply, 32, received);
                writeTime(reply, 40, System.currentTimeMillis());
                socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                // A lost datagram: the client times out and samples again later.
            }
        }
    }

    /** An NTP timestamp: seconds since 1900 and the fraction of a second in 32 bits, big-endian. */
    private static void writeTime(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
