/*
 * View contract for the Hybridge page, based on MVPBaseView with data typed as Object.
 */
package com.norvanor.bethune.ui.page.views;

import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

public interface HybridgeView extends MVPBaseView<Object> {
}
