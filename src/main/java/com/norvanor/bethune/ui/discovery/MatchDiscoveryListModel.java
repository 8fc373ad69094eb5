package com.norvanor.bethune.ui.discovery;

import java.util.List;

/**
 * Answer model: one group of discovery search results, the hits of one article type. typeTree
 * names the type, hitCount counts all its hits, and blogs holds the hits of the requested page.
 */
public class MatchDiscoveryListModel {

    public int articleType;
    public List<DiscoveryDataModel> blogs;
    public int hitCount;
    public String typeTree;

    public int getArticleType() {
        return articleType;
    }

    public List<DiscoveryDataModel> getBlogs() {
        return blogs;
    }

    public int getHitCount() {
        return hitCount;
    }

    public String getTypeTree() {
        return typeTree;
    }

    /**
     * One hit: the post's fields as the server sends them for a blog.
     */
    public class DiscoveryDataModel {
        private String sid;
        private String title;
        private String titleImage;
        private String thumbnail;
        private String srcIconUrl;
        private String url;
        private int type;
        private String typeStr;
        private int articleType;
        private int startDay;
        private int endDay;
        private int pushType;
        private int isHot;
        private int isNew;

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getSrcIconUrl() {
            return srcIconUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getStartDay() {
            return startDay;
        }

        public int getEndDay() {
            return endDay;
        }

        public int getPushType() {
            return pushType;
        }

        public int getIsHot() {
            return isHot;
        }

        public int getIsNew() {
            return isNew;
        }
    }
}
