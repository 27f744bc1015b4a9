/*
 * Opens question 101's detail screen, takes the header cell at list position 0, and drives its
 * more and share buttons. fresh wraps the HTTP client with an interceptor that records each body
 * sent under /api/common/v1/ as "path body" in sent. lastSent reads the newest matching entry back
 * as JSON, so the report and advise payloads can be checked field by field, and restore puts the
 * original client back. The share test checks the link and cover the share sheet builds and how
 * each target button closes the sheet.
 */
package com.talbevia.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talbevia.find.common.cell.QuestionHeadCell;
import com.talbevia.find.common.dialog.ReportDialog;
import com.talbevia.find.common.dialog.ShareDialog;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.user.view.ReportActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.StoragePaths;
import app.http.HttpRequester;
import app.login.LoginApi;
import app.network.ApiClient;

/** report and rights complaint, share: from a question's header on its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportShareTest {

    /**
     * The client as it was before fresh replaced it, kept so restore can put it back.
     */
    private OkHttpClient network;
    /** The JSON bodies the app sent to the stand-in, by path. */
    private final List<String> sent = new ArrayList<>();

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    public void fresh() {
        AppHost.reset();
        network = HttpRequester.CLIENT;
        HttpRequester.CLIENT = network.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            // Only requests with a body are recorded; those without one pass straight through.
            if (path.startsWith("/api/common/v1/") && chain.request().body() != null) {
                Buffer body = new Buffer();
                chain.request().body().writeTo(body);
                // The interceptor runs on whatever thread makes the call, while lastSent reads on
                // the test thread, so both lock on sent.
                synchronized (sent) {
                    // Example: a POST to /api/common/v1/report with body {"objectId":101} is
                    // stored as report {"objectId":101}.
                    sent.add(path.substring("/api/common/v1/".length()) + " " + body.readUtf8());
                }
            }
            return chain.proceed(chain.request());
        }).build();
    }

    @After
    public void restore() {
        HttpRequester.CLIENT = network;
        AppHost.reset();
    }

    /** The body the app last sent to /common/v1/<path>. */
    private JSONObject lastSent(String path) throws Exception {
        synchronized (sent) {
            // Searching from the end returns the newest body for the path; the space in the prefix
            // test keeps a longer path that starts with the same word from matching.
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i).startsWith(path + " ")) {
                    // Skipping path.length() + 1 characters drops the path and its space; for
                    // "advise {...}" that is 7 characters, leaving only the JSON.
                    return new JSONObject(sent.get(i).substring(path.length() + 1));
                }
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }

    /** Question 101's detail screen and its header as shown. */
    private static QuestionHeadCell.ViewHolder questionHeader() {
        QuestionProfileActivity.start(AppHost.app(), 101L);
        QuestionProfileActivity question = AppHost.launch(AppHost.nextStarted());
        // The lambda returns null until position 0 holds a QuestionHeadCell holder, and the holder
        // it finds is what this method returns.
        return AppHost.waitFor("the question's header", () -> {
            Object h = question.recyclerView.findViewHolderForAdapterPosition(0);
            return h instanceof QuestionHeadCell.ViewHolder ? (QuestionHeadCell.ViewHolder) h : null;
        });
    }

    private static <D extends Dialog> D dialog(Class<D> type) {
        // Same pattern: null until the showing dialog is of the requested type, then that dialog
        // cast to it; showingDialog is called twice, so both calls must see the same dialog.
        return AppHost.waitFor(type.getSimpleName(), () -> type.isInstance(AppHost.showingDialog()) ? type.cast(AppHost.showingDialog()) : null);
    }

    private static String picture(String name) throws Exception {
        File f = new File(StoragePaths.getCacheDir(), name);
        // A 40 by 30 solid blue bitmap written as JPEG at quality 90 into the cache dir gives the
        // form real files to upload; the returned path is what the picker result carries.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void reportAReasonOrFileARightsComplaintWithPictures() throws Exception {
        QuestionHeadCell.ViewHolder header = questionHeader();
        // The detail activity, taken from the header's view context, so follow can be given the
        // screen the complaint form is started from.
        Activity question = (Activity) header.itemView.getContext();
        header.more.performClick();
        dialog(ReportDialog.class).findViewById(R.id.report_ad).performClick();
        AppHost.waitFor("the report's answer", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = lastSent("report");
        assertEquals(101, report.getInt("objectId"));
        assertEquals(1, report.getInt("subjectType"));
        assertEquals("广告内容", report.getString("reason"));

        // a rights complaint opens the feedback form for this question
        header.more.performClick();
        dialog(ReportDialog.class).findViewById(R.id.report_rights).performClick();
        ReportActivity form = AppHost.follow(question);
        assertTrue(form.rightTv.isSelected());
        form.imageLayout.addViews[0].performClick();
        Intent pick = AppHost.nextStarted();
        assertEquals(MultiPicActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is asked with key_count 3; the result below hands back two paths under the
        // extra data, and the form counts them in alreadySelectdCount.
        assertEquals(3, pick.getIntExtra("key_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("a.jpg"));
        picked.add(picture("b.jpg"));
        // receiveResult delivers the result to the form as though the picker had finished with
        // RESULT_OK.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        assertEquals(2, form.alreadySelectdCount);

        form.submit.performClick();
        // With no content text, submitting only raises this toast, and the form stays open for the
        // steps that follow.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // the user files it as a report instead
        form.reportTv.performClick();
        assertTrue(form.reportTv.isSelected() && !form.rightTv.isSelected());
        form.content.setText("这张图片是我拍的，未经允许被使用");
        form.contact.setText("13800000002");
        form.submit.performClick();
        AppHost.waitFor("the form to close", form::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONObject advise = lastSent("advise");
        // With reportTv chosen the body carries type 1, and param carries the question id 101
        // opened by questionHeader.
        assertEquals(1, advise.getInt("type"));
        assertEquals(1, advise.getInt("subjectType"));
        assertEquals(101, advise.getInt("param"));
        assertEquals("13800000002", advise.getString("mobile"));
        // drawUrl joins the uploaded pictures' URLs with commas, one for each picked file, and
        // each one must download with at least one byte.
        String[] urls = advise.getString("drawUrl").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(new LoginApi().download(url).length > 0);
        }
    }

    @Test
    public void shareShowsTheTargetsWithTheQuestionsLinkAndTheServicesAnswer() {
        // checkActivities(true) makes Robolectric throw when an intent resolves to no activity, so
        // share targets with no installed app behave as they would on a device without them.
        shadowOf(AppHost.app()).checkActivities(true);
        QuestionHeadCell.ViewHolder header = questionHeader();
        Activity question = (Activity) header.itemView.getContext();
        header.share.performClick();
        ShareDialog share = dialog(ShareDialog.class);
        // The page link is H5_SHARE filled with the question id 101 and the page name qaDetail;
        // Locale.US keeps the number in ASCII digits.
        assertEquals(String.format(Locale.US, ApiClient.H5_SHARE, 101L, "qaDetail"), share.shareContent.webUrl);
        assertTrue(share.shareContent.cover.getWidth() > 0);

        // QQ answers through the app's listener that it cannot share here
        share.findViewById(R.id.qq).performClick();
        assertFalse(share.isShowing());
        // The toast ends with the error code -6 that the QQ listener passes on.
        assertEquals("分享出错-6", ShadowToast.getTextOfLatestToast());

        // Weibo and WeChat cannot be reached either: the sheet closes, nothing else happens
        header.share.performClick();
        share = dialog(ShareDialog.class);
        share.findViewById(R.id.weibo).performClick();
        assertFalse(share.isShowing());
        header.share.performClick();
        share = dialog(ShareDialog.class);
        share.findViewById(R.id.wechat).performClick();
        assertFalse(share.isShowing());

        // without a page link, a screenshot is uploaded and the H5 link names it
        ShareContent content = new ShareContent("看看这个回答", "装修问答");
        // Called directly with a content that has no webUrl, header.itemView as the view to
        // capture, and answerId 7; the resulting link names the uploaded image share.jpg.
        ShareUtils.share(question, content, header.itemView, true, "answerId", 7L);
        share = dialog(ShareDialog.class);
        assertEquals(ApiClient.H5 + "contentDetail?answerId=7&imageUrl=share.jpg", share.shareContent.webUrl);
    }
}
