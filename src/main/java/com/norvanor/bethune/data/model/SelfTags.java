package com.norvanor.bethune.data.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The self-check symptoms, by category name. The server sends this object itself, not the usual
 * envelope.
 */
public class SelfTags {
    private HashMap<String, ArrayList<SelfTagItems>> data;

    public HashMap<String, ArrayList<SelfTagItems>> getData() {
        return data;
    }

    /**
     * One symptom and the page that explains it.
     */
    public static class SelfTagItems {
        private String symptom;
        private String url;

        public String getSymptom() {
            return symptom;
        }

        public String getUrl() {
            return url;
        }
    }
}
