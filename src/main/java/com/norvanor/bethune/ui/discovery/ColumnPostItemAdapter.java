/*
 * List adapter that renders Post items as rows with a title, a time label chosen by the post's
 * type, and an optional title image. getView reuses recycled rows through a ButterKnife-bound
 * holder stored as the view's tag. Each row click builds the post's blog URL with BlogUrl and
 * opens BlogDetailWebActivity.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsBaseAdapter;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.PregnantUtils;
import com.norvanor.bethune.utils.StringUtils;

public class ColumnPostItemAdapter extends RsBaseAdapter<Post> {
    private LayoutInflater inflater;
    /**
     * Kept so row clicks can start BlogDetailWebActivity.
     */
    private Context context;

    static class PostItemViewHolder {
        @InjectView(R.id.tv_post_title)
        TextView tvPostTitle;
        @InjectView(R.id.iv_title_img)
        ImageView ivTitleImage;
        @InjectView(R.id.tv_post_column)
        TextView tvFriendlyTime;

        public PostItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public ColumnPostItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostItemViewHolder holder;
        // A recycled row already carries the holder that was set as its tag when it was first
        // inflated, so its views are not looked up again.
        if (convertView != null) {
            holder = (PostItemViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_post, parent, false);
            holder = new PostItemViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Declared final so the click listener below can capture this row's post.
        final Post post = getItem(position);
        holder.tvPostTitle.setText(post.getTitle());

        holder.tvFriendlyTime.setText(formatFriendlyTime(post.getType(), post.getStartDay()));

        // Visibility is set in both branches because a recycled row may still hold the state of
        // the post it showed before.
        if (StringUtils.isEmpty(post.getTitleImage())) {
            holder.ivTitleImage.setVisibility(View.GONE);
        } else {
            holder.ivTitleImage.setVisibility(View.VISIBLE);

            ImageUtils.displayImageDefault(holder.ivTitleImage, post.getTitleImage());
        }

        // A new listener replaces the old one on each bind, so a recycled row opens the post it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BlogUrl blogUrl = new BlogUrl();
                BlogDetailWebActivity.start(context, blogUrl.buildUrl(post));
            }
        });
        return convertView;
    }

    /**
     * Chooses the label by type range. Types 1–99 and 101–199 use formatWeeksAndDays, and 200–299
     * use formatYearsMonthsDays. Anything else, including exactly 100 or 0, shows today's date
     * from the current time rather than startDay.
     */
    private String formatFriendlyTime(int type, long startDay) {
        String result;
        if (type > 0 && type < 100) {

            result = PregnantUtils.formatWeeksAndDays(startDay);

        } else if (type > 100 && type < 200) {

            result = PregnantUtils.formatWeeksAndDays(startDay);

        } else if (type >= 200 && type < 300) {

            result = PregnantUtils.formatYearsMonthsDays(startDay);

        } else {

            result = DateUtils.formatDate(System.currentTimeMillis());
        }

        return result;
    }
}
