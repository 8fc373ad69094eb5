/*
 * Builds the archive home page for one person from an ArchiveHomePageData passed in the arguments
 * under "key_infos". onViewCreated either shows a create-archive panel or, for a known life stage,
 * fills llContent with section cards chosen by the baby or mother stage. Each card except the
 * divider stores the person id in ArchiveUserGlobalInfo before it opens its own screen. The
 * medical record card starts a network load; its results are written to the local
 * DiagnosisHistoryDao on a worker thread and then counted into an unread badge, and onResume
 * recounts from the DAO and refreshes the focus badge. A pregnancy card can start a request for a
 * result which, on success, offers a popup for creating a new archive.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestAdapterBuilder;
import com.norvanor.bethune.api.RsAPI;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.DiagnosisReadStatus;
import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;
import com.norvanor.bethune.data.converter.DiagnosisResultTypeConverter;
import com.norvanor.bethune.data.dao.DiagnosisHistoryDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.ArchiveHomePageData;
import com.norvanor.bethune.data.model.ArchiveMedicalRecord;
import com.norvanor.bethune.data.model.DiagnosisHistoryModel;
import com.norvanor.bethune.data.model.GrowthInfo;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.data.model.PregnantCare;
import com.norvanor.bethune.data.model.VaccineInfo;
import com.norvanor.bethune.managers.ArchiveOperationController;
import com.norvanor.bethune.managers.UserAccessController;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.antenatal.AntenatalCareListActivity;
import com.norvanor.bethune.ui.archive.growth.GrowthListActivity;
import com.norvanor.bethune.ui.archive.vaccine.VaccineListActivity;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.ui.register.PersonBasicInfoActivity;
import com.norvanor.bethune.ui.register.PersonBasicInfoConfigActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.BabyArchivePopupWindow;
import com.norvanor.bethune.widget.BadgeView;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.util.Ln;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArchivePageFragment extends MVPBaseFragment {
    @InjectView(R.id.content)
    LinearLayout llContent;
    @InjectView(R.id.ll_content)
    LinearLayout llcontentLayout;

    @InjectView(R.id.nsv_content)
    NestedScrollView nsvContent;

    @InjectView(R.id.rl_new_archive)
    RelativeLayout rlNewArchive;
    @InjectView(R.id.name)
    TextView personName;
    @InjectView(R.id.time)
    TextView personTime;
    @InjectView(R.id.btn_create_new_archive)
    Button createButton;
    @InjectView(R.id.personname_view)
    View personNameView;
    @InjectView(R.id.user_avatar)
    ImageView imgUserAvatar;

    /**
     * recordBadge is set only in the mother branch of addContentSections. focusBadge is reset to
     * null each time the view is created and is then built lazily by updateFocusBadge.
     */
    BadgeView recordBadge, focusBadge;
    /**
     * Stays null when the content sections are never built or the DAO fails to open.
     * saveMedicalRecords and onResume both check for null and then skip their database work.
     */
    DiagnosisHistoryDao historyDao = null;
    /**
     * Holds the popup shown from onActivityResult, so that the popup's own click listener can
     * dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Copied from the person info in onViewCreated and used by onResume to query the DAO. It stays
     * 0 on the new-archive path.
     */
    private long personId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive_page, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        focusBadge = null;
        // This is the same key that newInstance writes. The value is null when the bundle lacks
        // that entry.
        final ArchiveHomePageData archiveHomeData = (ArchiveHomePageData) getArguments().getSerializable("key_infos");
        // A missing record and the UNKOWN_NEW_ARCHIVE life stage both fall through to the
        // create-archive panel instead of the content sections.
        if (archiveHomeData != null && archiveHomeData.getPersonInfo().getLifeStage() != ArchivePersonLifeStageEnum.UNKOWN_NEW_ARCHIVE.ordinal()) {
            try {
                // Opened before addContentSections starts the record load whose results are saved
                // through this DAO. A failure is only printed and leaves the field null.
                historyDao = new DiagnosisHistoryDao(RsSqliteOpenHelper.uniqueInstance());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            addContentSections(archiveHomeData);
            showPersonInfo(archiveHomeData.getPersonInfo());
            personId = archiveHomeData.getPersonInfo().getPersonId();
        } else {
            rlNewArchive.setVisibility(View.VISIBLE);
            llcontentLayout.setVisibility(View.GONE);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both gates must pass: checkLoginStage must return exactly 1, and the archive
                    // check must pass with true as its second argument, before the create screen
                    // opens.
                    if (UserAccessController.checkLoginStage(ArchivePageFragment.this) == 1) {
                        if (ArchiveOperationController.checkArchiveAllowed(getActivity(), true)) {
                            openCreateArchive();
                        }
                    }
                }

            };
            // The avatar and the button share one listener, so either one starts the same checks.
            imgUserAvatar.setOnClickListener(listener);
            createButton.setOnClickListener(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the focus badge follows the current global focus person
        // id even when the arguments are unchanged.
        final ArchiveHomePageData archiveHomeData = (ArchiveHomePageData) getArguments().getSerializable(
                "key_infos");
        if (archiveHomeData != null) {
            updateFocusBadge(archiveHomeData);
        }
        // Only the mother-stage card keeps its badge in recordBadge, so only that stage's unread
        // count is recomputed from the local database here. The baby-stage badge is updated only
        // by the load started in addContentSections.
        if (historyDao != null && recordBadge != null) {
            updateUnreadBadge(historyDao.getModels(personId), recordBadge);
        }
    }

    /**
     * Shows a placeholder name when the name is empty. For the baby stage the second line is a sex
     * label plus the elapsed age since birth: 0 picks the first label and any other value the
     * second. For other stages a non-zero birth gives an age in years, and a zero birth hides the
     * line. Birth is held in seconds, so it is multiplied by 1000 for the millisecond APIs.
     */
    private void showPersonInfo(PersonInfo person) {

        if (StringUtils.isEmpty(person.getName())) {
            personName.setText("未命名");
        } else {
            personName.setText(person.getName());
        }
        if (person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
            String sBirth = PregnantUtils.yearsMonthsDaysSince(person.getBirth() * 1000L);
            personTime.setText((person.getSex() == 0 ? "男" : "女") + " " + sBirth);
        } else if (person.getBirth() != 0) {
            String birth = String.valueOf(DateUtils.getAge(new Date(person.getBirth() * 1000L)) + "岁");
            personTime.setText(birth);
            personTime.setVisibility(View.VISIBLE);
        } else {
            personTime.setVisibility(View.GONE);
        }
    }

    /**
     * Adds cards to llContent in a fixed order for each life stage and appends a divider last.
     * Cards whose builders return null are skipped, while the medical record and growth cards are
     * always added. A stage that is neither baby nor mother adds no cards but still gets the
     * header click listener below.
     */
    private void addContentSections(final ArchiveHomePageData data) {
        final long personId = data.getPersonInfo().getPersonId();
        View item;
        if (data.getPersonInfo().getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
            item = createMedicalRecordItem(data.getMedicalRecord(), data.getPersonInfo(), ArchivePersonLifeStageEnum.STAGE_BABY);
            // This badge lives in the card's own layout and is passed only to the load; it is not
            // stored in recordBadge.
            BadgeView babyRecordBadge = (BadgeView) item.findViewById(R.id.new_dot);
            loadMedicalRecords(personId, babyRecordBadge);
            setSectionTitle(item, "诊疗记录");
            llContent.addView(item);

            item = createGrowthAssessmentItem(data.getGrowthInfo(), data.getPersonInfo());
            if (item != null) {
                setSectionTitle(item, "发育评估");
                llContent.addView(item);
            }
            item = createGrowthItem(data.getHealthIndices(), ArchivePersonLifeStageEnum.STAGE_BABY, data.getPersonInfo());
            setSectionTitle(item, "宝宝曲线");
            llContent.addView(item);
            item = createVaccineItem(data.getVaccineInfo(), data.getPersonInfo());
            if (item != null) {
                setSectionTitle(item, "疫苗管理");
                llContent.addView(item);
            }
            item = createDivider();
            llContent.addView(item);
        } else if (data.getPersonInfo().getLifeStage() == ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal()) {
            item = createPregnancyItem(data.getPersonInfo());
            if (item != null) {
                setSectionTitle(item, "孕育情况");
                llContent.addView(item);
            }
            item = createMedicalRecordItem(data.getMedicalRecord(), data.getPersonInfo(), ArchivePersonLifeStageEnum.STAGE_MOTHER);
            // Kept in a field so that onResume can recount unread records for this stage.
            recordBadge = (BadgeView) item.findViewById(R.id.new_dot);
            loadMedicalRecords(personId, recordBadge);
            setSectionTitle(item, "诊疗记录");
            llContent.addView(item);
            item = createGrowthItem(data.getHealthIndices(), ArchivePersonLifeStageEnum.STAGE_MOTHER, data.getPersonInfo());
            setSectionTitle(item, "健康曲线");
            llContent.addView(item);
            //产检档案
            item = createPregnantCareItem(data.getPregnantCare(), data.getPersonInfo());
            if (item != null) {
                setSectionTitle(item, "产检档案");
                llContent.addView(item);
            }
            item = createDivider();
            llContent.addView(item);
        }
        /**
         * 跳转到完善档案页。
         */
        View.OnClickListener toModifyArchiveInfo = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.getPersonInfo() != null) {
                    ArchiveUserGlobalInfo.setChoosedPersonId(data.getPersonInfo().getPersonId());
                }
                // Life stage 2 sends ROLETYPE 2 and every other stage sends ROLETYPE 0; both send
                // the person id.
                if (data.getPersonInfo().getLifeStage() == 2) {

                    Intent intent = new Intent(getActivity(), PersonBasicInfoActivity.class);

                    intent.putExtra("ROLETYPE", 2);
                    intent.putExtra("PERSONID", data.getPersonInfo().getPersonId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PersonBasicInfoActivity.class);
                    intent.putExtra("ROLETYPE", 0);
                    intent.putExtra("PERSONID", data.getPersonInfo().getPersonId());
                    startActivity(intent);
                }
            }
        };
        // The name area and the avatar both open the person info editor after the chosen person id
        // is stored.
        personNameView.setOnClickListener(toModifyArchiveInfo);
        imgUserAvatar.setOnClickListener(toModifyArchiveInfo);
    }

    /**
     * A white spacer 12dp high; dpToPx converts the height so it scales with screen density.
     */
    private View createDivider() {
        View view = new View(getActivity(), null);
        view.setLayoutParams(new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(), 12)));
        view.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
        return view;
    }

    /**
     * Returns null when there is no care record, so addContentSections leaves the section out. The
     * comment text is hidden when it is empty.
     */
    private View createPregnantCareItem(final PregnantCare data, final PersonInfo info) {
        if (data != null) {
            final View item = LayoutInflater.from(getActivity()).inflate(R.layout.archive_item_normal, null, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArchiveUserGlobalInfo.setChoosedPersonId(info.getPersonId());
                    AntenatalCareListActivity.start(getActivity());
                }
            });
            TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
            if (!StringUtils.isEmpty(data.getCommment())) {
                tvContent.setText(data.getCommment());
            } else {
                tvContent.setVisibility(View.GONE);
            }
            bindPregnantCare(data, item);
            return item;
        }
        return null;
    }

    /**
     * Status 2 selects the finished label and shows the finish time, which is converted from
     * seconds. Any other status selects the pending label and hides the time. The subtitle embeds
     * the serial number, so serial 3 yields the text for the third check.
     */
    private void bindPregnantCare(PregnantCare data, View item) {
        TextView tvSubTitle = (TextView) item.findViewById(R.id.subtitle);
        String status = data.getStatus() == 2 ? "已完成" : "待进行";
        tvSubTitle.setText("第" + data.getSerialNumber() + "期产检(" + status + ")");
        tvSubTitle.setVisibility(View.VISIBLE);
        TextView tvTime = (TextView) item.findViewById(R.id.time);
        if (data.getStatus() == 2) {
            tvTime.setText(DateUtils.formatShortDate(data.getFinishTime() * 1000L));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }


    /**
     * The person counts as focused when its own flag is set or its id matches the globally stored
     * focus id. The badge is built once, attached to nsvContent and then reused; later calls only
     * restyle it as a 20dp square at the top right and toggle its visibility. When the person is
     * not focused and no badge exists yet, nothing is created.
     */
    private void updateFocusBadge(ArchiveHomePageData data) {
        boolean isFocusPerson = data.getPersonInfo().isFocus()
                || ArchiveUserGlobalInfo.getFocusPersonId() == data.getPersonInfo().getPersonId();
        if (isFocusPerson) {
            if (focusBadge == null) {
                focusBadge = new BadgeView(getActivity());
                focusBadge.setTargetView(nsvContent);
            }
            focusBadge.setText("");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtils.dpToPx(
                    getActivity(), 20), UIUtils.dpToPx(getActivity(), 20));
            focusBadge.setLayoutParams(lp);
            focusBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            focusBadge.setBackgroundResource(R.drawable.img_file_focus);
            focusBadge.setVisibility(View.VISIBLE);
        } else {
            if (focusBadge != null) {
                focusBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for the HAS_BABY and UNKNOWN statuses, so only the other statuses get a
     * pregnancy card.
     */
    private View createPregnancyItem(final PersonInfo personInfo) {
        if (personInfo.getStatus() != PregnantStatusEnum.HAS_BABY.ordinal() && personInfo.getStatus() != PregnantStatusEnum.UNKNOWN.ordinal()) {
            final View item = LayoutInflater.from(getActivity()).inflate(R.layout.archive_item_normal, null, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArchiveUserGlobalInfo.setChoosedPersonId(personInfo.getPersonId());
                    Context cxt = getActivity();
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(cxt, PregnantCheckStatusActivity.class);
                    // EXTRA_FLAG is 0 for the mother stage and 1 otherwise. This card is built
                    // only in the mother branch, so from here the flag is 0.
                    intent.putExtra("EXTRA_FLAG",
                            personInfo.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_MOTHER.ordinal() ? 0 : 1);
                    intent.putExtra("PERSONID", personInfo.getPersonId());
                    intent.putExtra("PREGSATUS", personInfo.getStatus());
                    // A pregnant person near the due date is sent with request code 2001, which
                    // onActivityResult handles. Every other case starts the screen without asking
                    // for a result.
                    if (personInfo.getStatus() == PregnantStatusEnum.PREGNANT.ordinal() && isDueWithinTenDays(personInfo)) {
                        startActivityForResult(intent, 2001);
                    } else {
                        cxt.startActivity(intent);
                    }
                }
            });
            TextView tvSubTitle = (TextView) item.findViewById(R.id.subtitle);
            TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
            tvSubTitle.setVisibility(View.VISIBLE);
            if (personInfo.getStatus() == PregnantStatusEnum.PREPARE.ordinal()) {
                tvSubTitle.setText("备孕中");
                tvSubTitle.setVisibility(View.VISIBLE);
                // A zero start date means none was entered, so a placeholder is shown instead of a
                // date.
                if (0 == personInfo.getReadyPregnantDate()) {
                    tvContent.setText("未填写");
                } else {
                    tvContent.setText("开始于" + DateUtils.formatDate(personInfo.getReadyPregnantDate()));
                }
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle.setText("怀孕中");
                tvContent.setVisibility(View.VISIBLE);
                long dueTime = personInfo.getExpectedChildBirthDate() * 1000L;
                // Whole days until the due date, truncated toward zero. A due date 36 hours ahead
                // gives 1, and a due date 12 hours past gives 0.
                int toDuePeriod = (int) ((dueTime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000));
                tvSubTitle.setText("怀孕中");
                // The week and day count is measured from the last menstruation date, which is
                // held in seconds.
                String str = "孕期" + PregnantUtils.weeksAndDaysSince(personInfo.getRealLastMenstruation() * 1000L) + ",距离预产期" + toDuePeriod + "天";
                tvContent.setText(str);
            }
            return item;
        }
        return null;
    }

    /**
     * Works in seconds: the current time is divided down to seconds and compared with the stored
     * due date. The absolute difference makes the window two-sided, so a due date ten days ahead
     * or ten days past both return true. Eleven days either way returns false.
     */
    private boolean isDueWithinTenDays(PersonInfo personInfo) {
        long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
        long pregnantTime = personInfo.getExpectedChildBirthDate();
        return Math.abs(currentTime - pregnantTime) <= 10 * 24 * 60 * 60;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2001 does anything; other codes and cancelled
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    // A first archive check, with false as its second argument, decides whether to
                    // offer the popup. The popup's button repeats the check with true before it
                    // opens the create screen and dismisses the popup.
                    if (ArchiveOperationController.checkArchiveAllowed(getActivity(), false)) {
                        View.OnClickListener onFinishedListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ArchiveOperationController.checkArchiveAllowed(getActivity(), true)) {
                                    openCreateArchive();
                                    popupWindow.dismiss();
                                }
                            }
                        };
                        // Stored in the field so that the listener above, which runs later, can
                        // dismiss this popup.
                        popupWindow = BabyArchivePopupWindow.createArchivePopup(getContext(),
                                onFinishedListener, 0);
                        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the basic info config screen for a new archive. PERSONID is 0, NEWARCHIVE is 1 and
     * ROLETYPE is 2, all as int extras in one bundle.
     */
    private void openCreateArchive() {
        Intent intent = new Intent(getActivity(), PersonBasicInfoConfigActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ROLETYPE", 2);
        bundle.putInt("PERSONID", 0);
        bundle.putInt("NEWARCHIVE", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Stores the data under "key_infos", the key that onViewCreated and onResume read back. A
     * bundle without that entry yields null there, which shows the create-archive panel.
     */
    public static MVPBaseFragment newInstance(ArchiveHomePageData archiveHomeData) {
        MVPBaseFragment fragment = new ArchivePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_infos", archiveHomeData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null for a null or empty list, which drops the vaccine section. Each vaccine adds
     * one line to rl_content. A type equal to the required label keeps that label in the B21
     * colour, and every other type is shown with the recommended label in a fixed green.
     */
    private View createVaccineItem(List<VaccineInfo> list, final PersonInfo data) {
        final View item = LayoutInflater.from(getActivity()).inflate(R.layout.archive_item_vaccine, null, false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveUserGlobalInfo.setChoosedPersonId(data.getPersonId());
                VaccineListActivity.start(getActivity());
            }
        });
        if (list != null && list.size() > 0) {
            View view;
            for (VaccineInfo record : list) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_single_line, null, false);
                (((TextView) view.findViewById(R.id.vaccine_name))).setText(record.getName());
                TextView tvTime = (TextView) view.findViewById(R.id.need_type);
                if (record.getType().equals("必打")) {
                    tvTime.setText("必打");
                    tvTime.setTextColor(getActivity().getResources().getColor(R.color.B21));
                } else {
                    tvTime.setText("推荐");
                    tvTime.setTextColor(Color.parseColor("#8BD874"));
                }

                LinearLayout containView = ((LinearLayout) item.findViewById(R.id.rl_content));
                containView.addView(view);
            }
            return item;
        }
        return null;
    }

    /**
     * Always returns a card, even for a null list. The click target depends on the stage argument,
     * not on the person info.
     */
    private View createGrowthItem(List<GrowthRecord> list, final ArchivePersonLifeStageEnum stage, final PersonInfo personInfo) {
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.archive_item_growth, null, false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveUserGlobalInfo.setChoosedPersonId(personInfo.getPersonId());
                if (stage.ordinal() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
                    BabyDataActivity.launch(getActivity());
                } else {
                    MotherDataActivity.start(getActivity());
                }
            }
        });
        if (list != null) {
            // The card has only three slots. Records 0 and 1 fill the first two, and every later
            // record is bound into the third, so with five records the third slot ends up showing
            // the fifth. Slots that get no record keep their layout visibility.
            for (int i = 0; i < list.size(); i++) {
                GrowthRecord record = list.get(i);
                if (i == 0) {
                    View view0 = item.findViewById(R.id.growth_item1);
                    bindGrowthItem(view0, record, personInfo);
                } else if (i == 1) {
                    View view0 = item.findViewById(R.id.growth_item2);
                    bindGrowthItem(view0, record, personInfo);
                } else {
                    View view0 = item.findViewById(R.id.growth_item3);
                    bindGrowthItem(view0, record, personInfo);
                }
            }
        }
        return item;
    }

    /**
     * Returns null when there is no growth info. Status 0 gives the pending label and any other
     * status the finished label. The finish time is shown only for status 1, so a status such as 2
     * gets the finished label with no time.
     */
    private View createGrowthAssessmentItem(GrowthInfo growthInfo, final PersonInfo personInfo) {
        if (growthInfo != null) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.archive_item_normal, null, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArchiveUserGlobalInfo.setChoosedPersonId(personInfo.getPersonId());
                    GrowthListActivity.start(getActivity());
                }
            });
            TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
            if (!StringUtils.isEmpty(growthInfo.getDoctorAdvice())) {
                tvContent.setText(growthInfo.getDoctorAdvice());
            } else {
                tvContent.setVisibility(View.GONE);
            }
            TextView tvSubTitle = (TextView) item.findViewById(R.id.subtitle);
            String status = growthInfo.getStatus() == 0 ? "（待进行）" : "（已完成）";
            tvSubTitle.setText("第" + growthInfo.getSerial() + "次评估" + status);
            tvSubTitle.setVisibility(View.VISIBLE);
            if (growthInfo.getStatus() == 1) {
                TextView tvTime = (TextView) item.findViewById(R.id.time);
                tvTime.setText(DateUtils.formatShortDate(growthInfo.getFinishedAt() * 1000L));
                tvTime.setVisibility(View.VISIBLE);
            }
            return item;
        }
        return null;
    }

    /**
     * Always returns a card. With no record it shows a fixed hint text. With a record, the
     * subtitle and course date appear only when the disease is non-empty. The body shows the
     * doctor advice if present, otherwise the course description, and is hidden when both are
     * empty.
     */
    private View createMedicalRecordItem(ArchiveMedicalRecord medicalRecord, final PersonInfo personInfo, final ArchivePersonLifeStageEnum lifeStage) {
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.archive_item_normal, null, false);
        TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArchiveUserGlobalInfo.setChoosedPersonId(personInfo.getPersonId());
                DiagnosisHistoryActivity.launch(getActivity());
            }
        });
        if (medicalRecord != null) {
            if (!StringUtils.isEmpty(medicalRecord.getDisease())) {
                TextView tvSubTitle = (TextView) item.findViewById(R.id.subtitle);
                tvSubTitle.setText(medicalRecord.getDisease());
                tvSubTitle.setVisibility(View.VISIBLE);
                TextView tvTime = (TextView) item.findViewById(R.id.time);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtils.formatShortDate(medicalRecord.getCourseDate() * 1000L));
            }
            if (!StringUtils.isEmpty(medicalRecord.getDoctorAdvice())) {
                tvContent.setText(medicalRecord.getDoctorAdvice());
            } else if (!StringUtils.isEmpty(medicalRecord.getCourseDescription())) {
                tvContent.setText(medicalRecord.getCourseDescription());
            } else {
                tvContent.setVisibility(View.GONE);
            }
        } else {
            tvContent.setText("暂无诊疗记录，医生会在问诊后为您创建。");
        }
        return item;
    }

    @Override
    public void onDataChanged(Object data) {

    }

    /**
     * Counts unread records as the total minus those whose read flag equals hasRead; for example,
     * 5 records with 2 read show 3. A positive count is shown as text and zero hides the badge. A
     * null list leaves the badge unchanged.
     */
    private void updateUnreadBadge(List<DiagnosisHistoryModel> diagnosisHistoryModels, BadgeView diagnosisBadge) {
        if (diagnosisHistoryModels != null) {
            int unreadCount = diagnosisHistoryModels.size();
            for (DiagnosisHistoryModel model : diagnosisHistoryModels) {
                if (model.getIsRead() == DiagnosisReadStatus.hasRead.ordinal()) {
                    unreadCount--;
                }
            }
            if (unreadCount > 0) {
                diagnosisBadge.setText(String.valueOf(unreadCount));
                diagnosisBadge.setVisibility(View.VISIBLE);
            } else {
                diagnosisBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server for up to 200 records in one page through a pageSize query entry, using a
     * converter specific to diagnosis results. The request runs on the AsyncTask thread pool and
     * the callbacks run on the main thread. saveMedicalRecords is therefore entered from the main
     * thread and moves the database work off it again.
     */
    private void loadMedicalRecords(final long personId, final BadgeView diagnosisBadge) {

        Map<String, Object> maps = new HashMap<>();
        maps.put("pageSize", 200);
        new RestAdapterBuilder(true).setConverter(DiagnosisResultTypeConverter.getGsonConverter())
                .build()
                .create(RsAPI.class).getMedicalRecords(personId, maps)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(ArchivePageFragment.this) {

                    @Override
                    public void onSuccess(Object data) {
                        // The payload is cast unchecked to the record list. The badge is updated
                        // only after the records are saved.
                        List<DiagnosisHistoryModel> list = (List) data;
                        handleRecords(list);
                    }

                    public void handleRecords(final List<DiagnosisHistoryModel> list) {
                        Ln.d(list);
                        ArchivePageFragment.this.saveMedicalRecords(personId, list, diagnosisBadge);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base class handles the error first. An error without a message shows
                        // no toast.
                        if (e != null && e.getMessage() != null) {
                            UIUtils.showToast(ArchivePageFragment.this.getActivity(), e.getMessage());
                        }
                    }

                    @Override
                    public void onFinally(Throwable e) {
                        super.onFinally(e);
                    }
                });
    }

    /**
     * Writes each record with createOrUpdate on a worker thread. A record that fails is logged and
     * skipped, so the rest are still written. After the loop it re-reads all records for the
     * person and updates the badge on the UI thread. With no DAO it completes at once, without
     * saving or touching the badge. subscribe is called with no handlers, so the emitted value is
     * discarded.
     */
    private void saveMedicalRecords(final long personId, final List<DiagnosisHistoryModel> models, final BadgeView recordBadge) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                runSave((Subscriber<? super Object>) o);
            }

            public void runSave(Subscriber<? super Object> o) {
                if (ArchivePageFragment.this.historyDao == null) {
                    o.onCompleted();
                    return;
                }
                for (DiagnosisHistoryModel data : models) {
                    try {
                        ArchivePageFragment.this.historyDao.createOrUpdate(data);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Ln.e(e);
                    }
                }
                // getActivity returns null once the fragment is detached, so in that case the
                // badge update is skipped rather than posted.
                if (recordBadge != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUnreadBadge(historyDao.getModels(personId), recordBadge);
                        }
                    });
                }
                o.onNext(1);
                o.onCompleted();
            }


        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Labels the slot by data type; any type other than weight or height is taken as the third
     * measure. A value of -1 means not yet recorded: only the pending text is set, and the time
     * and grade image keep their layout state. Times are held in seconds.
     */
    private void bindGrowthItem(View view0, GrowthRecord record, PersonInfo personInfo) {
        TextView growthTitle = (TextView) view0.findViewById(R.id.growth_item_title);
        view0.setVisibility(View.VISIBLE);
        if (record.getDataType() == CollectedDataType.WEIGHT.ordinal()) {
            growthTitle.setText("体重");
        } else if (record.getDataType() == CollectedDataType.HEIGHT.ordinal()) {
            growthTitle.setText("身长");
        } else {
            growthTitle.setText("头围");
        }
        TextView growthValue = (TextView) view0.findViewById(R.id.growth_item_value);
        if (record.getValue() == -1) {
            growthValue.setText("待记录");
        } else {
            TextView growthTime = (TextView) view0.findViewById(R.id.growth_item_time);
            growthTime.setText(DateUtils.formatShortDate(record.getCreateTime() * 1000L));
            growthTime.setVisibility(View.VISIBLE);
            growthValue.setText(String.valueOf(record.getPresentedValueForArchive()));
            ImageView imgGrade = (ImageView) view0.findViewById(R.id.img_grade);
            String gradeStr = record.getGradeStr();
            // For life stage 2 the grade image is hidden once the current calendar year is at
            // least the birth year plus 3. Only years are compared, so a child born late in year Y
            // loses the grade from the start of year Y+3. The icon is still chosen from the grade
            // text in either case.
            if (personInfo.getLifeStage() == 2) {
                //宝宝超过3岁不予评级
                Calendar currDate = Calendar.getInstance();
                Calendar birthDate = Calendar.getInstance();
                birthDate.setTimeInMillis(personInfo.getBirth() * 1000L);
                if (currDate.get(Calendar.YEAR) >= (birthDate.get(Calendar.YEAR) + 3)) {
                    imgGrade.setVisibility(View.GONE);
                } else {
                    imgGrade.setVisibility(View.VISIBLE);
                }
                if (gradeStr.equals("偏低") || gradeStr.equals("严重偏低")) {
                    imgGrade.setImageResource(R.drawable.ic_lower);
                } else if (gradeStr.equals("偏高") || gradeStr.equals("严重偏高")) {
                    imgGrade.setImageResource(R.drawable.ic_higher);
                } else {
                    imgGrade.setImageResource(R.drawable.ic_good);
                }
            } else {
                // Other stages show a grade only when the person's status equals 1; any other
                // status hides it.
                if (personInfo.getStatus() == 1) {
                    if (gradeStr.equals("偏低") || gradeStr.equals("严重偏低")) {
                        imgGrade.setImageResource(R.drawable.ic_lower);
                    } else if (gradeStr.equals("偏高") || gradeStr.equals("严重偏高")) {
                        imgGrade.setImageResource(R.drawable.ic_higher);
                    } else {
                        imgGrade.setImageResource(R.drawable.ic_good);
                    }
                    imgGrade.setVisibility(View.VISIBLE);
                } else {
                    imgGrade.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Two titles get their own background drawables. Every title gets the same padding, given in
     * raw pixels rather than dp.
     */
    private void setSectionTitle(View item, String title) {
        TextView tvTitle = (TextView) item.findViewById(R.id.title);
        tvTitle.setText(title);
        if (title.contains("发育评估")) {
            tvTitle.setBackgroundResource(R.drawable.ic_file_green);
        }
        if (title.contains("孕育情况")) {
            tvTitle.setBackgroundResource(R.drawable.ic_file_pink);
        }
        tvTitle.setPadding(15, 0, 15, 0);
    }

    /**
     * Returns a plain base presenter; onDataChanged above is empty and does nothing.
     */
    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }
}
