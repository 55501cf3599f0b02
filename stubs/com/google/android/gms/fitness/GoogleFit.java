// Stand-in for Google sign-in and Google Fit (a sign-in service, not served here): it keeps
// whether the user asked to be signed in; nothing is sent anywhere.
package com.google.android.gms.fitness;

import android.content.Context;

public final class GoogleFit {
    private static boolean signedIn;

    public static void signIn(Context context, boolean enable) {
        signedIn = enable;
    }

    /** Would hand the synced records to Google Fit while signed in. */
    public static void insert(Context context) {
    }
}
