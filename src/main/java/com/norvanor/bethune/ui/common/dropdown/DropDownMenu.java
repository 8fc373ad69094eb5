/*
 * A vertical drop-down menu widget: a header bar holding a row of column radio buttons and a title
 * tab, a 1 dp divider, and a content area where a tinted mask lies under a scrollable list of
 * caller-supplied views. The constructor builds only the empty frame from XML attributes.
 * setDropDownMenu must then run once to fill in the header and content, and rebuildColumns,
 * replaceContent, showMenu and hideMenu all depend on the views it creates. Tapping the title tab
 * toggles the menu and tapping the mask closes it. Tapping a column button reports that button's
 * type and text to the registered callback. Showing and hiding swap the header between its
 * horizontal scroll area and its text view, and flip the arrow on the first title tab.
 */
package com.norvanor.bethune.ui.common.dropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * 顶部菜单 包括： 1.头部按钮 2.菜单 3.遮罩
 */
@SuppressWarnings("deprecation")
public class DropDownMenu extends LinearLayout implements onColumnChanged {

    /**
     * Assigned in setDropDownMenu from the inflated header and null before that. Each button in it
     * has an id and a tag equal to its column type.
     */
    RadioGroup radioGroup;

    private int selectedTextColor = 0xFFCCCCCC;
    private int normalTextColor = 0xFF890C85;

    private int headerTextColor = 0xFF111111;
    private int maskColor = 0x88888888;
    /**
     * Used as a pixel size: when the attribute is absent the default is 13 px, and addHeaderTitle
     * applies it with COMPLEX_UNIT_PX.
     */
    private int headerTextSize = 13;
    /**
     * Drawable resource ids from the ddm_arrowUpIcon and ddm_arrowDownIcon attributes. The up
     * arrow marks the open menu and the down arrow marks the closed one.
     */
    private int arrowUpIcon;
    private int arrowDownIcon;
    /**
     * Nothing in this class changes this flag from true, so setDropDownMenu leaves the menu and
     * mask showing.
     */
    private boolean menuVisible = true;

