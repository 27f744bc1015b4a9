/*
 * Exercises the app's HTTP layer against the host's server through LoginApi. The first test covers
 * errors and each request kind in an order that matters: a guest's calls fail first, then a login
 * makes later calls carry the session, and a created file and a deleted moment are read back
 * afterwards. The second reads a list given as a bare array and a paged list across two pages.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbevia.find.AppHost;
import com.talbevia.framework.domain.FlowerRule;
import com.talbevia.framework.domain.ZeroExpDto;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.StoragePaths;
import app.http.HttpStatusException;
import app.login.LoginApi;

/** HttpRequester's requests, LoginApi's headers and envelope, ApiClient's lists. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Runs the call and gives back what it threw (the requester throws undeclared). */
    private static Exception failure(java.util.concurrent.Callable<?> call) {
        // Any exception counts, checked or not; callers cast it to the type they expect, so a
        // wrong type fails the test with a ClassCastException.
        try {
            call.call();
        } catch (Exception e) {
            return e;
        }
        // Reached only when the call returned normally.
        throw new AssertionError("no failure");
    }

    @Test
    public void requestsCarryTheSessionAndTheEnvelopeDecidesTheOutcome() throws Exception {
        String base = ApiClient.API;
        LoginApi api = new LoginApi();
        // a guest's call that needs a login: code 401, no message shown; another code shows its message
        assertEquals(401, ((ApiException) failure(() -> api.doGet(base + "/user/v1/info"))).errorCode);
        // A 401 raises ApiException without a toast, while the 1002 below shows the server's
        // message as one.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1002, ((ApiException) failure(() -> api.getVerifyCode("12345"))).errorCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // logged in: Authorization carries the token; GET with query params
        AppHost.loginAs("13800000002");
        Map<String, String> query = new HashMap<>();
        query.put("page", "0");
        query.put("size", "1");
        // Page 0 of size 1 gives one item while totalElements still counts both moments.
        JSONObject page = new JSONObject(api.doGet(base + "/user/v1/moments", query));
        assertEquals(1, page.getJSONArray("content").length());
        assertEquals(2, page.getInt("totalElements"));

        // form POST, JSON PUT, DELETE
        Map<String, String> form = new HashMap<>();
        form.put("type", "1");
        form.put("content", "表单里的意见");
        form.put("mobile", "13800000002");
        assertEquals("true", api.doPost(base + "/common/v1/advise", form));
        assertEquals("新的签名", new JSONObject(api.doPost(base + "/user/v1/info", "{\"slogan\":\"新的签名\"}", 2)).getString("slogan"));
        api.doPost(base + "/moment/v1/301", "delete", 3);
        // The deleted moment comes back as an API error with code 404 in the envelope, unlike the
        // unknown path below, which fails at the HTTP level with HttpStatusException.
        assertEquals(404, ((ApiException) failure(() -> api.doGet(base + "/moment/v1/301"))).errorCode);

        // multipart upload, then the raw download of what was kept
        File file = new File(StoragePaths.getCacheDir(), "note.txt");
        byte[] bytes = "上传的文件".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        // The upload returns the URL of the stored file, which ends in the local file's name.
        String url = api.doPost(ApiClient.FILE_API, Collections.singletonMap("path", "jiazhi"),
                Collections.singletonMap("file", file), null);
        assertTrue(url, url.endsWith("/note.txt"));
        assertArrayEquals(bytes, api.download(url));
        // A failed raw download surfaces as IOException, not as an ApiException.
        assertTrue(failure(() -> api.download(base + "/no/such/path")) instanceof IOException);

        // a status outside 2xx, and an empty body the requester refuses to post
        assertEquals(404, ((HttpStatusException) failure(() -> api.doGet(base + "/no/such/path"))).responseCode);
        // The empty-body check has a fixed message, so the test matches it exactly.
        assertEquals("禁止post空数据，请使用get请求", failure(() -> api.doPost(base + "/common/v1/advise", "")).getMessage());
    }

    @Test
    public void listsComeAsBareArraysOrAsPages() {
        String base = ApiClient.API;
        LoginApi api = new LoginApi();
        List<FlowerRule> rules = api.listData(base + "/system/config/flowerRule", FlowerRule.class);
        assertEquals(6, rules.size());
        assertEquals("每日签到", rules.get(0).getName());

        AtomicBoolean hasMore = new AtomicBoolean();
        StringBuilder total = new StringBuilder();
        // With 2 items at size 1, page 0 leaves more to come; hasMore and total are filled in as
        // outputs.
        List<ZeroExpDto> first = api.listContent(base + "/practice/v1/list?page=0&size=1", hasMore, ZeroExpDto.class, total);
        assertEquals("智能门锁体验", first.get(0).name);
        assertTrue(hasMore.get());
        assertEquals("2", total.toString());
        // This overload takes no total; page 1 is the last, so hasMore turns false.
        List<ZeroExpDto> second = api.listContent(base + "/practice/v1/list?page=1&size=1", hasMore, ZeroExpDto.class);
        assertEquals(1, second.size());
        assertFalse(hasMore.get());
    }
}
