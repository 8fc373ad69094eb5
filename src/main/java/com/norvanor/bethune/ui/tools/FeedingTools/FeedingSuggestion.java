package com.norvanor.bethune.ui.tools.FeedingTools;

import com.norvanor.bethune.ui.tools.NotProguard;

/**
 * The doctor's suggestion on a day's feeding records of one type, as the server sends it, with the
 * doctor's name and avatar.
 */
@NotProguard
public class FeedingSuggestion {

    String doctorAvatar;

    String doctorName;

    String suggestion;

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
