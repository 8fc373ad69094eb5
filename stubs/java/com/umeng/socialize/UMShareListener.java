// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): the share
// result listener type the app passes around; nothing in the app implements or calls it.
package com.umeng.socialize;

public interface UMShareListener {
}
