package com.norvanor.bethune.ui.tools.FeedingTools;

/**
 * Answer model: the server's feeding suggestion (feeding tool). Placeholder so RsAPI compiles; the members its screens read are added by
 * the owner of this package.
 */
public class FeedingSuggestion {
}
