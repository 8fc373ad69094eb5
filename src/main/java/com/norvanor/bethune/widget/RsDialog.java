/*
 * Shows a message dialog with a title, a message and two text buttons, configured through chained
 * setters that return the dialog. Setters store each value in a field and also push it to the view
 * when onCreate has already created it. onCreate applies whatever was stored, so setters work both
 * before and after show. A button click goes to its registered listener with this dialog as the
 * argument, and the dialog itself never dismisses on a click.
 */
package com.norvanor.bethune.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvanor.bethune.R;

/**
 * AlertDialog类.<br>
 * 自定义简单消息框,消息框击事件侦听接口.
 *
 */
public class RsDialog extends Dialog implements View.OnClickListener {

    private TextView positiveButton, negativeButton, titleView, contentView;
    /**
     * Held in fields so setters may run before the views exist; the button texts start with the
     * defaults given here.
     */
    private String title, content, negativeText = "取消", positiveText = "确定";
    private int negativeVisibility = View.VISIBLE;
    /**
     * Either may be null, in which case clicking that button does nothing.
     */
    private OnClickListener negativeListener, positiveListener;

    protected RsDialog(Context context, int theme) {
        super(context, theme);
    }

    public RsDialog(Context context) {
        // Theme 0 lets Dialog use the context's default dialog theme.
        this(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content to the window.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rs);
        negativeButton = (TextView) findViewById(R.id.btn_negative);
        positiveButton = (TextView) findViewById(R.id.btn_positive);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

        // Applies values stored by setters called before creation; setters called later update the
        // views directly.
        negativeButton.setVisibility(negativeVisibility);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        titleView.setText(title);
        contentView.setText(content);
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
    }

    /**
     * 设置左侧按钮点击事件
     *
     * @return this dialog
     */
    public RsDialog setNegativeListener(OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /**
     * 设置右侧按钮点击事件
     *
     * @return this dialog
     */
    public RsDialog setPositiveListener(OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     * @return this dialog
     */
    public RsDialog setTitleText(String title) {
        this.title = title;
        // titleView is null until onCreate, so before then the title is only stored and onCreate
        // shows it.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * 设置消息内容
     *
     * @param content 内容
     * @return this dialog
     */
    public RsDialog setContentText(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    /**
     * 设置左侧按钮是否显示
     *
     * @param visibility 显示状态
     * @return this dialog
     */
    public RsDialog setNegativeVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE also frees the button's space in
        // the layout.
        this.negativeVisibility = visibility;
        if (negativeButton != null) {
            negativeButton.setVisibility(visibility);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled, and dismiss is not called here, so a listener that
        // should close the dialog must call dismiss on the dialog it receives.
        switch (v.getId()) {
            case R.id.btn_positive:
                if (positiveListener != null) {
                    positiveListener.onClick(this);
                }
                break;
            case R.id.btn_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(this);
                }
                break;
        }
    }

    /**
     * Receives the dialog itself so the listener can dismiss it or read its state.
     */
    public interface OnClickListener {

        public abstract void onClick(RsDialog dialog);

    }

}
