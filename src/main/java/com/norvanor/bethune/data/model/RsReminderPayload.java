/*
 * Carries a reminder on top of RsPayload: an optional Extra block with advice and doctor image
 * strings, an AntenatalCare record, a tip text and an integer tip type. All state sits in plain
 * fields behind getters and setters, and no method checks or derives a value.
 */
package com.norvanor.bethune.data.model;

import com.norvanor.bethune.data.vo.AntenatalCare;

public class RsReminderPayload extends RsPayload {

    //额外的信息
    public static class Extra {
        /**
         * Both fields stay null until their setters run, so readers of an Extra built without
         * setters get null for advice and image.
         */
        private String advice = null;
        private String doctorImage = null;

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public String getDoctorImage() {
            return doctorImage;
        }

        public void setDoctorImage(String doctorImage) {
            this.doctorImage = doctorImage;
        }
    }

    private Extra extras;

    private AntenatalCare pregnantCare;

    private String tips;

    private int tipsType;

    public Extra getExtras() {
        return extras;
    }

    public void setExtras(Extra extras) {
        this.extras = extras;
    }

    public AntenatalCare getPregnantCare() {
        return pregnantCare;
    }

    public void setPregnantCare(AntenatalCare pregnantCare) {
        this.pregnantCare = pregnantCare;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    /**
     * Returns the tips field itself, so the result is null until setTips has been called with a
     * non-null value.
     */
    @Override
    public String toString() {
        return this.tips;
    }
}
