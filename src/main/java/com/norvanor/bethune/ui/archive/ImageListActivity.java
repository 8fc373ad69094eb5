/*
 * Lists the user's image records with sticky headers, fetched page by page through
 * ImageListPresenter. loadImages passes the current page model to the presenter. showImages
 * receives each page, appends it to the adapter, stores the new page model and switches between
 * the list and the empty hint. onScroll shows the load-more button only at the bottom of the list
 * and only when the page model reports a next page. A new intent with refresh_image clears
 * everything and reloads from the start.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.StickyListHeaderImagesAdapter;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.ImageModel;
import com.norvanor.bethune.data.model.PageModel;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.presenters.ImageListPresenter;
import com.norvanor.bethune.ui.archive.views.ImageListView;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.common.UploadImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ImageListActivity extends MVPBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        ImageListView {

    private final static String TAG = ImageListActivity.class.getSimpleName();

    private StickyListHeaderImagesAdapter imageAdapter;

    /**
     * Paging state from the last result, passed back to the presenter on each load; it is null
     * before the first load and after a refresh.
     */
    private PageModel pageModel;

    /**
     * Stays true until the first showImages call, so a refresh intent that arrives before any data
     * has loaded is ignored.
     */
    private boolean firstLoad;

    /**
     * page views
     */
    @InjectView(R.id.slh_lv_images)
    StickyListHeadersListView lvImages;
    @InjectView(R.id.btn_load_more)
    Button btnLoadMore;
    @InjectView(R.id.btn_add_image)
    Button btnAdd;
    @InjectView(R.id.container_of_content)
    View containerOfContent;
    @InjectView(R.id.tv_empty_hint)
    TextView tvHint;


    @Override
    public void setData(Object data) {
        setImages((List<ImageModel>) data);
    }

    public ImageListPresenter createImageListPresenter() {
        ImageListPresenter presenter = new ImageListPresenter();
        return presenter;
    }

    @Override
    public MVPPresenter createPresenter() {
        return createImageListPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        setTitle("图片记录");

        imageAdapter = new StickyListHeaderImagesAdapter(this);
        lvImages.setAdapter(imageAdapter);
        btnLoadMore.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        lvImages.setOnScrollListener(this);

        firstLoad = true;
        // Sends the IMAGERECORD_COUNT analytics event through MobclickAgent before the first load.
        MobclickAgent.onEvent(this, MobileEvent.IMAGERECORD_COUNT.name());
        loadImages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here under TAG and ends in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    private void loadImages() {
        ((ImageListPresenter) getPresenter()).loadImages(pageModel, false);
    }

    public void setImages(List<ImageModel> images) {
        // Empty implementation
    }

    @Override
    public void showImages(List<ImageModel> images, PageModel pm) {
        if (!CollectionUtils.isEmpty(images)) {
            // An empty or null page adds nothing and skips the list refresh.
            imageAdapter.addAll(images);
            imageAdapter.notifyDataSetChanged();
        }
        // A null page model keeps the previous one, so paging continues from the last known page.
        if (pm != null) {
            pageModel = pm;
        }
        // Hidden after each page; onScroll shows it again once the user reaches the bottom.
        btnLoadMore.setVisibility(View.GONE);
        // Emptiness is judged on all items in the adapter and not on this page alone, so an empty
        // later page keeps the list visible.
        if (imageAdapter.getItems().size() == 0) {
            containerOfContent.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
        } else {
            containerOfContent.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
        }
        if (firstLoad) {
            firstLoad = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_load_more:
                loadImages();
                break;
            case R.id.btn_add_image:
                UploadImageActivity.start(this, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean show) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The last row is visible when first plus visible equals total, e.g. 10 + 5 == 15; only
        // then can the button appear, and only if another page exists.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (pageModel != null && pageModel.isHasNextPage()) {
                btnLoadMore.setVisibility(View.VISIBLE);
            } else {
                btnLoadMore.setVisibility(View.GONE);
            }
        } else {
            btnLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A refresh clears the adapter and sets pageModel back to null, so the next load starts
        // again from the first page.
        if (intent.getBooleanExtra("refresh_image", false) && !firstLoad) {
            imageAdapter.clear();
            pageModel = null;
            loadImages();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
