/*
 * Shows a sectioned list of MatchDiscoveryListModel results that grows as addDiscoveryList appends
 * batches, using the position mapping in SectionedBaseAdapter. Each row shows a title, thumbnail
 * text, an icon and a hot/new badge, and tapping it builds a Post and opens it in
 * BlogDetailWebActivity. Section headers are bound but their texts are hidden, and the per-row
 * more link is hidden on every bind. After each addDiscoveryList the caller needs
 * notifyDataSetChanged so that the superclass drops its cached section and item counts.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.Post;
import com.norvanor.bethune.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMoreAdapter extends SectionedBaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Callback callback;
    private ArrayList<MatchDiscoveryListModel> discoveryList = new ArrayList<>();
    private List<DiscoveryDataInner> innerDataList;

    public interface Callback {

    }

    public SearchResultMoreAdapter(final Context context, Callback callback) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
        this.innerDataList = new ArrayList<>();
    }

    /**
     * While the adapter holds no sections, it keeps the caller's list object itself rather than a
     * copy, so later batches are appended into that same list. Once it holds sections, each batch
     * goes after the existing ones: for example, 2 sections plus a batch of 3 gives 5 sections.
     */
    public void addDiscoveryList(ArrayList<MatchDiscoveryListModel> discoveryList){
        if (this.discoveryList.size() != 0) {
            this.discoveryList.addAll(discoveryList);
        } else {
            this.discoveryList = discoveryList;
        }
    }

    @Override
    public Object getItemObject(int section, int position) {
        return null;
    }

    @Override
    public long getItemIdAt(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return discoveryList.size();
    }

    @Override
    public int getItemCountForSection(int section) {
        // A null list, an out-of-range section or a null model gives 0. Any exception while
        // reading the blogs is logged and also gives 0, leaving that section with only its header.
        int size = 0;
        try {
            size = (discoveryList == null || section >= discoveryList.size()
                    || discoveryList.get(section) == null) ? 0 : discoveryList.get(section)
                    .getBlogs().size();
        } catch (Exception e) {
            Log.e("TAG", "MatchSectionedAdapter:getgetCountForSection() " + e.getMessage());
        }
        return size;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // View-holder reuse: a recycled row returns its SearchResultPage from the tag, while a new
        // row is inflated and its child views are looked up once.
        View contentView = convertView;
        SearchResultPage sectionVH = null;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_of_searchpage_list, parent, false);
            sectionVH = new SearchResultPage();
            sectionVH.contentLayout = contentView.findViewById(R.id.linearLayout_item);
            sectionVH.nameText = (TextView) contentView.findViewById(R.id.search_item_name);
            sectionVH.outlineText = (TextView) contentView.findViewById(R.id.search_outline);
            sectionVH.moreText = (TextView) contentView.findViewById(R.id.search_page_more);
            sectionVH.iconImage = (ImageView) contentView.findViewById(R.id.search_page_img);
            sectionVH.hotImage = (ImageView) contentView.findViewById(R.id.img_hotnew);
            contentView.setTag(sectionVH);

        } else {
            sectionVH = (SearchResultPage) contentView.getTag();
        }
        final MatchDiscoveryListModel.DiscoveryDataModel dataModel = discoveryList.get(section).getBlogs().get(position);
        sectionVH.nameText.setText(dataModel.getTitle());
        sectionVH.outlineText.setText(dataModel.getThumbnail());
        sectionVH.moreText.setText("查看该分类下更多信息");
        // The more-link text is still set, but the link is hidden on every bind, so rows in this
        // list never offer it.
        sectionVH.moreText.setVisibility(View.GONE);
        ImageUtils.displayImageDefault(sectionVH.iconImage, dataModel.getSrcIconUrl());

        // Hot is checked before new, and both use the same drawable; the GONE branch clears the
        // badge on recycled rows.
        if (dataModel.getIsHot() == 1) {
            sectionVH.hotImage.setImageResource(R.drawable.ic_explore_recommend);
            sectionVH.hotImage.setVisibility(View.VISIBLE);
        } else if (dataModel.getIsNew() == 1) {
            sectionVH.hotImage.setImageResource(R.drawable.ic_explore_recommend);
            sectionVH.hotImage.setVisibility(View.VISIBLE);
        } else {
            sectionVH.hotImage.setVisibility(View.GONE);
        }
        sectionVH.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.DISCOVERY_SEARCH_VIEW_BLOG.name());


                // Builds the Post from the captured row model. BlogUrl turns it into the detail
                // address, and BlogDetailWebActivity opens that address with a null title.
                Post post = new Post();
                post.setType(dataModel.getType());
                post.setStartDay(dataModel.getStartDay());
                post.setSid(dataModel.getSid());
                post.setEndDay(dataModel.getEndDay());
                post.setPushType(dataModel.getPushType());
                post.setTitle(dataModel.getTitle());
                post.setTypeStr(dataModel.getTypeStr());
                post.setUrl(dataModel.getUrl());
                post.setTitleImage(dataModel.getTitleImage());
                post.setIsHot(dataModel.getIsHot());
                post.setIsNew(dataModel.getIsNew());
                BlogDetailWebActivity.startWithTitle(context, new BlogUrl().buildUrl(post), null);
            }
        });

        return contentView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View contentView = convertView;
        SearchResultVH sectionVH = null;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.header_of_pagesearch_list, parent, false);
            sectionVH = new SearchResultVH();
            sectionVH.typeText = (TextView) contentView.findViewById(R.id.search_result_type);
            sectionVH.countText = (TextView) contentView.findViewById(R.id.search_result_num);
            contentView.setTag(sectionVH);
        } else {
            sectionVH = (SearchResultVH) contentView.getTag();
        }

        MatchDiscoveryListModel model = discoveryList.get(section);
        // Both header texts are hidden but still filled, so each section header still takes a
        // position in the superclass mapping without showing its type or count.
        sectionVH.countText.setVisibility(View.GONE);
        sectionVH.typeText.setVisibility(View.GONE);
        sectionVH.typeText.setText(model.getTypeTree());
        sectionVH.countText.setText(model.getHitCount() + "个结果");
        return contentView;
    }


    public static class SearchResultVH {
        TextView typeText;
        TextView countText;
    }

    public static class SearchResultPage {
        View contentLayout;
        TextView nameText;
        TextView outlineText;
        TextView moreText;
        ImageView iconImage;
        ImageView hotImage;
    }

    /**
     * Appends every entry of innerList, keeping duplicates; a null innerList throws a
     * NullPointerException on size().
     */
    public void addInnerData(List<DiscoveryDataInner> innerList) {
        for (int i = 0; i<innerList.size(); i++) {
            innerDataList.add(innerList.get(i));
        }
    }
}
