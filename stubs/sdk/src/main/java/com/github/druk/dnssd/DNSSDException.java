/*
 * Stand-in for the DNS-SD library's DNSSDException (device discovery on the local network; no
 * device can be had here). The app catches it around a browse; the stand-in never throws it.
 */
package com.github.druk.dnssd;

public class DNSSDException extends Exception {

    public DNSSDException(String message) {
        super(message);
    }
}
