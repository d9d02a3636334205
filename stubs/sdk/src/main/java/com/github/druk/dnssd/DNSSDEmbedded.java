/*
 * Stand-in for the DNS-SD library's DNSSDEmbedded (device discovery on the local network). No
 * multicast network can be had here: the stand-in knows of one device, the Smart Babycook stand-in
 * (stubs/backend, babycook.BabycookStub), through settings (system properties): babycook.host
 * (127.0.0.1), babycook.port (8363) and babycook.name, the service name it is found under
 * ("Babycook"). A browse for "_babycook._tcp" reports that service to the listener, on the main
 * thread as the library does, only when the device stand-in answers at host:port; otherwise, or for
 * any other type, nothing is found. init() and exit() only mark the engine started or stopped.
 */
package com.github.druk.dnssd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DNSSDEmbedded {

    static final String DEVICE_TYPE = "_babycook._tcp";
    /** A device's answer to the browse's multicast query comes back after a while, not at once. */
    static final long ANSWER_DELAY_MS = 500;

    private final long stopTimerDelayMs;
    private volatile boolean started;

    public DNSSDEmbedded(Context context, long stopTimerDelayMs) {
        // The stop-timer delay is kept but never used.
        this.stopTimerDelayMs = stopTimerDelayMs;
    }

    public void init() {
        // Only a flag; the library starts its embedded engine here.
        started = true;
    }

    public void exit() {
        started = false;
    }

    public DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException {
        started = true;
        Browse browse = new Browse();
        // Other service types find nothing here.
        if (DEVICE_TYPE.equals(regType)) {
            Handler main = new Handler(Looper.getMainLooper());
            Thread look = new Thread(() -> {
                String name = System.getProperty("babycook.name", "Babycook");
                try {
                    Thread.sleep(ANSWER_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (deviceAnswers()) main.post(() -> {
                    if (!browse.stopped) listener.serviceFound(browse, 0, 0, name, regType, "local.");
                });
            }, "dnssd-browse");
            look.setDaemon(true);
            look.start();
        }
        return browse;
    }

    /** Whether the device stand-in accepts a connection at its host and port. */
    private static boolean deviceAnswers() {
        String host = System.getProperty("babycook.host", "127.0.0.1");
        int port = Integer.getInteger("babycook.port", 8363);
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress(host, port), 1000);
            return true;
        } catch (IOException nobody) {
            return false;
        }
    }

    /** A running browse; once stopped it reports nothing more. */
    private static final class Browse implements DNSSDService {
        private volatile boolean stopped;

        @Override
        public void stop() {
            stopped = true;
        }
    }
}
