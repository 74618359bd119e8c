/*
 * Streams the console's slider values as Art-Net DMX packets over UDP from one background thread,
 * created by the first getInstance call. A single buffer holds the fixed header followed by 512
 * channel bytes. Before each send the sequence byte is rewritten and the channel bytes are
 * refilled from MainActivity.sConsole. The loop sends only while Wi-Fi is connected, at about one
 * packet every 30 ms. Any send or sleep failure closes the socket, waits a second and opens a new
 * one.
 */
package com.velvarix.ajaury.dmxconnect.controller.artnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Console;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.DMXChannel;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class ArtNetGenerator {
    private static final byte[] DMX_PACKET_HEADER = {
            (byte) 0x41, (byte) 0x72, (byte) 0x74,
            (byte) 0x2D, (byte) 0x4E, (byte) 0x65, (byte) 0x74,
            (byte) 0x00,
            (byte) 0x00, (byte) 0x50, // OpCode (Little Endian)
            (byte) 0x00, (byte) 0x0E, // Protocol Version (Big Endian)
            (byte) 0x00, // Sequence
            (byte) 0x01, // physical port
            (byte) 0x00, (byte) 0x00, // SubUni, Net
            (byte) 0x02, (byte) 0x00}; // Data length (Big Endian)
    /**
     * The channel data starts at this offset, so slider i is written to byte ART_NET_HEADER_LENGTH
     * + i.
     */
    private static final int ART_NET_HEADER_LENGTH = DMX_PACKET_HEADER.length;
    private static final int ART_NET_DATA_LENGTH = 512;

    private static final int SEQUENCE_ID_INDEX = 12;

    private static final String TAG = "DEBUG: ArtNetGenerator";
    private static final int ART_NET_PORT = 6454;
    private static final String CONNECT_ONE_IP_ADDRESS = "192.168.1.1";

    /**
     * Shared by all callers; the context passed after the first call is ignored.
     */
    private static ArtNetGenerator sInstance;

    private int mSequenceId;
    private byte[] mBuffer;
    private DatagramPacket mDMXPacket;
    private DatagramSocket mClientSocket;
    private InetAddress mIpAddress;
    /**
     * Set to true once here and never cleared in this class, so the sender loop runs for the life
     * of the process.
     */
    private boolean mRunSendThread;

    public static ArtNetGenerator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ArtNetGenerator(context);
        }
        return sInstance;
    }


    /**
     * initConnection has to run before initArtNetBuffer, because the packet is created with
     * mIpAddress.
     */
    private ArtNetGenerator(Context context) {
        initConnection();
        initArtNetBuffer();
        mRunSendThread = true;

        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        Thread thread = new Thread() {
            @Override
            public void run() {
                // When Wi-Fi is not connected, a pass sleeps 500 ms and then 30 ms without sending
                // or changing the sequence.
                while (mRunSendThread) {
                    try {
                        if (mClientSocket == null) {
                            initConnection();
                        } else {
                            NetworkInfo networkInfo = conMgr .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                sendNewArtNetPacket();
                                increaseSequenceID();
                            } else {
                                Log.d(TAG, "wifi network unaccessible");
                                sleep(500);
                            }
                            sleep(30);
                        }
                        // Skips the reconnect below after a normal pass, so reconnecting happens
                        // only when an exception was caught.
                        continue;
                    } catch (IOException ignored) {
                    } catch (InterruptedException ignored) {
                    }
                    // Only reached when sending or sleeping failed
                    reconnect();
                }
            }
        };
        thread.start();
    }

    private void initConnection() {
        try {
            mClientSocket = new DatagramSocket();
            // The node address can be overridden through the dmxconnect.artnet.node system
            // property; otherwise the built-in default is used.
            mIpAddress = InetAddress.getByName(System.getProperty("dmxconnect.artnet.node", CONNECT_ONE_IP_ADDRESS));
            // Each new socket restarts the sequence at 0.
            mSequenceId = 0;
        } catch (SocketException | UnknownHostException e) {
            e.printStackTrace();
        }
    }
    private void closeConnection() {
        mClientSocket.close();
    }
    private void reconnect() {
        closeConnection();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        initConnection();
    }

    private void increaseSequenceID() {
        mSequenceId++;
        // The sequence cycles through 0 to 254: after 254 it becomes 255 and is reset at once to
        // 0.
        if (mSequenceId == 255) {
            mSequenceId = 0;
        }
    }

    private void sendNewArtNetPacket() throws IOException {
        updateArtNetPacket();
        // Sets the same buffer again, so the packet sends the bytes updateArtNetPacket has just
        // written.
        mDMXPacket.setData(mBuffer);
        mClientSocket.send(mDMXPacket);
    }

    private void initArtNetBuffer() {
        mBuffer = new byte[ART_NET_HEADER_LENGTH + ART_NET_DATA_LENGTH];
        System.arraycopy(DMX_PACKET_HEADER, 0, mBuffer, 0, ART_NET_HEADER_LENGTH);

        // Fill the rest of the Byte Buffer with 0
        for (int i = 0; i < ART_NET_DATA_LENGTH; ++i) {
            // Channels at or above Console.NUMBER_OF_SLIDERS are never written later, so they stay
            // 0 in every packet.
            mBuffer[ART_NET_HEADER_LENGTH + i] = (byte) 0;
        }

        mDMXPacket = new DatagramPacket(
                mBuffer,
                mBuffer.length,
                mIpAddress,
                ART_NET_PORT);
    }

    private void updateArtNetPacket() {
        // Only the low 8 bits are kept; with the wrap in increaseSequenceID the value never goes
        // above 254.
        mBuffer[SEQUENCE_ID_INDEX] = (byte) mSequenceId;

        for (int sliderIndex = 0; sliderIndex < Console.NUMBER_OF_SLIDERS; ++sliderIndex) {
            Slider slider = null;
            try {
                slider = MainActivity.sConsole.getSlider(sliderIndex);
            } catch (DMXChannel.InvalidSliderIndexException e) {
                Log.e(TAG, "updateArtNetPacket: slider index OutOfBounds", e);
                e.printStackTrace();
            }
            if (slider != null) {
                // The cast keeps the low 8 bits: a value of 200 is stored as the signed byte -56,
                // which is 200 when read as unsigned on the wire.
                mBuffer[ART_NET_HEADER_LENGTH + sliderIndex] = (byte) slider.getValue();
            } else {
                // A slider that cannot be fetched sends 0 on its channel, so stale data from an
                // earlier packet is not repeated.
                mBuffer[ART_NET_HEADER_LENGTH + sliderIndex] = (byte) 0;
            }
        }
    }
}
