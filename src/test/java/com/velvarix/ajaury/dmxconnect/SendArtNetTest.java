/*
 * Binds a UDP socket on loopback port 6454 and checks the ArtDMX packets that the running activity
 * sends there. One test changes a fader and looks for its byte in the channel data. The other
 * checks the header and the sequence counter, and that sending stops while Wi-Fi is reported down.
 * Packets keep arriving on the sender's own schedule, so the tests read repeatedly, drain stale
 * packets and rely on receive timeouts.
 */
package com.velvarix.ajaury.dmxconnect;

import android.net.NetworkInfo;

import com.velvarix.ajaury.dmxconnect.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.setWifi;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The faders go out as ArtDMX to the node (127.0.0.1:6454 in the tests) over Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class SendArtNetTest {

    @Test
    public void aFaderValueArrivesAsItsChannelByte() throws Exception {
        // The socket is bound before the activity starts, so the packets it sends have a listener
        // from the start.
        try (DatagramSocket node = listen()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            setWifi(activity, NetworkInfo.State.CONNECTED);
            activity.onSliderValueChanged(47, 200);

            DatagramPacket packet = receive(node);
            // Channel data starts after the 18-byte header, so channel 47 is byte 65. Packets
            // queued before the change still carry the old value, so up to 100 more are read.
            for (int more = 100; more > 0 && packet.getData()[18 + 47] != (byte) 200; more--) {
                packet = receive(node);
            }
            assertEquals((byte) 200, packet.getData()[18 + 47]);
            // 530 bytes is the 18-byte header plus 512 channel bytes, a full DMX universe even
            // though there are only 48 faders.
            assertEquals(530, packet.getLength());
        }
    }

    @Test
    public void headerAndWrappingSequenceOnlyWhileWifiIsConnected() throws Exception {
        try (DatagramSocket node = listen()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            setWifi(activity, NetworkInfo.State.DISCONNECTED);
            // The wait lets packets sent before the disconnect arrive, so drain discards them
            // before expectNothing runs.
            Thread.sleep(600);
            drain(node);
            expectNothing(node);

            setWifi(activity, NetworkInfo.State.CONNECTED);
            byte[] header = Arrays.copyOf(receive(node).getData(), 18);
            // Bytes 0 to 7 are "Art-Net" plus a NUL, bytes 8 and 9 are OpCode 0x5000 low byte
            // first, and bytes 10 and 11 are protocol version 14 high byte first.
            assertArrayEquals(new byte[] {'A', 'r', 't', '-', 'N', 'e', 't', 0, 0x00, 0x50, 0x00, 14},
                    Arrays.copyOf(header, 12));
            // Bytes 16 and 17 give the data length 0x0200, that is 512, high byte first.
            assertArrayEquals(new byte[] {0x02, 0x00}, Arrays.copyOfRange(header, 16, 18));

            int sequence = header[12] & 0xFF;
            boolean wrapped = false;
            while (!wrapped) {
                int next = receive(node).getData()[12] & 0xFF;
                // The sequence counts up modulo 255, so 0 follows 254 and 255 never appears; the
                // loop stops once that wrap has been seen.
                assertEquals((sequence + 1) % 255, next);
                wrapped = sequence == 254;
                sequence = next;
            }

            setWifi(activity, NetworkInfo.State.DISCONNECTED);
            Thread.sleep(100);
            drain(node);
            expectNothing(node);
        }
    }

    private static DatagramSocket listen() throws Exception {
        DatagramSocket node = new DatagramSocket(6454, InetAddress.getLoopbackAddress());
        // Each receive gives up after one second with SocketTimeoutException, which expectNothing
        // relies on.
        node.setSoTimeout(1000);
        return node;
    }

    private static DatagramPacket receive(DatagramSocket node) throws Exception {
        // The 600-byte buffer leaves room beyond a 530-byte packet, so getLength reports the real
        // size.
        DatagramPacket packet = new DatagramPacket(new byte[600], 600);
        node.receive(packet);
        return packet;
    }

    private static void drain(DatagramSocket node) throws Exception {
        // A 1 ms timeout ends the loop as soon as nothing is queued, and the one-second timeout is
        // then restored.
        node.setSoTimeout(1);
        try {
            while (true) {
                receive(node);
            }
        } catch (SocketTimeoutException drained) {
            node.setSoTimeout(1000);
        }
    }

    private static void expectNothing(DatagramSocket node) throws Exception {
        try {
            receive(node);
            fail("a packet was sent while Wi-Fi was down");
        } catch (SocketTimeoutException expected) {
        }
    }
}
