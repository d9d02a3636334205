/*
 * Stand-in for the Instabug SDK (bug reporting service, which can't be reached here). Identifying
 * the user only remembers the e-mail address in memory; the name is not kept and nothing is sent.
 */
package com.instabug.library;

public final class Instabug {

    private static volatile String userEmail;

    private Instabug() {
    }

    public static void identifyUser(String username, String email) {
        userEmail = email;
    }
}
