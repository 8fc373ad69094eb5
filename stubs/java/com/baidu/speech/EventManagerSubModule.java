// Stand-in for the Baidu speech SDK (com.baidu.speech, not served by any registry): an EventManager that works
// inside another one, its owner.
package com.baidu.speech;

public interface EventManagerSubModule extends EventManager {
    void setOwner(EventManager owner);
}
