/*
 * Stand-in for the DNS-SD library's BrowseListener (device discovery on the local network). The
 * app implements it; the stand-in DNSSDEmbedded calls serviceFound for the Smart Babycook
 * stand-in when that answers.
 */
package com.github.druk.dnssd;

public interface BrowseListener {

    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName,
                      String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName,
                     String regType, String domain);

    void operationFailed(DNSSDService service, int errorCode);
}
