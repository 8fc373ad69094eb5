/*
 * Builds the page URL of a blog post from AppConfig.pageUrl, "/blog/" and the post's sid.
 */
package com.norvanor.bethune.ui.discovery;

import com.norvanor.bethune.AppConfig;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.utils.StringUtils;

/**
 * Post博客URL构建工具类.
 */
public class BlogUrl {

    public String buildUrl(Post post) {

        String sid;
        if (!StringUtils.isEmpty(post.getSid())) {
            sid = post.getSid();
        } else {
            String url = post.getUrl();
            // Falls back to the URL's last path segment, e.g. ".../posts/42" gives "42"; a URL
            // with no '/' is used whole, since lastIndexOf returns -1.
            sid = url.substring(url.lastIndexOf("/") + 1);
        }

        return AppConfig.pageUrl + "/blog/" + sid;
    }

}
