package com.norvanor.bethune.ui.archive.views;

import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.data.model.PageModel;
import com.norvanor.bethune.mvp.mvpviews.MVPBaseView;

import java.util.List;

/**
 * The view ImageListPresenter loads the person's image records into, one page at a time.
 */
public interface ImageListView extends MVPBaseView<List<ImageModel>> {

    void showImages(List<ImageModel> images, PageModel pageModel);
}
