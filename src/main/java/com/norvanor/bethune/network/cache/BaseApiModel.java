package com.norvanor.bethune.network.cache;

import java.util.List;

/**
 * The remote config's "apiCache" entry: for each API, how long its answers may be cached.
 */
public class BaseApiModel {
    private List<BaseApiMasterModel> data;

    public List<BaseApiMasterModel> getData() {
        return data;
    }

    public void setData(List<BaseApiMasterModel> data) {
        this.data = data;
    }

    public static class BaseApiMasterModel {
        private String api;
        private int time;

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
