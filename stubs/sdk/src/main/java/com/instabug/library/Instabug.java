/*
 * Stand-in for the Instabug SDK (bug reporting service, which can't be reached here). Identifying
 * the user only remembers the e-mail address in memory; the name is not kept and nothing is sent.
 * Showing the reporter only records, in memory, the e-mail address a report would be sent for.
 */
package com.instabug.library;

public final class Instabug {

    private static volatile String userEmail;

    private Instabug() {
    }

    public static void identifyUser(String username, String email) {
        // Username is dropped.
        userEmail = email;
    }

    private static final java.util.List<String> reportsShown = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void show() {
        // Opens no screen, unlike Instabug.
        reportsShown.add(String.valueOf(userEmail));
    }

    /** The e-mail addresses (identified users) the reporter was shown for, oldest first. */
    public static java.util.List<String> getReportsShown() {
        return reportsShown;
    }
}
