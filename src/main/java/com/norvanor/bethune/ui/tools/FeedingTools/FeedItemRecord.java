package com.norvanor.bethune.ui.tools.FeedingTools;

/**
 * Answer model: one feeding record of a day (feeding tool). Placeholder so RsAPI compiles; the members its screens read are added by
 * the owner of this package.
 */
public class FeedItemRecord {
}
