/*
 * Robolectric tests drive the question pages: adopting answers as the asker; liking, collecting,
 * reporting, sharing and admiring as a reader; rebinding reused rows; replies; answering and quick
 * answers; asking with a picture, theme and reward; and label lists. Helpers find an answer's
 * adapter position by its id, bind it to a view, wait for a dialog of a given class and read an
 * answer back from QuestionApi, so each test checks both the screen and what the server stored.
 * openQuestion must open every question page so the answers are loaded before the adapter is
 * indexed.
 */
package com.talbevia.find.qa.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevia.find.AppHost;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.cell.AnswerItemCell;
import com.talbevia.find.common.dialog.AdoptTipDialog;
import com.talbevia.find.common.dialog.AnswerTipDialog;
import com.talbevia.find.common.dialog.FlowerChooseDialog;
import com.talbevia.find.common.dialog.FlowerDialog;
import com.talbevia.find.common.dialog.QuickAnswerDialog;
import com.talbevia.find.common.dialog.ReportDialog;
import com.talbevia.find.common.dialog.ShareDialog;
import com.talbevia.find.common.dialog.RewardTipDialog;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.framework.base.BaseListActivity;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.FlowerRecord;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.StoragePaths;
import app.login.LoginDialog;

/** a question, its answers and replies, asking, answering, adopting and admiring. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /**
     * start() only fires an intent; nextStarted captures it and launch builds the page from it.
     */
    private static QuestionProfileActivity openQuestion(long id) {
        QuestionProfileActivity.start(AppHost.app(), id);
        QuestionProfileActivity page = AppHost.launch(AppHost.nextStarted());
        // Waiting for allAnswers to be non-empty keeps cellOf from scanning a list that has not
        // loaded yet.
        AppHost.waitFor("the answers", () -> page.allAnswers.size() > 0);
        return page;
    }

    /**
     * Scans the cells in order and returns the first AnswerItemCell with the given answer id. Any
     * other cell type is skipped.
     */
    private static int cellOf(BaseListActivity page, long answerId) {
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            BaseCell<?> cell = page.adapter.getCell(i);
            if (cell instanceof AnswerItemCell && ((AnswerItemCell) cell).answer.getId() == answerId) {
                return i;
            }
        }
        // If the id is not found, the test fails with the missing id instead of binding an
        // unrelated row.
        throw new AssertionError("no cell for answer " + answerId);
    }

    private static View answerView(BaseListActivity page, long answerId) {
        return AppHost.bindCell(page.adapter, page.recyclerView, cellOf(page, answerId));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls the showing dialog until it is an instance of type, then returns it cast. The wait is
     * labeled with the class's simple name.
     */
    private static <D extends Dialog> D dialog(Class<D> type) {
        return AppHost.waitFor(type.getSimpleName(), () -> type.isInstance(AppHost.showingDialog()) ? type.cast(AppHost.showingDialog()) : null);
    }

    /**
     * Only the first page of up to 20 answers is searched; null means the id was not on it.
     */
    private static Answer serverAnswer(long questionId, long answerId) {
        for (Answer a : QuestionApi.getInstance().getAnswers(questionId, 0, 20, new AtomicBoolean())) {
            if (a.getId() == answerId) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void askerAdoptsAnAnswerWithTheRewardThenAnotherWithPickedFlowers() {
        AppHost.loginAs("13800000001");
        // Waits until UserSession.user is set, so the page opens with the asker's session in
        // place.
        AppHost.waitFor("the user's config", () -> app.core.UserSession.user);
        QuestionProfileActivity page = openQuestion(104);
        assertTrue(AppHost.screenTexts(page).contains("小户型装修，卫生间怎么做干湿分离？"));

        // not adopted yet: the reward of 30 goes to the answer, the tip tells what it cost
        View first = answerView(page, 206);
        TextView adopt = first.findViewById(R.id.adopt);
        assertEquals(View.VISIBLE, adopt.getVisibility());
        adopt.performClick();
        // Because the question is not adopted yet, the tip shows the reward of 30 as spent.
        assertEquals("-30", dialog(AdoptTipDialog.class).numView.getText().toString());
        assertEquals("已采纳", adopt.getText().toString());
        // Both sides are checked against the server: the answer is marked admired and the question
        // accepted.
        assertEquals(1, serverAnswer(104, 206).getIsAdmire());
        assertEquals(1, QuestionApi.getInstance().getQuestion(104).getIsAccept());
        // a row that showed it, reused for an answer not adopted yet, offers to adopt that one
        BaseViewHolder row = page.adapter.createViewHolder(page.recyclerView, page.adapter.getItemViewType(cellOf(page, 206)));
        page.adapter.bindViewHolder(row, cellOf(page, 206));
        page.adapter.bindViewHolder(row, cellOf(page, 209));
        assertEquals("采纳", text(row.itemView, R.id.adopt));

        // adopted already: another answer gets the flowers the asker picks, paid now
        View second = answerView(page, 209);
        second.findViewById(R.id.adopt).performClick();
        // Since the question is already accepted, adopting a second answer opens FlowerDialog
        // instead of the reward tip.
        FlowerDialog flowers = dialog(FlowerDialog.class);
        assertEquals("采纳老王装修的回答", text(flowers.getWindow().getDecorView(), R.id.content));
        // flower5 picks 5 flowers, and send pays them.
        flowers.findViewById(R.id.flower5).performClick();
        flowers.findViewById(R.id.send).performClick();
        AppHost.waitFor("the second adoption", () -> "已采纳".equals(text(second, R.id.adopt)));
        assertEquals(1, serverAnswer(104, 209).getIsAdmire());
        // the asker paid the 5 now; the reward was paid when asking, the first adoption cost nothing
        List<FlowerRecord> records = UserApi.getInstance().getFlowerRecords(0, 20, new AtomicBoolean());
        assertEquals(-5, records.get(0).flowerCount);
        assertEquals("提问悬赏", records.get(1).getTitle());
    }

    @Test
    public void aReaderLikesCollectsReportsAndSharesAndAdmiresAnAnswerWithAFlower() {
        AppHost.loginAs("13800000002");
        AppHost.waitFor("the user's config", () -> app.core.UserSession.user);
        QuestionProfileActivity page = openQuestion(104);

        // the question, as shown on top: like, collect, report, share
        View head = page.recyclerView.getLayoutManager().findViewByPosition(0);
        // The question header is position 0, taken from the laid-out list through its layout
        // manager.
        TextView likeQuestion = head.findViewById(R.id.like);
        likeQuestion.performClick();
        // Selection follows the server response, so the check waits for it.
        AppHost.waitFor("the like", likeQuestion::isSelected);
        View collect = head.findViewById(R.id.collection);
        collect.performClick();
        AppHost.waitFor("the collect", collect::isSelected);
        Question kept = QuestionApi.getInstance().getQuestion(104);
        assertEquals(1, kept.getIsLike());
        assertEquals(1, kept.getFavorite());
        // The like count shown on the header after the like must be 2.
        assertEquals("2", likeQuestion.getText().toString());
        head.findViewById(R.id.more).performClick();
        dialog(ReportDialog.class).findViewById(R.id.report_ad).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing on a null.
        AppHost.waitFor("the report sent", () -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        head.findViewById(R.id.share).performClick();
        dialog(ShareDialog.class);
        AppHost.showingDialog().dismiss();

        // an answer: not the reader's to adopt
        View answer = answerView(page, 209);
        // The adopt button is hidden for anyone who did not ask the question.
        assertEquals(View.GONE, answer.findViewById(R.id.adopt).getVisibility());

        // a flower to the answer
        TextView like = answer.findViewById(R.id.like);
        // The like text is empty before any flower and shows 1 after one; the server records both
        // the count and the read flag.
        assertEquals("", like.getText().toString());
        like.performClick();
        AppHost.waitFor("the flower", () -> like.isSelected());
        assertEquals("1", like.getText().toString());
        Answer admired = serverAnswer(104, 209);
        assertEquals(1, admired.getAdmiredFlowerCount());
        assertTrue(admired.isAdmireRead());
        // sent once, the flower shows as given on the next visit
        AppHost.closeAll();
        // The page is reopened from scratch, so the selected state must come from the server, not
        // from the earlier view.
        assertTrue(answerView(openQuestion(104), 209).findViewById(R.id.like).isSelected());
    }

    @Test
    public void aRowReusedForAnAnswerWithPicturesShowsThem() throws Exception {
        AppHost.loginAs("13800000005");
        String seed = AppHost.server().baseUrl() + "/files/seed/";
        // The pictured answer is created through the API before the page opens, so it is in the
        // loaded list.
        long pictured = QuestionApi.getInstance().answerQuestion(104, 0, 0, "两张现场照片",
                Arrays.asList(seed + "b1001.png", seed + "b1002.png")).getId();
        QuestionProfileActivity page = openQuestion(104);
        // one row as the list recycles it: first an answer without pictures, then the one with two
        BaseViewHolder row = page.adapter.createViewHolder(page.recyclerView, page.adapter.getItemViewType(cellOf(page, 209)));
        page.adapter.bindViewHolder(row, cellOf(page, 209));
        page.adapter.bindViewHolder(row, cellOf(page, pictured));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imageLayout).getVisibility());
    }

    @Test
    public void repliesUnderAnAnswerOpenFromItsRow() {
        QuestionProfileActivity page = openQuestion(101);
        // Clicking an answer's row opens AnswerProfileActivity for its replies.
        answerView(page, 201).performClick();
        AnswerProfileActivity replies = AppHost.follow(page);
        // At least four items must load: the answer on top followed by its replies.
        AppHost.waitFor("the replies", () -> replies.adapter.getItemCount() >= 4);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < replies.adapter.getItemCount(); i++) {
            texts.addAll(AppHost.visibleTexts(AppHost.bindCell(replies.adapter, replies.recyclerView, i)));
        }
        // the answer itself on top, then its replies
        assertTrue(texts.indexOf("超过二十年的老房建议全部重做，线径和管材都老化了。")
                < texts.indexOf("谢谢，线是铝线，看来得全换了。"));
        assertTrue(texts.contains("铝线一定要换，别心疼钱。"));

        // the toolbar's back button closes the replies
        ArrayList<View> back = new ArrayList<>();
        // The toolbar's navigation button is found through its content description, then clicked.
        replies.getToolbar().findViewsWithText(back, replies.getToolbar().getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(replies.isFinishing());
    }

    @Test
    public void answeringAndReplyingAddToTheOpenQuestion() {
        AppHost.loginAs("13800000005");
        QuestionProfileActivity page = openQuestion(103);
        // The count before answering is the baseline for the +1 and +2 checks below.
        int cells = page.adapter.getItemCount();

        // the first answer ever shows a tip first, then the editor
        page.findViewById(R.id.tv_Right_text).performClick();
        dialog(AnswerTipDialog.class).findViewById(R.id.send).performClick();
        PublishAnswerActivity editor = AppHost.follow(page);
        editor.edit_moment.setText("十月初一般还没下雪");
        editor.findViewById(R.id.send).performClick();
        AppHost.waitFor("the answer sent", editor::isFinishing);
        // The new answer appears without a reload at position 1, just under the question header at
        // 0.
        assertEquals(cells + 1, page.adapter.getItemCount());
        assertEquals("十月初一般还没下雪", ((AnswerItemCell) page.adapter.getCell(1)).answer.getAnswer());
        // the 5 flowers that 回答成功 announces are in my flower records
        FlowerRecord earned = UserApi.getInstance().getFlowerRecords(0, 20, new AtomicBoolean()).get(0);
        assertEquals("回答问题", earned.getTitle());
        assertEquals(5, earned.flowerCount);

        // a reply to an answer goes under it, addressed to its writer
        answerView(page, 205).findViewById(R.id.comment).performClick();
        PublishAnswerActivity reply = AppHost.follow(page);
        // The reply editor's hint names the writer of the answer being replied to.
        assertEquals("回复山风", reply.edit_moment.getHint().toString());
        reply.edit_moment.setText("谢谢提醒");
        reply.findViewById(R.id.send).performClick();
        AppHost.waitFor("the reply sent", reply::isFinishing);
        // The reply is read from the server's child answers of 205, newest at index 0.
        List<Answer> children = QuestionApi.getInstance().getChildAnswers(205, 0, 20, new AtomicBoolean());
        assertEquals("谢谢提醒", children.get(0).getAnswer());

        // the quick answer sends the picked line as it is
        page.findViewById(R.id.quick_answer).performClick();
        QuickAnswerDialog quick = dialog(QuickAnswerDialog.class);
        String line = text(quick.getWindow().getDecorView(), R.id.quick_answer_list1);
        quick.findViewById(R.id.quick_answer_list1).performClick();
        // The quick answer adds a second cell without opening an editor.
        AppHost.waitFor("the quick answer", () -> page.adapter.getItemCount() == cells + 2);
        // The line picked in the dialog must be stored unchanged; it is at index 1 of the server's
        // answer list.
        assertEquals(line, QuestionApi.getInstance().getAnswers(103, 0, 20, new AtomicBoolean()).get(1).getAnswer());
    }

    @Test
    public void askingAQuestionNeedsALoginAndSendsTextImagesAndReward() throws Exception {
        // key_publish is set and no one is logged in, so the publish button must ask for a login.
        Intent intent = new Intent(AppHost.app(), MainTabActivity.class);
        intent.putExtra("key_publish", true);
        MainTabActivity main = AppHost.launch(intent);
        main.findViewById(R.id.publish_question).performClick();
        assertTrue(AppHost.showingDialog() instanceof LoginDialog);
        // No activity was started while logged out.
        assertNull(AppHost.nextStarted());

        AppHost.loginAs("13800000001");
        main.findViewById(R.id.publish_question).performClick();
        PublishQuestionActivity2 ask = AppHost.follow(main);
        ask.edit_moment.setText("阳台要不要封？");
        // a picture from the picker
        File picture = new File(StoragePaths.getCacheDir(), "balcony.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        ask.imageLayout.addViews[0].performClick();
        Intent picker = AppHost.nextStarted();
        assertEquals(MultiPicActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        // a theme from the theme screen
        Theme theme = GroupApi.getInstance().getChannelExp(14);
        ask.publishThemeLayout.themeSelectLayout.performClick();
        shadowOf(ask).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("theme", theme));
        // a reward of 10 flowers
        ask.publishRewardLayout.performClick();
        dialog(FlowerChooseDialog.class).flower10.performClick();
        assertEquals(10, ask.publishRewardLayout.getFlowerCountNum());

        assertTrue(ask.sendBtn.isEnabled());
        ask.sendBtn.performClick();
        // the reward is taken from the asker, the tip says so and closes the screen
        RewardTipDialog tip = dialog(RewardTipDialog.class);
        tip.dismiss();
        AppHost.waitFor("the screen closing", ask::isFinishing);
        // The asker's newest question must hold the text, the reward of 10, one picture uploaded
        // under the server's /files/ path, and theme 14.
        Question kept = UserApi.getInstance().getMyQuestions(0, 20, new AtomicBoolean()).get(0);
        assertEquals("阳台要不要封？", kept.getQuestion());
        assertEquals(10, kept.getFlowerCount());
        assertEquals(1, kept.getImages().length);
        assertTrue(kept.getImages()[0].startsWith(AppHost.server().baseUrl() + "/files/"));
        assertEquals(14L, kept.getThemeId());
    }

    @Test
    public void aLabelListsTheQuestionsOfItsClasses() {
        QuestionProfileActivity page = openQuestion(104);
        // a tag under the question
        ViewGroup tags = AppHost.bindCell(page.adapter, page.recyclerView, 0).findViewById(R.id.tags);
        // Tag 1 under the question is the one clicked to open its label's list.
        assertEquals("卫生间", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        LabelQuestionListActivity list = AppHost.follow(page);
        AppHost.waitFor("the label's questions", () -> list.adapter.getItemCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            texts.addAll(AppHost.visibleTexts(AppHost.bindCell(list.adapter, list.recyclerView, i)));
        }
        // 家装 / 卫生间 / 改造: this question alone, not the other 家装 questions
        assertTrue(texts.contains("小户型装修，卫生间怎么做干湿分离？"));
        assertFalse(texts.contains("老房子水电要全部重做吗？"));
    }
}
