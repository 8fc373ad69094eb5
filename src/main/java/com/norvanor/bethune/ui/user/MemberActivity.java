/*
 * Shows the user's membership state and three pages, visitor, normal and VIP, in a swipeable pager
 * with tabs. onCreate reads the cached summary, user and companion, then sets the title text, the
 * upgrade and bind-phone buttons, the indicator icons and the remaining-count area. After that,
 * setupViewPager builds the pages. Tapping any of the three indicator groups jumps to its page.
 * While the pager scrolls, updateVisitorPage, updateNormalPage or updateVipPage reapplies the
 * icons, button visibility and colours for the page in view. A static field holds the live
 * instance from the end of onCreate until onDestroy.
 */
package com.norvanor.bethune.ui.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.Companion;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.data.vo.UserPay;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.ui.payment.ChooseVipPackageActivity;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberActivity extends MVPBaseActivity implements View.OnClickListener {

    /**
     * The bound fields are package-private because the view injector in this package assigns them
     * directly. Making them private would break binding.
     */
    @InjectView(R.id.member_nophone_day)
    TextView memNophoneDay;

    @InjectView(R.id.member_nophone_deadline)
    TextView memNophoneDeadLine;

    @InjectView(R.id.ll_member_deadline)
    LinearLayout llMemberDeadline;

    @InjectView(R.id.nophoneContainer1)
    RadioButton nophoneContainer1;

    @InjectView(R.id.nophoneContainer2)
    RadioButton nophoneContainer2;

    @InjectView(R.id.nophoneContainer3)
    RadioButton nophoneContainer3;

    @InjectView(R.id.left_time_container)
    View leftTimeContainer;

    @InjectView(R.id.consult_container)
    View consultContainer;

    @InjectView(R.id.menu_text_name)
    TextView menuTextName;

    @InjectView(R.id.personal_disease_viewpager)
    ViewPager viewPager;

    @InjectView(R.id.personal_disease_tab)
    TabLayout tabLayout;

    @InjectView(R.id.back_img)
    ImageView backImg;

    @InjectView(R.id.up_to_vip)
    Button upToVip;
    @InjectView(R.id.back_toolbar)
    View backToolbar;

    @InjectView(R.id.up_to_bindphone)
    Button upToBindPhone;

    @InjectView(R.id.nophoneContainer1View)
    View nophoneContainer1View;

    @InjectView(R.id.nophoneContainer2View)
    View nophoneContainer2View;

    @InjectView(R.id.nophoneContainer3View)
    View nophoneContainer3View;

    @InjectView(R.id.nophoneContainer1Text)
    View nophoneContainer1Text;

    @InjectView(R.id.nophoneContainer2Text)
    View nophoneContainer2Text;

    @InjectView(R.id.nophoneContainer3Text)
    View nophoneContainer3Text;

    @InjectView(R.id.tv_sevice_type)
    TextView tvServiceType;

    /**
     * These are read once in onCreate from the cache and the user manager. They are not refreshed
     * while the screen stays open.
     */
    private UserSummary userSummary;
    private UserPay userPay;
    private User user;

    /**
     * This is the intent extra key for the page to open on. Its value becomes initialPage.
     */
    private static String clickDataTypeExtra = "CLICKDATATYPE";
    /**
     * These status codes are compared against UserSummary.getUserStatus(). Any other value falls
     * outside the NONE and PENDING branches of the page updaters, which then leave the first two
     * indicator icons unchanged.
     */
    public static int STATUS_NONE = 0;
    public static int STATUS_PENDING = 1;
    public static int STATUS_ACTIVE = 2;

    /**
     * This points at the instance that is showing. It is set at the end of onCreate and cleared in
     * onDestroy only if it still refers to that instance.
     */
    public static MemberActivity currentActivity;
    /**
     * This is scratch storage for the drawable being applied in the page updaters. Each assignment
     * is used straight away.
     */
    private Drawable currentDrawable;
    private int initialPage = 0;

    private Companion companion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_nophone);
        // The extra defaults to 0, the visitor page, when it is absent.
        initialPage  = getIntent().getIntExtra(clickDataTypeExtra, 0);
        // Each tab is represented by a radio button, a graphic view and a text view, and all three
        // share this listener. onClick maps any of them to the same page.
        nophoneContainer1.setOnClickListener(this);
        nophoneContainer2.setOnClickListener(this);
        nophoneContainer3.setOnClickListener(this);

        nophoneContainer1View.setOnClickListener(this);
        nophoneContainer2View.setOnClickListener(this);
        nophoneContainer3View.setOnClickListener(this);

        nophoneContainer1Text.setOnClickListener(this);
        nophoneContainer2Text.setOnClickListener(this);
        nophoneContainer3Text.setOnClickListener(this);

        backImg.setOnClickListener(this);
        upToVip.setOnClickListener(this);
        upToBindPhone.setOnClickListener(this);
        menuTextName.setTextColor(getResources().getColor(R.color.white));
        companion = UserManager.getInstance().getCompanion2();
        // Any of these can be null. Only userSummary is checked below, and a null summary skips
        // all status styling while the pager is still built.
        userSummary = CacheUtils.uniqueInstance().get(UserSummary.class);
        user = UserManager.getInstance().getUser();
        userPay = CacheUtils.uniqueInstance().get(UserPay.class);
        Drawable normalDraw1 = getResources().getDrawable(R.drawable.img_statement_normal3);
        Drawable normalDraw = getResources().getDrawable(R.drawable.membernormal_select_no);
        Drawable normalDraw2 = getResources().getDrawable(R.drawable.membernophone_select_no);

        Drawable statusNormalDraw = getResources().getDrawable(R.drawable.membervip_select_ok);
        Drawable statusNormalNoPhone = getResources().getDrawable(R.drawable.membernophone_select_ok);
        if (userSummary != null) {
            // This is true when the user's phone string is empty, and it drives the no-phone text
            // and light colours below.
            boolean hasPhone = StringUtils.isEmpty(user.getPhone());

            // If the status is active with days left, the screen only sets the member title. The
            // block further down is then skipped, so the default indicators and layout stay as
            // they are.
            if (userSummary.getUserStatus() == STATUS_ACTIVE) {

                if (userSummary.getLeftDay() > 0) {
                    menuTextName.setText("青禾会员");

                } else {

                    // When the status is active but no days remain, the bind button shows for an
                    // empty phone and the upgrade button shows otherwise.
                    menuTextName.setText(hasPhone ? "未绑定手机" : "普通用户");
                    upToBindPhone.setVisibility(StringUtils.isEmpty(user.getPhone())? View.VISIBLE:View.GONE);
                    upToVip.setVisibility(StringUtils.isEmpty(user.getPhone())?View.GONE:View.VISIBLE);
                    nophoneContainer3.setButtonDrawable(statusNormalDraw);
                    // For non-pediatric companions both buttons are hidden whatever the earlier
                    // branch chose, so this check must come after those settings.
                    if(isPediatric() == false){
                        upToBindPhone.setVisibility(View.GONE);
                        upToVip.setVisibility(View.GONE);
                    }
                }
            } else {
                nophoneContainer3.setButtonDrawable(statusNormalDraw);
                menuTextName.setText(hasPhone ? "未绑定手机" : "普通用户");
                // An empty phone gets the light background on the remaining-time area here, and
                // the block below may set it again.
                if (hasPhone) {
                    leftTimeContainer.setBackgroundColor(getResources().getColor(R.color.light_text));

                }
                upToBindPhone.setVisibility(View.GONE);
                upToVip.setVisibility(View.VISIBLE);
                if(isPediatric() == false){
                    upToBindPhone.setVisibility(View.GONE);
                    upToVip.setVisibility(View.GONE);
                }
            }

            // This runs for every case except an active status with days left. For example, with
            // status PENDING, 5 left and an empty phone, indicator 1 gets the no-phone selected
            // icon, the time area shows "5" and the deadline, and its background becomes
            // light_text.
            if (!(userSummary.getLeftDay() > 0 && userSummary.getUserStatus() == STATUS_ACTIVE)) {
                nophoneContainer1.setButtonDrawable(StringUtils.isEmpty(user.getPhone())?statusNormalNoPhone:normalDraw2);
                nophoneContainer2.setButtonDrawable(StringUtils.isEmpty(user.getPhone())?normalDraw:normalDraw1);
                // Exactly one of the remaining-time area and the consult area is visible, chosen
                // by whether any days remain.
                leftTimeContainer.setVisibility(hasLeftDay() ? View.VISIBLE : View.GONE);
                consultContainer.setVisibility(hasLeftDay() ? View.GONE : View.VISIBLE);

                if (hasLeftDay()) {
                    if(userSummary.getLeftDay() > 0){
                        memNophoneDay.setText(Integer.toString(userSummary.getLeftDay()));
                        tvServiceType.setText("剩余咨询次数(次)");
                        // The expiry value is multiplied by 1000 before DateUtils.formatDate
                        // formats it.
                        memNophoneDeadLine.setText(DateUtils.formatDate(userSummary.getExpireDate() * 1000) + "到期");
                    }
                    leftTimeContainer.setBackgroundColor(hasPhone?getResources().getColor(R.color.light_text):getResources().getColor(R.color.dark_text));
                } else {
                    consultContainer.setBackgroundColor(hasPhone?getResources().getColor(R.color.light_text):getResources().getColor(R.color.dark_text));

                }
            }
        }




        // The pager is built after the status styling. Its scroll callbacks then restyle the same
        // views for whichever page is in view.
        setupViewPager();
        currentActivity = this;
    }

    /**
     * 判断是否是儿科医生
     */
    private boolean isPediatric() {
        // The companion's major must equal "儿科" exactly. The isEmpty guard keeps equals from being
        // called on a null major.
        return companion != null && !TextUtils.isEmpty(companion.getMajor()) && companion.getMajor().equals("儿科");
    }


    private boolean hasLeftDay() {
        // This assumes userSummary is non-null. Its callers only reach it after that check.
        return userSummary.getLeftDay() > 0;
    }

    @Override
    public void onClick(View btn) {
        // Page indexes 0, 1 and 2 follow the order VISITOR, NORMAL, VIP that setupViewPager gives
        // the adapter.
        switch (btn.getId()) {
            case R.id.back_img:
                // super.onBackPressed is called directly, which has the same effect as the
                // override below because that override only delegates.
                super.onBackPressed();
                break;
            case R.id.nophoneContainer1View:
            case R.id.nophoneContainer1:
            case R.id.nophoneContainer1Text:
                viewPager.setCurrentItem(0);
                break;
            case R.id.nophoneContainer2View:
            case R.id.nophoneContainer2:
            case R.id.nophoneContainer2Text:
                viewPager.setCurrentItem(1);
                break;
            case R.id.nophoneContainer3View:
            case R.id.nophoneContainer3:
            case R.id.nophoneContainer3Text:
                viewPager.setCurrentItem(2);
                break;
            case R.id.up_to_vip:
                // An analytics event named after the enum constant is logged before the package
                // chooser opens.
                MobclickAgent.onEvent(this, MobileEvent.MEMBERSTATUS_UPTOVIP.name());
                ChooseVipPackageActivity.start(MemberActivity.this);
                break;
            case R.id.up_to_bindphone:
                Intent intent = new Intent(this, UserBasicInfoActivity.class);
                startActivity(intent);
                break;
            default:
                //do nothing
                break;
        }
    }


    public void setupViewPager() {

        // The list order fixes the page positions: VISITOR is 0, NORMAL is 1 and VIP is 2, which
        // match each kind's code.
        List<MemberKind> kinds = new ArrayList<>();
        kinds.addAll(Arrays.asList(MemberKind.VISITOR, MemberKind.NORMAL, MemberKind.VIP));
        VisitorMemberPagerAdapter adapter = new VisitorMemberPagerAdapter(getSupportFragmentManager(), kinds);
        viewPager.setAdapter(adapter);
        // The tabs take their titles from the adapter's getPageTitle, so the adapter must be set
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Restyling runs on every scroll frame. position is the leftmost page in view, so
                // partway between pages 1 and 2 the normal-page styling applies, and any index
                // above 1 uses the VIP styling.
                if (userSummary != null) {
                    if (position == 0) {
                        updateVisitorPage();
                    } else if (position == 1) {
                        updateNormalPage();
                    } else {
                        updateVipPage();
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager opens on the page from the intent extra. This is done after the listener is
        // attached.
        viewPager.setCurrentItem(initialPage);
    }

    private void updateVipPage() {
        // When the status is NONE or PENDING, indicators 1 and 2 get page-specific icons. Other
        // statuses keep their current icons, and only indicator 3 and the colours change.
        if(userSummary.getUserStatus() == STATUS_NONE){
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal3);
            nophoneContainer1.setButtonDrawable(currentDrawable);
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_normal2);
            nophoneContainer2.setButtonDrawable(currentDrawable);
        }else if(userSummary.getUserStatus() == STATUS_PENDING){
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_normal3);
            nophoneContainer2.setButtonDrawable(currentDrawable);
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal2);
            nophoneContainer1.setButtonDrawable(currentDrawable);
        }
        currentDrawable = getResources().getDrawable(R.drawable.img_statement_vip4);
        nophoneContainer3.setButtonDrawable(currentDrawable);
        setAllBackgroundColor(getResources().getColor(R.color.vip_organge));
        upToBindPhone.setVisibility(View.GONE);
        upToVip.setVisibility(View.VISIBLE);
        // On the VIP page the upgrade button shows only for a pediatric companion. The bind-phone
        // button is always hidden here.
        if(isPediatric() == false){
            upToBindPhone.setVisibility(View.GONE);
            upToVip.setVisibility(View.GONE);
        }
    }

    /**
     * This applies one colour to the count areas, both action buttons and the toolbar, so
     * switching pages recolours the whole header together.
     */
    private void setAllBackgroundColor(int color) {
        leftTimeContainer.setBackgroundColor(color);
        consultContainer.setBackgroundColor(color);
        upToVip.setBackgroundColor(color);
        upToBindPhone.setBackgroundColor(color);
        backToolbar.setBackgroundColor(color);
    }

    private void updateNormalPage() {
        // On the normal page a NONE status offers the bind-phone button. PENDING offers the
        // upgrade button only when no days are left.
        if(userSummary.getUserStatus() == STATUS_NONE){
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal3);
            nophoneContainer1.setButtonDrawable(currentDrawable);
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_normal4);
            nophoneContainer2.setButtonDrawable(currentDrawable);
            upToBindPhone.setVisibility(View.VISIBLE);
            upToVip.setVisibility(View.GONE);
            if(isPediatric() == false){
                upToBindPhone.setVisibility(View.GONE);
                upToVip.setVisibility(View.GONE);
            }
        }else if(userSummary.getUserStatus() == STATUS_PENDING){
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_normal1);
            nophoneContainer2.setButtonDrawable(currentDrawable);
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal2);
            nophoneContainer1.setButtonDrawable(currentDrawable);
            upToBindPhone.setVisibility(View.GONE);
            upToVip.setVisibility(userSummary.getLeftDay() > 0 ? View.GONE : View.VISIBLE);
            if(isPediatric() == false){
                upToBindPhone.setVisibility(View.GONE);
                upToVip.setVisibility(View.GONE);
            }
        }
        // The normal page and the visitor page use the same VIP indicator icon and differ only in
        // background colour.
        currentDrawable = getResources().getDrawable(R.drawable.img_statement_vip2);
        nophoneContainer3.setButtonDrawable(currentDrawable);
        setAllBackgroundColor(getResources().getColor(R.color.dark_text));
    }


    private void updateVisitorPage() {
        if(userSummary.getUserStatus() == STATUS_NONE){
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal1);
            nophoneContainer1.setButtonDrawable(currentDrawable);
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_normal2);
            nophoneContainer2.setButtonDrawable(currentDrawable);
        }else if(userSummary.getUserStatus() == STATUS_PENDING){
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_normal3);
            nophoneContainer2.setButtonDrawable(currentDrawable);
            currentDrawable = getResources().getDrawable(R.drawable.img_statement_abnormal4);
            nophoneContainer1.setButtonDrawable(currentDrawable);
        }

        // On the visitor page any remaining days hide both buttons. Otherwise only the bind-phone
        // button shows, and only for a pediatric companion.
        if (userSummary.getLeftDay() > 0) {
            upToBindPhone.setVisibility(View.GONE);
            upToVip.setVisibility(View.GONE);
        } else {
            upToBindPhone.setVisibility(View.VISIBLE);
            upToVip.setVisibility(View.GONE);
            if(isPediatric() == false){
                upToBindPhone.setVisibility(View.GONE);
                upToVip.setVisibility(View.GONE);
            }
        }
        currentDrawable = getResources().getDrawable(R.drawable.img_statement_vip2);
        nophoneContainer3.setButtonDrawable(currentDrawable);
        setAllBackgroundColor(getResources().getColor(R.color.light_text));
    }


    /**
     * This is a state-saving adapter that creates each page's fragment from its MemberKind on
     * demand. The list is copied in, so later changes to the caller's list do not alter the pages.
     */
    public class VisitorMemberPagerAdapter extends FragmentStatePagerAdapter {
        private List<MemberKind> kinds = new ArrayList<MemberKind>();

        public VisitorMemberPagerAdapter(FragmentManager fm, List<MemberKind> kinds) {
            super(fm);
            this.kinds.clear();
            this.kinds.addAll(kinds);
        }

        @Override
        public Fragment getItem(int position) {
            // A plain Fragment is the fallback, so UNKNOWN or any kind without a case gives a
            // blank page instead of null.
            Fragment fragment = new Fragment();
            if (kinds != null) {
                switch (kinds.get(position)) {
                    case VISITOR:
                        fragment = MemberVisitorFragment.newInstance(kinds.get(position));
                        break;
                    case NORMAL:
                        fragment = MemberNormalFragment.newInstance(kinds.get(position));
                        break;
                    case VIP:
                        fragment = MemberVipFragment.newInstance(kinds.get(position));
                        break;
                    default:
                        break;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab titles are the kinds' labels, such as "VIP" for the third page.
            return kinds.get(position).getLabel();
        }

        @Override
        public int getCount() {
            return kinds.size();
        }
    }

    @Override
    public MVPPresenter createPresenter() {
        // This screen does no presenter work, so the base presenter is enough.
        return new MVPBasePresenter();
    }

    public void onDataLoaded(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause is paired with onResume below so the analytics library can track time spent on
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The field is cleared only if it still points here. A newer instance that has already set
        // itself is not cleared by an older instance being destroyed.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
