package com.norvanor.bethune.ui.archive.views;

import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.data.model.PageModel;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

/**
 * The view ImageListPresenter loads the person's image records into, one page at a time.
 * showContent ends the loading state and showLoadError reports a failed load through the base
 * screen's handlers.
 */
public interface ImageListView extends MVPBaseView<List<ImageModel>> {

    void showImages(List<ImageModel> images, PageModel pageModel);

    default void showContent(boolean pullToRefresh) {
        hideLoading(pullToRefresh);
    }

    default void showLoadError(Throwable throwable, boolean pullToRefresh) {
        showError(throwable, pullToRefresh);
    }
}
