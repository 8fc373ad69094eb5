/*
 * Shows one antenatal care record, chosen by a serial number, as a single vertical RecyclerView
 * list. The serial number comes from an intent extra or from saved state, and loadData hands it to
 * the presenter. The presenter's result comes back through setData into showAntenatalCare.
 * buildItems flattens the record into ordered entries tagged with view types and also toggles the
 * finish button. Taps from the adapter's view holders return through the listener methods and open
 * other screens, and a new intent whose "data" extra is true triggers a reload.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.ImageModelV2;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.ShowSingleLargeImageActivity;
import com.norvanor.bethune.ui.archive.antenatal.presenters.AntenatalCareDetailPresenter;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalCheckItemVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalImagesVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalRemarkVH;
import com.norvanor.bethune.ui.archive.antenatal.vh.AntenatalXPostVH;
import com.norvanor.bethune.ui.archive.antenatal.views.AntenatalCareDetailView;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalCareVO;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalCheckItemVO;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalDetailRemark;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalDetailStatus;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalImages;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalSegmentTitle;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalXPostVO;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.browser.WebViewActivity;
import com.norvanor.bethune.ui.common.UploadImageActivity;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;
import com.norvanor.bethune.ui.discovery.BlogUrl;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class AntenatalCareDetailActivity extends MVPBaseActivity implements
        View.OnClickListener,
        AntenatalCheckItemVH.OnClickCheckItemListener,
        AntenatalImagesVH.OnAddImageClickListener,
        AntenatalImagesVH.ShowLargeImageCallback,
        AntenatalRemarkVH.ClickToEditCallback,
        AntenatalXPostVH.OnXPostClickListener,
        AntenatalCareDetailView {


    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private static final String pageName = AntenatalCareDetailActivity.class
            .getSimpleName();

    /**
     * Same key for the launch intent extra and the saved instance state, so both paths fill
     * serialNumber the same way.
     */
    private static final String KEY_ANTENATAL_CARE_SERIAL_NUM = "key_antenatal_care_serial_num";

    @InjectView(R.id.rv_antenatal_care_detail)
    RecyclerView rvCareDetail;

    @InjectView(R.id.tv_finish_antenatal_care)
    TextView tvFinishAntenatalCare;

    private AntenatalDetailAdapter adapter;

    /**
     * -1 means not yet known; loadData then reads it from the intent.
     */
    private int serialNumber = -1;

    /**
     * Last record shown; stays null until a non-null record arrives, and finishCare checks for
     * that case.
     */
    private AntenatalCare antenatalCare;

    @Override
    public void setData(Object data) {
        // The cast throws ClassCastException for any other type, while a null record passes the
        // cast and showAntenatalCare ignores it.
        showAntenatalCare((AntenatalCare) data);
    }

    @Override
    public MVPPresenter providePresenter() {
        // Builds a new presenter on every call, so the base class is expected to call this once
        // and keep the result.
        return createPresenter();
    }

    public static void start(Context context, int serialNumber) {
        Intent intent = new Intent(context, AntenatalCareDetailActivity.class);
        intent.putExtra(KEY_ANTENATAL_CARE_SERIAL_NUM, serialNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antenatal_care_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts empty and is filled by showAntenatalCare; the activity itself handles
        // every item click.
        adapter = new AntenatalDetailAdapter(this, new ArrayList<AntenatalCareVO>());
        adapter.setAddImageClickListener(this);
        adapter.setShowLargeImageCallback(this);
        adapter.setCheckItemClickListener(this);
        adapter.setXPostClickListener(this);
        adapter.setRemarkEditCallback(this);
        rvCareDetail.setLayoutManager(layoutManager);
        rvCareDetail.setAdapter(adapter);
        tvFinishAntenatalCare.setOnClickListener(this);
        setTitle("产检");
        // Loads at once, so the list stays empty until the presenter calls back.
        loadData(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ANTENATAL_CARE_SERIAL_NUM, serialNumber);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 here if the key is missing; loadData only reads the intent when the
        // value is below 0.
        this.serialNumber = savedInstanceState.getInt(KEY_ANTENATAL_CARE_SERIAL_NUM);
    }

    public AntenatalCareDetailPresenter createPresenter() {
        return new AntenatalCareDetailPresenter();
    }

    public void showAntenatalCare(AntenatalCare antenatalCare) {
        // A null record leaves the old record and the list as they are.
        if (antenatalCare != null) {
            this.antenatalCare = antenatalCare;
            adapter.setData(buildItems(antenatalCare));
        }
    }

    @Override
    public void loadData(boolean isThenRefresh) {
        // A restored or earlier value wins over the intent extra, which falls back to -1 when
        // absent.
        if (serialNumber < 0)
            serialNumber = getIntent().getIntExtra(KEY_ANTENATAL_CARE_SERIAL_NUM, -1);
        // Only positive numbers are requested; 0 or -1 shows the failure toast and leaves the list
        // unchanged.
        if (serialNumber > 0) {
            ((AntenatalCareDetailPresenter) getPresenter()).loadDetail(serialNumber, false);
        } else {
            UIUtils.showToast(this, "获取数据失败!");
        }
    }

    /**
     * Build items for the details view adapter
     */
    private List<AntenatalCareVO> buildItems(AntenatalCare antenatalCare) {
        // Status 1 shows the finish button and, at the end of the list, adds a final placeholder
        // title; status 2 adds a remark entry after the status entry.
        int actualStatus = antenatalCare.getStatus();
        if (actualStatus == 1) {
            tvFinishAntenatalCare.setVisibility(View.VISIBLE);
        } else {
            tvFinishAntenatalCare.setVisibility(View.GONE);
        }
        int serialNumber = antenatalCare.getSerialNumber();
        List<AntenatalCareVO> data = new ArrayList<AntenatalCareVO>();
        //add status
        AntenatalDetailStatus status = new AntenatalDetailStatus();
        // The status entry is always first; its fields are copied from the record exactly as set
        // below.
        status.setViewType(0);
        status.setCheckStatus(serialNumber);
        status.setStageStatus(antenatalCare.getStatus());
        status.setReviewStatus(antenatalCare.getStartWeek());
        status.setFinishStatus(antenatalCare.getEndWeek());
        status.setUpdateTime(antenatalCare.getFinishTime());
        data.add(status);
        //add remark if any
        if (actualStatus == 2) {
            AntenatalDetailRemark remark = new AntenatalDetailRemark();
            remark.setViewType(1);
            remark.setRemarkText(antenatalCare.getComment());
            remark.setRemarkTime(antenatalCare.getFinishTime());
            data.add(remark);
        }
        //add upload images
        data.add(createTitle("上传产检报告"));
        // The image section is always added, even with no images, so the add-image cell can be
        // shown.
        List<ImageModelV2> images = antenatalCare.getImages();
        if (!CollectionUtils.isEmpty(images)) {
            // The first row holds 3 images and sets showMore; the rest go in rows of up to 4. For
            // example, 10 images give rows of 3, 4 and 3, at indexes 0 to 3, 3 to 7 and 7 to 10.
            if (images.size() > 3) {
                AntenatalImages imgs1 = new AntenatalImages();
                imgs1.setViewType(3);
                imgs1.setShowMore(true);
                imgs1.setImages(images.subList(0, 3));
                data.add(imgs1);
                // Math.min clamps the last row; subList returns views backed by the record's list,
                // not copies.
                for (int i = 3; i < images.size(); i += 4) {
                    int end = Math.min(i + 4, images.size());
                    AntenatalImages other = new AntenatalImages();
                    other.setViewType(3);
                    other.setShowMore(false);
                    other.setImages(images.subList(i, end));
                    data.add(other);
                }
            } else {
                AntenatalImages imgs = new AntenatalImages();
                imgs.setViewType(3);
                imgs.setShowMore(true);
                imgs.setImages(antenatalCare.getImages());
                data.add(imgs);
            }
        } else {
            // A null or empty image list still yields one row, holding that same list.
            AntenatalImages imgs = new AntenatalImages();
            imgs.setViewType(3);
            imgs.setShowMore(true);
            imgs.setImages(antenatalCare.getImages());
            data.add(imgs);
        }
        //add tips for the current check
        data.add(createTitle("本次产检注意"));
        // Tips, check items and extra readings come from AntenatalCareData, looked up by the
        // record's own serial number rather than the field.
        data.add(AntenatalCareData.getTips(serialNumber));
        //add check items
        data.add(createTitle("常规检查项目"));
        List<AntenatalCheckItemVO> normalCheckup = AntenatalCareData.getNormalCheckups(serialNumber);
        data.addAll(normalCheckup);
        //add periodic/special checkups
        data.add(createTitle("定期/特殊检查项目"));
        List<AntenatalCheckItemVO> specialCheckup = AntenatalCareData.getSpecialCheckups(serialNumber);
        data.addAll(specialCheckup);
        //add extra readings
        List<AntenatalXPostVO> extraReadings = AntenatalCareData.getExtraReadings(serialNumber);
        // The extra-reading title is added only when there are readings to follow it.
        if (!CollectionUtils.isEmpty(extraReadings)) {
            data.add(createTitle("扩展知识"));
            data.addAll(extraReadings);
        }
        if (actualStatus == 1) {
            data.add(createTitle("完成产检占位"));
        }
        return data;
    }

    /**
     * Section titles all use view type 2.
     */
    private AntenatalSegmentTitle createTitle(String title) {
        AntenatalSegmentTitle artTitle = new AntenatalSegmentTitle();
        artTitle.setViewType(2);
        artTitle.setTitle(title);
        return artTitle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish_antenatal_care:
                finishCare();
                break;
        }
    }

    private void finishCare() {
        if (serialNumber > 0) {
            if (antenatalCare != null) {
                // Passes the saved finish time and comment and whether the status equals 1; with
                // no record yet it passes 0, null and false.
                boolean isFinished = antenatalCare.getStatus() == 1;
                FinishAntenatalCareActivity.start(this, serialNumber,
                        antenatalCare.getFinishTime(), antenatalCare.getComment()
                        , isFinished);
            } else {
                FinishAntenatalCareActivity.start(this, serialNumber, 0L, null, false);
            }
        } else {
            // Reached when loadData never got a positive serial number.
            UIUtils.showToast(this, "数据获取失败");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a true "data" extra refetches; any other new intent leaves the shown record in
        // place.
        boolean updateData = intent.getBooleanExtra("data", false);
        if (updateData) {
            loadData(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page calls are paired here and in onPause under the same page
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAddImageClick() {
        // Upload opens only for a non-zero status, passing whether the status equals 1 along with
        // the whole record; it reads antenatalCare without a null check, so it depends on a record
        // having been shown.
        if (antenatalCare.getStatus() != 0) {
            UploadImageActivity.startWithCare(this, 1,
                    antenatalCare.getStatus() == 1, antenatalCare);
        }
    }

    @Override
    public void onImageClick(ImageModelV2 imageModel) {
        // Opens the large image only when the model has a non-empty URL; otherwise it shows a
        // toast.
        if (imageModel != null && !StringUtils.isEmpty(imageModel.getUrl())) {
            ShowSingleLargeImageActivity.launchWithModelV2(this, imageModel);
        } else {
            UIUtils.showToast(this, "未找到高清大图");
        }
    }

    @Override
    public void onXPostClick(AntenatalXPostVO xPost) {
        if (xPost != null && !StringUtils.isEmpty(xPost.getContent())) {
            // Wraps the reading's content and title in a Post with an empty first argument and
            // 115, then lets BlogUrl build the article address.
            Post post = new Post("",
                    xPost.getContent(), xPost.getTitle(), 115);
            String articleUrl = new BlogUrl().buildUrl(post);
            BlogDetailWebActivity.start(this, articleUrl);
        }
    }

    @Override
    public void onCheckItemClick(AntenatalCheckItemVO checkItemVO) {
        // Check items without a note are ignored, so they do nothing when tapped.
        if (checkItemVO != null && !StringUtils.isEmpty(checkItemVO.getItemNote())) {
            WebViewActivity.start(this, checkItemVO.getItemNote(), checkItemVO.getItemName());
        }
    }

    @Override
    public void onClickToEdit(int needWeeks, long targetTime, String comment) {
        // The arguments are ignored; editing the remark takes the same route as the finish button,
        // using this activity's record.
        finishCare();
    }
}
