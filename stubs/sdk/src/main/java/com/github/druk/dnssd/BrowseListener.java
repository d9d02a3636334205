/*
 * Stand-in for the DNS-SD library's BrowseListener (device discovery on the local network; no
 * device can be had here). The app implements it; the stand-in DNSSDEmbedded never calls it,
 * since there is nothing to find.
 */
package com.github.druk.dnssd;

public interface BrowseListener {

    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName,
                      String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName,
                     String regType, String domain);

    void operationFailed(DNSSDService service, int errorCode);
}