    /**
     * head的item内容
     */
    private LinearLayout headerLayout;
    /**
     * 头部菜单父布局
     */
    private RelativeLayout headerBar;
    /**
     * 内容控件父布局
     */
    private FrameLayout contentContainer;
    /**
     * Always child 1 of contentContainer, above the mask at 0. Its visibility is the open or
     * closed state that toggleMenu tests.
     */
    private ScrollView scrollView;
    /**
     * 阴影部分
     */
    private View maskView;
    /**
     * Optional; while it is null, column button clicks are ignored.
     */
    private OnHeaderClickListenerCallback headerClickCallback;
    /**
     * Titles and types pair by index. The defaults are three empty titles with types 1, 3 and 5.
     * setColumn must replace both before setDropDownMenu if it is to affect the first build.
     */
    String[] columnTitles = {"", "", ""};
    Integer[] columnTypes = {1, 3, 5};


    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads colors, text size and icons from the DropDownMenu styled attributes, keeping the field
     * values as fallbacks. It then stacks three children vertically: header bar at index 0,
     * divider at 1 and content container at 2.
     */
    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // get style from attribute view
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        int dividerColor = a.getColor(R.styleable.DropDownMenu_ddm_dividerColor, 0xFFCCCCCC);
        selectedTextColor = a.getColor(R.styleable.DropDownMenu_ddm_selectedTextColor, selectedTextColor);
        normalTextColor = a.getColor(R.styleable.DropDownMenu_ddm_normalTextColor, normalTextColor);
        headerTextColor = a.getColor(R.styleable.DropDownMenu_ddm_headerTextColor, headerTextColor);
        int headerBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddm_headerBackgroundColor, 0xFFFFFFFF);
        maskColor = a.getColor(R.styleable.DropDownMenu_ddm_maskColor, maskColor);
        headerTextSize = a.getDimensionPixelSize(R.styleable.DropDownMenu_ddm_headerTextSize, headerTextSize);
        arrowUpIcon = a.getResourceId(R.styleable.DropDownMenu_ddm_arrowUpIcon, arrowUpIcon);
        arrowDownIcon = a.getResourceId(R.styleable.DropDownMenu_ddm_arrowDownIcon, arrowDownIcon);
        // The TypedArray goes back to the shared pool, so every attribute read has to happen above
        // this line.
        a.recycle();
        // init view
        headerBar = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        headerBar.setBackgroundColor(headerBackgroundColor);
        headerBar.setLayoutParams(params);
        addView(headerBar, 0);

        // 1dp 细分割线
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1)));
        view.setBackgroundColor(dividerColor);
        addView(view, 1);

        // 内容容器，位于分割线下方
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);
    }

    /**
     * 重建
     */
    public void rebuildColumns(List<String> columnTitle, List<Integer> columnTypeList, int checkedId) {
        // Needs setDropDownMenu to have run, since radioGroup is null until then. It drops every
        // existing button and builds the new set; checkedId is a column type, or -1 for none.
        radioGroup.removeAllViews();
        addColumnButtons(columnTitle, columnTypeList, checkedId);
    }

    /**
     * Builds button i from columnTitle[i] and columnTypeList[i], so the type list must be at least
     * as long as the title list. Example: titles [A, B, C], types [1, 3, 5] and checkedId 3 give
     * buttons with ids 1, 3 and 5, with B checked.
     */
    private void addColumnButtons(List<String> columnTitle, List<Integer> columnTypeList, int checkedId) {
        for (int i = 0; i < columnTitle.size(); i++) {
            // Inflating with a null root drops the layout params from the XML, which is why they
            // are set explicitly below.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radio_button,
                    null);
            radioButton.setText(columnTitle.get(i));
            int type = columnTypeList.get(i);
            radioButton.setTag(type);
            // Using the type as the view id lets radioGroup.check(type) select the button for a
            // given column.
            radioButton.setId(type);
            radioButton.setBackgroundResource(R.drawable.round_button_6_radius);
            // Padding and the margins below are raw pixels, not dp.
            radioButton.setPadding(10, 3, 10, 5);
            // The MarginLayoutParams cast in the next step holds because RadioGroup.LayoutParams
            // derives from it.
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            ((MarginLayoutParams) radioButton.getLayoutParams()).setMargins(10, 3, 10, 8);
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the column type stored at build time.
                    int columnId = (Integer) view.getTag();
                    String text = ((RadioButton) view).getText().toString();
                    notifyHeaderClick(columnId, text);
                }
            });
            radioGroup.setOrientation(HORIZONTAL);
            radioGroup.addView(radioButton);
        }
        // With -1, no button is checked. Otherwise any earlier selection is cleared, then the
        // button whose id equals checkedId is checked.
        if (checkedId != -1) {
            radioGroup.clearCheck();
            radioGroup.check(checkedId);
        }

    }

    /**
     * Stores the arrays without copying them. Only setDropDownMenu reads them, so calling this
     * afterwards leaves the built buttons unchanged; rebuildColumns takes its own lists instead.
     */
    public void setColumn(String[] columnTitles, Integer[] columnTypes) {
        this.columnTitles = columnTitles;
        this.columnTypes = columnTypes;
    }


    /**
     * 初始化并设置内容
     */
    public void setDropDownMenu(@NonNull List<String> mHeaderTitleList, @NonNull List<View> mContentViewList) {
        // Expects a single call, because a second one adds another header layout to headerBar and
        // another mask and scroll view to contentContainer. It builds the column buttons from
        // columnTitles and columnTypes with none checked, and places the header at the start of
        // headerBar.
        headerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.drop_down_menu_header, null);
        radioGroup = (RadioGroup) headerLayout.findViewById(R.id.rg_column);
        addColumnButtons(Arrays.asList(columnTitles), Arrays.asList(columnTypes), -1);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_START and ALIGN_PARENT_END exist from API 17; older devices get LEFT and
        // RIGHT instead.
        if (Build.VERSION.SDK_INT >= 17)
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        else
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // headerLayout becomes child 0 of headerBar, so the first title tab added next is child 1,
        // the view whose arrow showMenu and hideMenu change.
        headerBar.addView(headerLayout, layoutParam);
        for (int i = 0; i < mHeaderTitleList.size(); i++) {
            addHeaderTitle(mHeaderTitleList, i);
        }

        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        // At index 0 the mask draws beneath the scroll view added at index 1 and covers the whole
        // container around it.
        contentContainer.addView(maskView, 0);
        maskView.setVisibility(menuVisible?VISIBLE:GONE);

        scrollView = new ScrollView(getContext());
        // A ScrollView takes one direct child, so all content views go inside a single vertical
        // layout.
        LinearLayout layout = wrapInLayout(mContentViewList);

        scrollView.setVisibility(menuVisible?VISIBLE:GONE);
        scrollView.addView(layout);
        contentContainer.addView(scrollView, 1);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Sets the open header state like showMenu, but without animation or the analytics event.
        // It needs at least one header title, so that headerBar child 1 is a TextView.
        if(menuVisible){
            headerLayout.findViewById(R.id.horizontal_scroll_view).setVisibility(GONE);
            headerLayout.findViewById(R.id.text).setVisibility(VISIBLE);
            ((TextView)headerBar.getChildAt(1)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(arrowUpIcon), null);
        }
    }

    private void notifyHeaderClick(int columnId, String text){
        if(headerClickCallback!=null)
            headerClickCallback.onHeaderClick(columnId, text);
    }

    /**
     * Gives each content view full width and wrapped height, overwriting any params it carried,
     * and adds the views in list order. An empty list yields an empty layout.
     */
    private LinearLayout wrapInLayout(@NonNull List<View> mContentViewList) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < mContentViewList.size(); i++) {
            mContentViewList.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            layout.addView(mContentViewList.get(i), i);
        }
        return layout;
    }

    /**
     * 更换内容
     */
    public void replaceContent(@NonNull List<View> contentViewList) {
        // Takes the scroll view out of index 1, swaps its single child, and puts it back at index
        // 1 so the mask stays underneath. Visibility is untouched, so an open menu shows the new
        // content at once.
        contentContainer.removeViewAt(1);
        scrollView.removeAllViews();
        LinearLayout layout = wrapInLayout(contentViewList);
        scrollView.addView(layout);
        contentContainer.addView(scrollView, 1);
    }

    /**
     * Creates one single-line title tab, ellipsized at the end, with the down arrow after the
     * text; tapping it toggles the menu. It is aligned to the end of headerBar with a 20 px right
     * margin.
     */
    private void addHeaderTitle(@NonNull List<String> mHeaderTitleList, int position) {
        TextView tab = new TextView(getContext());
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.END);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
        tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setTextColor(headerTextColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(arrowDownIcon), null);
        tab.setText(mHeaderTitleList.get(position));
        tab.setPadding(dpToPx(4), dpToPx(5), dpToPx(4), dpToPx(5));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= 17)
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        params.setMargins(0, 0, 20, 0);
        headerBar.addView(tab, params);

    }

    /**
     * 切换菜单的显示与隐藏
     *
     */
    private void toggleMenu() {

        // GONE means closed; any other visibility is treated as open.
        if (scrollView.getVisibility() == GONE) {
            showMenu();
        } else {
            hideMenu();
        }
    }

    public void showMenu() {

        // Logs an analytics event each time the menu opens, including through toggleMenu.
        MobclickAgent.onEvent(getContext(), MobileEvent.DISCOVERY_THIRDMENU_EXTEND.name());

        // 显示菜单
        scrollView.setVisibility(VISIBLE);
        scrollView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));

        // 显示遮罩
        maskView.setVisibility(VISIBLE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));

        // Switches the header to its text view and points the arrow of the first title tab up.
        headerLayout.findViewById(R.id.horizontal_scroll_view).setVisibility(GONE);
        headerLayout.findViewById(R.id.text).setVisibility(VISIBLE);
        ((TextView)headerBar.getChildAt(1)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(arrowUpIcon), null);
    }

    /**
     * Mirror of showMenu, without the analytics event. It reveals the header's horizontal scroll
     * area again and points the arrow down.
     */
    public void hideMenu() {

        // 菜单退出
        scrollView.setVisibility(GONE);
        scrollView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));

        // 背景退出
        maskView.setVisibility(GONE);
        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));

        // tab文字退出
        headerLayout.findViewById(R.id.horizontal_scroll_view).setVisibility(VISIBLE);
        headerLayout.findViewById(R.id.text).setVisibility(GONE);
        ((TextView)headerBar.getChildAt(1)).setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(arrowDownIcon), null);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 1.5, 5 dp gives 7.5
        // + 0.5 = 8 and 1 dp gives 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public void setTagClickCallback(OnHeaderClickListenerCallback callback) {
        headerClickCallback = callback;
    }

    /**
     * Receives the column type stored in the button tag and the button's text.
     */
    public static interface OnHeaderClickListenerCallback {
        void onHeaderClick(int columnId, String columnName);
    }
}
