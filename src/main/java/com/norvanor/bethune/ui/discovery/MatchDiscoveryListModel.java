package com.norvanor.bethune.ui.discovery;

/**
 * Answer model: a group of discovery search results. Placeholder so RsAPI compiles; the members its screens read are added by
 * the owner of this package.
 */
public class MatchDiscoveryListModel {
}
