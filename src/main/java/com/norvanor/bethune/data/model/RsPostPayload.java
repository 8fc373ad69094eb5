/*
 * Payload subtype wrapping one Post; toString gives the post's title, or an empty string when no
 * post is set.
 */
package com.norvanor.bethune.data.model;

public class RsPostPayload extends RsPayload {

    private Post blogAvo;

    public Post getBlogAvo() {
        return blogAvo;
    }

    public void setBlogAvo(Post blogAvo) {
        this.blogAvo = blogAvo;
    }

    @Override
    public String toString() {
        if ( blogAvo == null ) return "";
        return blogAvo.getTitle();
    }
}
