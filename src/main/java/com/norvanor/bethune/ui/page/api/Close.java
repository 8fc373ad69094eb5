package com.norvanor.bethune.ui.page.api;

/**
 * Page call "close" of NativeApi. The page's calls reach the host screen through
 * HybridgeBroadcaster; this class only names the action.
 */
public class Close {
}
