/*
 * Adapts Post items into list rows, each showing a title, column label, source icon, outline,
 * title image and a hot/new badge. Rows are reused through a view holder stored in the view's tag.
 * Tapping a row logs an analytics event and opens the post's blog URL in BlogDetailWebActivity.
 * The context must be an Activity because the click handler casts it.
 */
package com.norvanor.bethune.ui.discovery;

import android.app.Activity;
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
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class PostItemAdapter extends RsBaseAdapter<Post> {

    private Context context;
    private LayoutInflater inflater;
    private PostDetailActivity.PostSource source = PostDetailActivity.PostSource.Unknown;

    public PostItemAdapter(Context context, PostDetailActivity.PostSource postSource) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.source = postSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PostItemViewHolder holder;

        // A recycled row already carries its holder in its tag. A new row is inflated, bound once,
        // and tagged.
        if (convertView != null) {
            holder = (PostItemViewHolder)convertView.getTag();
        }
        else {
            convertView = inflater.inflate(R.layout.item_post, parent, false);
            holder = new PostItemViewHolder(convertView);

            convertView.setTag(holder);
        }
        final Post post = getItem(position);
        // Every post shown here gets sendFrom set to 4, overwriting any earlier value, before its
        // URL is built on click.
        post.setSendFrom(4);


        holder.tvPostTitle.setText(post.getTitle());
        holder.tvPostColumn.setText(post.getArticleTypeStr() + "  ");

        if (!StringUtils.isEmpty(post.getSourceUrlIcon())) {
            ImageUtils.displayImageDefault(holder.imgSourceUrl, post.getSourceUrlIcon());
        }
        else {
            // Clears the icon so a recycled row does not keep the previous post's image.
            holder.imgSourceUrl.setImageDrawable(null);
        }

        if(post.getThumbnail() != null) {
            holder.tvOutline.setText(post.getThumbnail().trim());
        }
        else {
            // Empties the outline for the same reason, since the row may be reused.
            holder.tvOutline.setText("");
        }

        if (StringUtils.isEmpty(post.getTitleImage())) {
            holder.ivTitleImage.setVisibility(View.GONE);
        }
        else {
            holder.ivTitleImage.setVisibility(View.VISIBLE);
            ImageUtils.displayImageDefault(holder.ivTitleImage, post.getTitleImage());
        }

        // Hot wins over new, and both show the same icon. The badge is hidden first and shown
        // again only when isNew is 1, so recycled rows reset.
        if (post.getIsHot() == 1) {
            holder.imgHotNew.setImageResource(R.drawable.ic_explore_recommend);
            holder.imgHotNew.setVisibility(View.VISIBLE);
        }
        else{
            holder.imgHotNew.setVisibility(View.GONE);
            if(post.getIsNew() == 1) {
                holder.imgHotNew.setImageResource(R.drawable.ic_explore_recommend);
                holder.imgHotNew.setVisibility(View.VISIBLE);
            }
        }

        // A fresh listener on each bind replaces the old one and captures this position's post.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.DISCOVERY_INDEX_VIEW_BLOG.name());

                BlogUrl blogUrl = new BlogUrl();
                BlogDetailWebActivity.startWithTitle((Activity)context, blogUrl.buildUrl(post), null);
            }
        });

        return convertView;
    }

    /**
     * The row holder; ButterKnife fills its fields from the row view in the constructor.
     */
    static class PostItemViewHolder {
        @InjectView(R.id.tv_post_title) TextView tvPostTitle;
        @InjectView(R.id.tv_post_column) TextView tvPostColumn;
        @InjectView(R.id.iv_title_img) ImageView ivTitleImage;
        @InjectView(R.id.search_outline) TextView tvOutline;
        @InjectView(R.id.page_more) TextView tvPageMore;
        @InjectView(R.id.img_source_url) ImageView imgSourceUrl;
        @InjectView(R.id.img_hotnew) ImageView imgHotNew;

        public PostItemViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
