/*
 * Shows the detail page for one vaccine: name, dose description, type tag, done checkbox, an HTML
 * intro found by vaccine name, and FAQ links. The Vaccine arrives as a serializable intent extra
 * through start. Its status at open time is remembered so that onBackPressed can reopen
 * VaccineListActivity when the status has changed. Tapping the header asks VaccineDetailPresenter
 * to mark the vaccine done or, after confirmation, to undo it. The view callbacks loadData and
 * showError set the status to 1 or 0 and redraw the header.
 */
package com.norvanor.bethune.ui.archive.vaccine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.constant.vaccine.VaccineDetail;
import com.norvanor.bethune.data.constant.vaccine.VaccineDetailFromJson;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.data.vo.Vaccine;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.vaccine.presenters.VaccineDetailPresenter;
import com.norvanor.bethune.ui.archive.vaccine.views.VaccineDetailView;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.discovery.BlogDetailWebActivity;
import com.norvanor.bethune.ui.discovery.BlogUrl;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.StrokeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class VaccineDetailActivity extends MVPBaseActivity implements
		View.OnClickListener, VaccineDetailView {
	@InjectView(R.id.container_of_header)
	View containerOfHeader;

    @InjectView(R.id.tv_vaccine_name)
	StrokeTextView tvVaccineName;

	@InjectView(R.id.tv_dose_rate)
	TextView tvVaccineDose;

	@InjectView(R.id.tv_vaccine_type)
	TextView tvVaccineType;

	@InjectView(R.id.cb_change_vaccine_status)
	CheckBox cb;

	@InjectView(R.id.tv_vaccine_detail_intro)
	TextView tvVaccineDetailIntro;

	@InjectView(R.id.ll_vaccine_detail_faq)
	LinearLayout faqContainer;

	// status when the screen was opened; if it changed, the list is reopened on back.
	private int originalStatus;

	// current display vaccine model,hold the status field and name field.
	private Vaccine vaccine;

	@Override
	public VaccineDetailPresenter createPresenter() {
		return new VaccineDetailPresenter();
	}

	/**
	 * The extra key "vaccine" must match the one onCreate reads back.
	 */
	public static void start(Context context, Vaccine vaccine) {
		Intent intent = new Intent(context, VaccineDetailActivity.class);
		intent.putExtra("vaccine", vaccine);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccine_detail);
		setTitle("疫苗详情");
		containerOfHeader.setOnClickListener(this);
		// onCreate requires the "vaccine" extra. originalStatus is read before any change so
		// onBackPressed has a baseline to compare against.
		vaccine = (Vaccine) getIntent().getSerializableExtra("vaccine");
		originalStatus = vaccine.getStatus();
		MobclickAgent.onEvent(this, MobileEvent.BABYVACCINE_DETAIL.name());
		bindVaccine(vaccine);
	}

	private void bindVaccine(Vaccine vaccine) {
		// showIntro and showProblems each do nothing for a null detail, leaving those views as
		// laid out.
		VaccineDetail vaccineDetail = VaccineDetailFromJson
				.getByName(vaccine.getName());
		updateVaccineViews(vaccine);
		showIntro(vaccineDetail);
		showProblems(vaccineDetail);

	}

	/**
	 * Redraws the header from the current status, and runs again from loadData and showError after
	 * the status is set. Status 0 uses normal colours and a type-dependent tag background. Status
	 * 1 strikes the name through, greys the texts and uses the disabled tag. Any other value only
	 * sets the three texts.
	 */
	private void updateVaccineViews(Vaccine vaccine) {
		tvVaccineName.setText(vaccine.getName());
		tvVaccineDose.setText(vaccine.getSerialDesc());
		tvVaccineType.setText(vaccine.getType());
        // status 0: not yet vaccinated, 1: vaccinated
        switch (vaccine.getStatus()) {
            case 0:
                cb.setChecked(false);
                tvVaccineName.setShowStrokeLine(false);
                tvVaccineName.setTextColor(getResources().getColor(R.color.T1));
                tvVaccineDose.setTextColor(getResources().getColor(R.color.T2));
                if ("必打".equals(vaccine.getType())) {
                    tvVaccineType.setBackgroundResource(R.drawable.vip_expire_reminder_tag_bg);
                } else {
                    tvVaccineType.setBackgroundResource(R.drawable.become_vip_tag_bg);
                }
                break;
            case 1:
                tvVaccineName.setShowStrokeLine(true);
                cb.setChecked(true);
                tvVaccineName.setTextColor(getResources().getColor(R.color.T3));
                tvVaccineDose.setTextColor(getResources().getColor(R.color.T3));
                tvVaccineType.setBackgroundResource(R.drawable.tag_bg_disabled);
                break;
        }
	}

	private void showIntro(VaccineDetail vaccineDetail) {
		if (vaccineDetail != null) {
			// Each section's text is inserted into the markup unchanged, so any tags inside the
			// detail strings are rendered as HTML too.
			Spanned sp = Html.fromHtml(
					"<b>简介</b>"
					+ "<br/><br/>"
					+ vaccineDetail.getIntro()
					+ "<br/><br/><b>接种反应</b>"
					+ "<br/><br/>"
					+ vaccineDetail.getReaction()
					+ "<br/><br/><b>禁忌症</b>"
					+ "<br/><br/>"
					+ vaccineDetail.getContraindication()
					+ "<br/><br/><b>注意事项</b>"
					+ "<br/><br/>" + vaccineDetail.getWarning());
			tvVaccineDetailIntro.setText(sp);
		}
	}

	@Override
	public void onDataLoaded(Object obj) {
	}

	@Override
	public void setLoading(boolean pullToRefresh) {

	}

	/**
	 * View callback: sets status 1 and redraws, so onBackPressed will see a difference if the
	 * vaccine started at 0.
	 */
	@Override
	public void loadData() {
		vaccine.setStatus(1);
		updateVaccineViews(vaccine);
	}

	/**
	 * Counterpart of loadData: sets status 0 and redraws.
	 */
	@Override
	public void showError() {
		vaccine.setStatus(0);
		updateVaccineViews(vaccine);
	}



	private void showProblems(VaccineDetail vaccineDetail) {
		if (vaccineDetail != null) {
			final List<Map<String, String>> problems = vaccineDetail
					.getProblems();
			// isEmpty is true for both a null and an empty list, hiding the FAQ block in either
			// case.
			if (CollectionUtils.isEmpty(problems)) {
				faqContainer.setVisibility(View.GONE);
			} else {
				faqContainer.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each map supplies the label under "name" and the link under "url". Rows are
				// appended to the container, and this method runs only once, from onCreate through
				// bindVaccine.
				for (final Map<String,String> problem : problems) {
					TextView tv = (TextView) View.inflate(
							VaccineDetailActivity.this,
							R.layout.item_vaccine_common_faq, null);
					tv.setLayoutParams(params);
					tv.setText(problem.get("name"));
					// The url is wrapped in a Post so BlogUrl.buildUrl can build the address that
					// BlogDetailWebActivity opens.
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Post post = new Post();
							post.setUrl(problem.get("url"));
							BlogDetailWebActivity.start(VaccineDetailActivity.this, new BlogUrl().buildUrl(post));
						}
					});
					faqContainer.addView(tv);
				}
			}
		}
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_of_header:
			if (vaccine != null) {
				// getStartDate is compared with the current time in seconds; e.g. now at 1000 s
				// and start at 2000 s shows the toast and sends no request.
				if ((System.currentTimeMillis() / 1000) < vaccine.getStartDate()) {
					UIUtils.showToast(VaccineDetailActivity.this, "宝宝还不能接种此疫苗");
					return;
				}
				ArchiveUserGlobalInfo.setInitialized(true);
				switch (vaccine.getStatus()) {
                    // The status is not changed here; it changes only when the presenter later
                    // calls loadData or showError.
                    case 0:
                        ((VaccineDetailPresenter) getPresenter())
                                .finishVaccine2(vaccine.getName(),
                                        vaccine.getSerial());
                        break;
                    case 1:
                        // Only the negative button calls reactivateVaccine; the positive one just
                        // closes the dialog, and setCancelable(false) keeps back presses and
                        // outside taps from dismissing it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("宝宝疫苗").setMessage(
                                "您确定要删除宝宝的疫苗记录?")
                                .setNegativeButton("狠心删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((VaccineDetailPresenter) getPresenter()).reactivateVaccine(vaccine.getName(),
                                                vaccine.getSerial());
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("保留记录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).create();
                        builder.show();
                        break;
                }

			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is consumed and routed through onBackPressed, so the status comparison also
		// runs for hardware back presses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// A changed status reopens VaccineListActivity with the new status. CLEAR_TOP with
		// SINGLE_TOP reuses a list instance already in the task instead of stacking a new one, and
		// then this screen finishes.
		if (vaccine.getStatus() != originalStatus) {
			VaccineListActivity.startWithStatus(VaccineDetailActivity.this,
					vaccine.getStatus(), Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paired with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
