package com.norvanor.bethune.ucm;

/**
 * The remote config: its version and the configs as one JSON object text of key to value.
 */
public class UcmDataModel {
    private Meta meta;
    private String configs;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public String getConfigs() {
        return configs;
    }

    public void setConfigs(String configs) {
        this.configs = configs;
    }

    public static class Meta {
        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
