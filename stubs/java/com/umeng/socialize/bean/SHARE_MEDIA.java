// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA, not served by any registry):
// the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
