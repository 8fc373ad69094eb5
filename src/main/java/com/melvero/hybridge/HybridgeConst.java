package com.melvero.hybridge;

/**
 * Names shared by the native side and the page side of the bridge.
 */
public class HybridgeConst {

    /**
     * Events the native side fires into the page. The js name is what the page listens for.
     */
    public enum Event {
        PAUSE("pause"),
        RESUME("resume"),
        UPLOAD_IMAGE("uploadImage"),
        GO_BACK("goBack");

        private final String jsName;

        Event(String jsName) {
            this.jsName = jsName;
        }

        public String getJsName() {
            return jsName;
        }
    }
}
