/*
 * Stand-in for the DNS-SD library's DNSSDService (device discovery on the local network; no device
 * can be had here). It is the handle of a running browse, which the app stops.
 */
package com.github.druk.dnssd;

public interface DNSSDService {

    void stop();
}
