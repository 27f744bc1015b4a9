package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.main.view.MainRecommendTabFragment;
import com.talbevia.framework.cement.CellAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.http.HttpRequester;
import app.login.UserSession;

/**
 * LoadMoreRecyclerView and CellAdapter's footer: LoadMoreScrollListener asks for the next page once near the end,
 * not again while it loads; a failed page shows in the footer and the next scroll asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreTest {

    private OkHttpClient network;

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        network = HttpRequester.CLIENT;
    }

    @After
    public void restore() {
        HttpRequester.CLIENT = network;
        AppHost.reset();
    }

    private static String footer(MainRecommendTabFragment feed) {
        List<String> texts = AppHost.feedTexts(feed);
        return texts.get(texts.size() - 1);
    }

    @Test
    public void aFailedPageShowsInTheFooterAndTheNextScrollAsksAgain() throws Exception {
        // more moments than the first page (20) holds
        AppHost.loginAs("13800000001");
        for (int i = 1; i <= 20; i++) {
            GroupApi.getInstance().publishMoment(0, "第" + i + "条动态", null, null, null, null, null);
        }
        UserSession.getInstance().logout();
        // the second page fails while failing is set
        AtomicInteger secondPageAsked = new AtomicInteger();
        boolean[] failing = {true};
        HttpRequester.CLIENT = network.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/recommend/v5/hot")
                    && "1".equals(chain.request().url().queryParameter("page"))) {
                secondPageAsked.incrementAndGet();
                if (failing[0]) {
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(503).message("Service Unavailable")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                }
            }
            return chain.proceed(chain.request());
        }).build();

        MainTabActivity main = AppHost.launch(new Intent(AppHost.app(), MainTabActivity.class));
        MainRecommendTabFragment feed = AppHost.waitForFeed(main);
        AppHost.settle(300);
        assertEquals("上拉加载更多", footer(feed));

        // to the end: the footer shows the load; scrolling on meanwhile asks for nothing more
        feed.recyclerView.scrollBy(0, 1_000_000);
        assertEquals("正在加载...", footer(feed));
        feed.recyclerView.scrollBy(0, -300);
        feed.recyclerView.scrollBy(0, 1_000_000);
        AppHost.waitFor("the failed page", () -> feed.adapter.loadMoreCell.state == CellAdapter.STATE_FAILED);
        assertEquals("加载失败，上拉重试", footer(feed));
        assertEquals(1, secondPageAsked.get());
        assertEquals(1, feed.pageNum);

        // the network back: the next scroll to the end asks again and the page comes
        failing[0] = false;
        feed.recyclerView.scrollBy(0, -300);
        feed.recyclerView.scrollBy(0, 1_000_000);
        AppHost.waitFor("the second page", () -> feed.pageNum == 2);
        assertEquals(2, secondPageAsked.get());
        assertTrue(AppHost.feedTexts(feed).contains("第1条动态"));
    }
}
