/*
 * Shows one to-do as a row with a checkbox, its time and its content, styled as done or pending.
 * The constructor fills the texts and calls setCheck from the to-do's status; setCheck changes
 * only the look and the checkbox, not the stored to-do.
 */
package com.norvanor.bethune.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.TodoStatusEnum;
import com.norvanor.bethune.data.model.Todo;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.widget.StrokeTextView;

public class TodoItemView extends LinearLayout {

    private StrokeTextView timeView;
    private StrokeTextView contentView;
    private CheckBox statusCheckBox;
    private Todo todo;

    public TodoItemView(Context context, Todo aTodo) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.todo_item, this);
        statusCheckBox = (CheckBox) findViewById(R.id.todoStatusCb);
        timeView = (StrokeTextView) findViewById(R.id.todoTimeTv);
        contentView = (StrokeTextView) findViewById(R.id.todoContentTv);
        todo = aTodo;
        // Time shows as month-day and 24-hour hour:minute.
        timeView.setText(DateUtils.formatWithPattern(DateUtils.toDate(todo.getTime()), "MM-dd HH:mm"));
        contentView.setText(todo.getContent());
        // Only FINISH starts checked; every other status shows as pending.
        TodoStatusEnum status = TodoStatusEnum.fromOrdinal(aTodo.getStatus());
        if (status == TodoStatusEnum.FINISH) {
            setCheck(true);
        } else {
            setCheck(false);
        }
    }

    /** 设置是否显示为选中状态，以及显示文本的颜色等相关设置 */
    public void setCheck(boolean ischecked) {
        // Checked greys both texts and draws their strike lines; unchecked shows the time in red
        // and the content in black, with no lines.
        statusCheckBox.setChecked(ischecked);
        if (ischecked) {
            timeView.setTextColor(getResources().getColor(R.color.text_grey));
            timeView.setShowStrokeLine(true);
            contentView.setTextColor(getResources().getColor(R.color.text_grey));
            contentView.setShowStrokeLine(true);
        } else {
            timeView.setTextColor(getResources().getColor(R.color.text_red));
            timeView.setShowStrokeLine(false);
            contentView.setTextColor(getResources().getColor(R.color.black));
            contentView.setShowStrokeLine(false);
        }
    }

    public Todo getTodo() {
        return todo;
    }

    /**
     * Replaces the stored to-do without refreshing the time, content or checkbox.
     */
    public void setTodo(Todo todo) {
        this.todo = todo;
    }
}
