// Stand-in for the TalkingData ad-tracking SDK (com.tendcloud.appcpa, not served by any registry):
// the members the app calls, as no-ops.
package com.tendcloud.appcpa;

public class TalkingDataAppCpa {

    public static void onLogin(String accountId) {
    }

    public static void onRegister(String accountId) {
    }

    public static void onCustEvent1() {
    }
}
