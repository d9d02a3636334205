/*
 * Stand-in for the DNS-SD library's DNSSDEmbedded (device discovery on the local network). No
 * device and no multicast network can be had here, so the stand-in browses nothing: init() and
 * exit() only mark the engine started or stopped, and browse() returns a service whose stop()
 * works but which never reports anything to the listener.
 */
package com.github.druk.dnssd;

import android.content.Context;

public class DNSSDEmbedded {

    private final long stopTimerDelayMs;
    private volatile boolean started;

    public DNSSDEmbedded(Context context, long stopTimerDelayMs) {
        this.stopTimerDelayMs = stopTimerDelayMs;
    }

    public void init() {
        started = true;
    }

    public void exit() {
        started = false;
    }

    public DNSSDService browse(String regType, BrowseListener listener) throws DNSSDException {
        started = true;
        return new SilentBrowse();
    }

    /** A browse with nothing to find: it never calls its listener. */
    private static final class SilentBrowse implements DNSSDService {
        private volatile boolean stopped;

        @Override
        public void stop() {
            stopped = true;
        }
    }
}
