package com.norvanor.bethune.ui.page.api;

/**
 * Page call "activitypage" of NativeApi. The page's calls reach the host screen through
 * HybridgeBroadcaster; this class only names the action.
 */
public class ActivityPage {
}
