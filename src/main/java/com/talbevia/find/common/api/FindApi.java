/*
 * Exposes the discovery feeds and a recommended-user list as paged queries. Each method formats
 * page and size into a URL under API and passes it, with hasMore and the element class, to the
 * inherited listContent, which returns the parsed list. The title list instead comes from
 * SystemApi.getBanner.
 */
package com.talbevia.find.common.api;

import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.RecommendFeed;

import app.login.LoginApi;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import static app.network.ApiClient.API;

public class FindApi extends LoginApi {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static FindApi api;

    public static FindApi getInstance() {
        if (api == null) {
            api = new FindApi();
        }
        return api;
    }

    public List<RecommendFeed> getDiscoverLastFeeds(int page, int size, AtomicBoolean hasMore) {

        String url = String.format(Locale.US,
                API + "/discovery/v1/latestFeeds?page=%d&size=%d", page, size);
        return listContent(url, hasMore, RecommendFeed.class);
    }

    public List<RecommendFeed> getDiscoverRecommendFeeds(int page, int size, AtomicBoolean hasMore) {

        String url = String.format(Locale.US,
                API + "/discovery/v1/recommendFeeds?page=%d&size=%d", page, size);
        return listContent(url, hasMore, RecommendFeed.class);
    }

    public List<MainRecommend> getDiscoverTitles() {
        // Passes -1 as the third getBanner argument, where the column banner lookups pass 0.
        return SystemApi.getInstance().getBanner(4,0,-1);
    }

    public List<NestUser> getRecommendPros(int professionId, int page, int size,
                                           AtomicBoolean hasMore) {
        // One professionId goes into the professions parameter alongside the paging values.
        String url = String.format(Locale.US,
                API + "/vip/record/v3/list?page=%d&size=%d&professions=%d", page, size, professionId);
        return listContent(url, hasMore, NestUser.class);
    }

}
