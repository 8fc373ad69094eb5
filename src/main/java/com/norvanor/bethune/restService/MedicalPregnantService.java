/*
 * After BaseSubscriber has handled a success, the MedicalPregnant it received is stored in the
 * shared CacheUtils instance, keyed by its class.
 */
package com.norvanor.bethune.restService;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.vo.MedicalPregnant;
import com.norvanor.bethune.utils.CacheUtils;

/**
 * Declares no members of its own. Its nested PregnantCacheSubscriber does the caching.
 */
public class MedicalPregnantService {
    static class PregnantCacheSubscriber extends BaseSubscriber {

        PregnantCacheSubscriber() {
        }

        @Override
        public void onSuccess(Object medicalPregnant) {
            // Any other result type throws ClassCastException here.
            this.cachePregnant((MedicalPregnant) medicalPregnant);
        }

        public void cachePregnant(MedicalPregnant medicalPregnant) {
            super.onSuccess(medicalPregnant);
            // A null result goes to the parent handler but is not put, so whatever the cache
            // already held stays there.
            if (medicalPregnant != null) {
                CacheUtils.uniqueInstance().put(MedicalPregnant.class, medicalPregnant);
            }
        }
    }
}
