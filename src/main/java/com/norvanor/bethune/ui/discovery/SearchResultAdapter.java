/*
 * Backs a sectioned search-results list in which each MatchDiscoveryListModel becomes one section:
 * its header shows the type tree and hit count, and its rows are the model's blogs. The
 * SectionedBaseAdapter superclass maps flat list positions to (section, row) and calls
 * getSectionHeaderView and getItemView here. Tapping a row builds a Post from the row's data and
 * opens it in BlogDetailWebActivity. The per-row more link is shown only when isInnerFlagged
 * returns true for the row's url, and it opens DiscoveryArticleMoreActivity with the article type,
 * the name stored by setTypeName and the article type name. Callers need notifyDataSetChanged
 * after setDiscoveryList or addInnerData, because section sizes are cached in the superclass and
 * flags are read only when a row is bound.
 */
package com.norvanor.bethune.ui.discovery;

import android.content.Context;
import android.content.Intent;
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

public class SearchResultAdapter extends SectionedBaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Callback callback;
    private ArrayList<MatchDiscoveryListModel> discoveryList = new ArrayList<>();
    /**
     * Intent extra keys written by the more-link click handler in getItemView when it starts
     * DiscoveryArticleMoreActivity.
     */
    public static String extraTypeKey = "EXTRA_TYPE";
    public static String extraTypeNameKey = "EXTRA_TYPENAME";
    public static String extraArticleNameKey = "EXTRA_ARTICLENAME";
    /**
     * Inner entries collected by addInnerData; isInnerFlagged scans them to decide whether a row
     * shows its more link.
     */
    private List<DiscoveryDataInner> innerDataList;

    public interface Callback {

    }

    public SearchResultAdapter(final Context context, Callback callback) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
        this.innerDataList = new ArrayList<>();
    }

    /**
     * Replaces the list reference without copying it and without notifying. The superclass keeps
     * cached section and item counts, so a notifyDataSetChanged call must follow, or positions
     * keep mapping onto the old sizes.
     */
    public void setDiscoveryList(ArrayList<MatchDiscoveryListModel> discoveryList){
        this.discoveryList = discoveryList;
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
        // Returns 0 for a null list, a section past the end or a null section model. Any exception
        // thrown while reading the blogs, such as a NullPointerException from a null getBlogs()
        // result, is logged and also yields 0, so the section shows only its header.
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
        // A recycled row hands back its holder from the tag. Otherwise the row is inflated once
        // and its child views are cached in a SearchResultPage tag, so later binds skip
        // findViewById.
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
        // No bounds check here: section and position come from the superclass mapping, which
        // matches the current list only while its caches do.
        final MatchDiscoveryListModel.DiscoveryDataModel dataModel = discoveryList.get(section).getBlogs().get(position);
        sectionVH.nameText.setText(dataModel.getTitle());
        sectionVH.outlineText.setText(dataModel.getThumbnail());
        sectionVH.moreText.setText("查看该分类下更多结果");
        ImageUtils.displayImageDefault(sectionVH.iconImage, dataModel.getSrcIconUrl());
        // Visibility is set in both branches because row views are recycled and would otherwise
        // keep the previous row's more-link state.
        if (isInnerFlagged(dataModel.getUrl())) {
            sectionVH.moreText.setVisibility(View.VISIBLE);

        } else {
            sectionVH.moreText.setVisibility(View.GONE);

        }

        // Hot is checked before new, and both show the same drawable; the GONE branch clears the
        // badge left on a recycled row.
        if (dataModel.getIsHot() == 1) {
            sectionVH.hotImage.setImageResource(R.drawable.ic_explore_recommend);
            sectionVH.hotImage.setVisibility(View.VISIBLE);
        } else if (dataModel.getIsNew() == 1) {
            sectionVH.hotImage.setImageResource(R.drawable.ic_explore_recommend);
            sectionVH.hotImage.setVisibility(View.VISIBLE);
        } else {
            sectionVH.hotImage.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind so that a recycled row opens the data it
        // currently shows; dataModel is final so the anonymous listeners can capture it.
        sectionVH.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.DISCOVERY_SEARCH_VIEW_BLOG.name());

                // Copies the row fields into a Post. BlogUrl builds the address from it, and
                // BlogDetailWebActivity opens that address with a null title.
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


        sectionVH.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, MobileEvent.DISCOVERY_SEARCH_MORE.name());
                Intent intent = new Intent(context, DiscoveryArticleMoreActivity.class);
                intent.putExtra(extraTypeKey, dataModel.getArticleType());
                // getTypeName returns whatever setTypeName last stored, which is null before any
                // call; getArticleTypeName returns null when no type entry matches.
                intent.putExtra(extraTypeNameKey, getTypeName());
                intent.putExtra(extraArticleNameKey, getArticleTypeName(dataModel.getArticleType()));
                context.startActivity(intent);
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

        // The header shows the section's type tree and its hit count followed by a suffix, so a
        // hit count of 12 is displayed as 12个结果.
        MatchDiscoveryListModel model = discoveryList.get(section);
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

    private List<DiscoverySearchTypeNum> searchTypeNums = new ArrayList<>();
    /**
     * Linear scan of searchTypeNums that returns the name of the first entry with this type id, or
     * null when none matches or the list is empty.
     */
    public String getArticleTypeName(int typeId) {
        for (int i = 0; i < searchTypeNums.size(); i++) {
            if (typeId == searchTypeNums.get(i).getTypeId()) {
                return searchTypeNums.get(i).getName();
            }
        }
        return null;
    }

    /**
     * Appends to the existing entries, so adding the same list twice stores duplicates;
     * isInnerFlagged only reads the first entry it finds.
     */
    public void addInnerData(List<DiscoveryDataInner> innerList) {
        for (int i = 0; i<innerList.size(); i++) {
            innerDataList.add(innerList.get(i));
        }
    }

    /**
     * Returns the selected flag of the first inner entry whose getUrl() is == to url, and stops
     * scanning there. With no such entry, or an empty list, it returns false, which hides the
     * row's more link.
     */
    public boolean isInnerFlagged(String url) {
        boolean isFlagged = false;
        for (int i = 0; i < innerDataList.size(); i++) {
            if (url == innerDataList.get(i).getUrl()) {
                isFlagged = innerDataList.get(i).isSelected();
                break;
            }
        }
        return isFlagged;
    }

    private String typeName;
    public void setTypeName(String name) {
        typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
