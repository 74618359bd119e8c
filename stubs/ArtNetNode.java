// Stand-in for the Art-Net node, the DMX interface that the app sends to (a device, so it is not
// rebuilt here). It listens on UDP 6454 of 127.0.0.1, keeps the ArtDMX packets (id "Art-Net",
// OpCode 0x5000) and, whenever the channel values change, prints the packet's sequence byte and
// the values up to the last channel that is not 0. It answers nothing.
// Run it with: java stubs/ArtNetNode.java
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ArtNetNode {

    private static final byte[] ID = "Art-Net\0".getBytes(StandardCharsets.US_ASCII);
    private static final int OP_DMX = 0x5000;
    private static final int HEADER_LENGTH = 18;

    public static void main(String[] args) throws Exception {
        try (DatagramSocket socket = new DatagramSocket(6454, InetAddress.getLoopbackAddress())) {
            System.out.println("Art-Net node listening on 127.0.0.1:6454");
            byte[] buffer = new byte[HEADER_LENGTH + 512];
            byte[] lastValues = null;
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                int length = packet.getLength();
                int opCode = (buffer[8] & 0xFF) | (buffer[9] & 0xFF) << 8; // little endian
                if (length < HEADER_LENGTH || !Arrays.equals(buffer, 0, ID.length, ID, 0, ID.length)
                        || opCode != OP_DMX) {
                    continue;
                }
                int channels = (buffer[16] & 0xFF) << 8 | (buffer[17] & 0xFF); // big endian
                byte[] values = Arrays.copyOfRange(buffer, HEADER_LENGTH,
                        HEADER_LENGTH + Math.min(channels, length - HEADER_LENGTH));
                if (!Arrays.equals(values, lastValues)) {
                    lastValues = values;
                    print(buffer[12] & 0xFF, values);
                }
            }
        }
    }

    private static void print(int sequence, byte[] values) {
        int last = values.length - 1;
        while (last >= 0 && values[last] == 0) {
            last--;
        }
        StringBuilder line = new StringBuilder("sequence " + sequence + ", " + values.length + " channels:");
        for (int channel = 0; channel <= last; channel++) {
            line.append(' ').append(values[channel] & 0xFF);
        }
        System.out.println(line.append(last < 0 ? " all 0" : "").toString());
    }
}
