/*
 * Builds a row from the view_general_discloser layout with a title, a subtitle, a disclosure image
 * and an optional icon. The constructor reads attribute values into fields, and onFinishInflate
 * copies them onto the child views after XML inflation. The view-touching setters below require
 * that step to have run. A badge is created lazily, shared by both badge methods and attached to
 * the subtitle view to show a text or a small dot.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;

public class GeneralDisclosureView extends LinearLayout {

    private String title;
    private TextView titleView;
    private String subTitle;
    private TextView subtitleView;

    private BadgeView newMessageBadge;
    private ImageView disclosureView;
    private ImageView iconView;

    private int subTitleColor;
    private int titleColor;

    private Drawable iconDrawable;

    public GeneralDisclosureView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public ImageView getIcon() {
        return this.iconView;
    }

    public GeneralDisclosureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public GeneralDisclosureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {

        // Inflates the children directly into this LinearLayout before the attributes are read.
        // They are bound to fields only later, in onFinishInflate.
        View.inflate(getContext(), R.layout.view_general_discloser, this);

        // load the styled attributes and set their properties
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GeneralDisclosureView, defStyle, 0);

        title = typedArray.getString(R.styleable.GeneralDisclosureView_gdv_title);
        subTitle = typedArray.getString(R.styleable.GeneralDisclosureView_gdv_subTitle);

        // Colors fall back to the T3 and T1 color resources when the attributes are absent.
        subTitleColor = typedArray.getColor(R.styleable.GeneralDisclosureView_gdv_subTitleColor,
                getResources().getColor(R.color.T3));
        titleColor = typedArray.getColor(R.styleable.GeneralDisclosureView_gdv_titleColor,
                getResources().getColor(R.color.T1));

        iconDrawable = typedArray.getDrawable(R.styleable.GeneralDisclosureView_gdv_icon);

        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        disclosureView = (ImageView) findViewById(R.id.iv_disclosure);
        iconView = (ImageView) findViewById(R.id.iv_ic);

        titleView.setText(title);
        subtitleView.setText(subTitle);

        titleView.setTextColor(titleColor);
        subtitleView.setTextColor(subTitleColor);

        // A missing icon attribute hides the icon with GONE, so it takes no space in the row.
        if (iconDrawable == null){
            iconView.setVisibility(GONE);
        }else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        }
}

    ///////////////////////////////////////////////////////////////////////////
    // GETTER/SETTER
    ///////////////////////////////////////////////////////////////////////////
    public String getTitle() {
        // Returns the stored field, meaning the attribute value or the last setTitle argument, not
        // text read back from the view.
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        this.subtitleView.setText(subTitle);
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        this.subtitleView.setTextColor(subTitleColor);
    }

    public TextView getTvTitle() {
        return this.titleView;
    }

    public TextView getTvSubTitle() {
        return this.subtitleView;
    }

    /**
     * Creates the badge on first use and reuses it afterwards. Each call re-targets it to the
     * subtitle and sets right-center gravity, a right margin of 10 and the given text.
     */
    public void setNewMessageDot(String newMessage){
        if (newMessageBadge == null) {
            newMessageBadge = new BadgeView(getContext());
        }
        newMessageBadge.setTargetView(subtitleView);
        newMessageBadge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        newMessageBadge.setBadgeMargin(0, 0, 10, 0); // 组件内部位移
        newMessageBadge.setText(newMessage);
    }

    public void setNotifyNewDot(int status){
        // Acts only on the three View visibility constants and ignores any other value. The badge
        // gets empty text, a small text size, padding and a round background so that it shows as a
        // dot.
        if (GONE == status || VISIBLE == status ||INVISIBLE == status){
            if (newMessageBadge == null) {
                newMessageBadge = new BadgeView(getContext());
            }

            newMessageBadge.setTargetView(subtitleView);
            newMessageBadge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // The padding, background and text size set here stay on the shared badge. A later
            // setNewMessageDot call keeps them and changes only the target, gravity, margin and
            // text.
            newMessageBadge.setPadding(6, 6, 6, 6);
            newMessageBadge.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_round_dp2_badge));
            newMessageBadge.setText("");
            newMessageBadge.setTextSize(3.0f);
            newMessageBadge.setVisibility(status);
        }
    }
}
