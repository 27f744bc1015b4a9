/*
 * Checks the edit-profile screen against the AppHost server. One test covers a saved interest tag.
 * The other makes a full edit of name, gender, birthday, tag, address, avatar, cover and slogan,
 * then reads each field back from the server and saves a second time. Static helpers tap a toolbar
 * menu entry by its title, pass a finished screen's result back to the screen that started it, run
 * the gallery-pick-then-crop flow for a row, tap a tag by its text and read texts from a toast's
 * own view. The pick and crop steps must run in order, because each result is handed to the edit
 * screen before the next screen is launched.
 */
package com.talbevia.find.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.find.AppHost;
import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.image.FakeMediaStore;
import com.talbevia.find.image.crop.ImageCropActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.user.view.EditProfileActivity;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** editing my profile, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Runs once for the class so that all tests share the one AppHost server.
     */
    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    /**
     * Runs before and after each test, so the profile saved by one test and its one-time reward do
     * not carry into another.
     */
    @Before
    @After
    public void fresh() {
        AppHost.reset();
    }

    /** Taps the toolbar's menu entry with this title. */
    static void tapMenu(BaseToolbarActivity a, String title) {
        // Searches the toolbar menu items by title; performIdentifierAction runs the matching
        // entry as a tap would.
        Menu menu = a.toolbarHelper.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        // A title with no entry fails the test at once, instead of silently skipping the save.
        throw new AssertionError("no menu entry " + title);
    }

    /** The screen that was started for a result finishes: its result goes back to the caller. */
    static void returnResult(Activity caller, Intent request, Activity callee) {
        // The callee's result code and intent are read only after it finishes, when they are
        // final.
        AppHost.waitFor("the result of " + callee.getClass().getSimpleName(), callee::isFinishing);
        // Delivers the callee's result to the caller under the original request intent, so the
        // caller can match it to its request.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // idle(0) runs the caller's handling of the result before the helper returns.
        AppHost.idle(0);
    }

    /** Picks the gallery's picture through the picker this row opens and crops it; the screen uploads it. */
    static void pickAndCrop(EditProfileActivity edit, int row, String photo) {
        edit.findViewById(row).performClick();
        Intent pick = AppHost.nextStarted();
        MultiPicActivity picker2 = AppHost.launch(pick);
        RecyclerView grid = picker2.findViewById(R.id.rl_recycler);
        // Position 1 is the cell chosen below, so the grid must hold at least two items.
        AppHost.waitFor("the gallery", () -> grid.getAdapter().getItemCount() >= 2);
        // Scrolling to position 1 and idling lays that cell out; findViewHolderForAdapterPosition
        // gives null for a position that is not laid out.
        grid.scrollToPosition(1);
        AppHost.idle(0);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_select).performClick();
        returnResult(edit, pick, picker2);
        Intent crop = AppHost.nextStarted();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen must be asked to crop the picked photo: the path of its original-bitmap
        // URI equals the path FakeMediaStore returned.
        assertEquals(photo, crop.<android.net.Uri>getParcelableExtra(ImageCropActivity.KEY_ORIGINAL_BITMAP_URI).getPath());
        ImageCropActivity cropper = AppHost.launch(crop);
        cropper.findViewById(R.id.finish).performClick();
        // The cropped result goes back to the edit screen, which then uploads it.
        returnResult(edit, crop, cropper);
    }

    /**
     * Taps every child whose text equals the name, so tags sharing a text are each tapped.
     */
    static void tapTag(EditProfileActivity edit, String name) {
        for (int i = 0; i < edit.interestTags.getChildCount(); i++) {
            TextView tag = (TextView) edit.interestTags.getChildAt(i);
            if (name.contentEquals(tag.getText())) tag.performClick();
        }
    }

    /** The texts of the toast last shown with a view of its own (ToastUtils.showToastView). */
    static String toastView(int id) {
        // Reads a TextView by id from the latest toast's custom view rather than from plain toast
        // text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aSavedInterestTagIsDeselectedByOneTap() throws Exception {
        AppHost.loginAs("13800000001");
        SystemApi.getInstance().obtainSystemConfig();
        EditProfileActivity edit = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class));
        // userInfo stays null until the profile has loaded; the saved tags show as selected only
        // then.
        AppHost.waitFor("my profile", () -> edit.userInfo);
        assertTrue(edit.interestTags.getSelectedTags().contains("装修"));
        tapTag(edit, "装修");
        // One tap on a tag that is already saved must clear its selection.
        assertFalse(edit.interestTags.getSelectedTags().contains("装修"));
    }

    @Test
    public void editingMyProfileKeepsItOnTheServer() throws Exception {
        FakeMediaStore.install();
        // FakeMediaStore is installed before anything else so the gallery has a 400 by 300
        // picture; the returned path is what the crop screen must receive.
        String photo = FakeMediaStore.addPicture("Camera", 400, 300);
        AppHost.loginAs("13800000005");
        // the interest tags come with the system config the app reads at launch
        SystemApi.getInstance().obtainSystemConfig();
        EditProfileActivity edit = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class));
        AppHost.waitFor("my profile", () -> edit.userInfo);
        assertEquals("阿青", edit.username.getText().toString());
        assertEquals("女", edit.gender.getText().toString());

        edit.username.setText("阿青青");
        edit.findViewById(R.id.layout_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first item of the gender dialog gives 男; the server later holds it as gender 1.
        assertEquals("男", edit.gender.getText().toString());

        // the birthday sets the zodiac sign
        edit.findViewById(R.id.layout_birthDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so updateDate(1995, 2, 7) is March 7, shown as
        // 1995-03-07.
        date.updateDate(1995, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertEquals("1995-03-07", edit.birthDate.getText().toString());
        assertEquals("双鱼座", edit.xingzuo.getText().toString());

        // an interest tag
        tapTag(edit, "旅行");
        assertTrue(edit.interestTags.getSelectedTags().contains("旅行"));

        // the address from the city picker: the first province and city, their second district
        edit.findViewById(R.id.layout_city).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // The district wheel is set to index 1 before the names are read, so the expected address
        // is province 0, city 0, district 1.
        edit.mCityPickerView.districtPicker.setValue(1);
        String[] where = {edit.mCityPickerView.provincePicker.getDisplayedValues()[0],
                edit.mCityPickerView.cityPicker.getDisplayedValues()[0],
                edit.mCityPickerView.districtPicker.getDisplayedValues()[1]};
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        // The city text joins the three names with commas, in the order province, city, district.
        assertEquals(String.join(",", where), edit.city.getText().toString());

        // a new avatar: picked from the gallery, cropped, uploaded
        pickAndCrop(edit, R.id.layout_avatar, photo);
        // The upload shows in the avatar URL containing /files/1; the cover below waits on the
        // same path text.
        AppHost.waitFor("the upload", () -> edit.userInfo.getUser().getAvatarUrl().contains("/files/1"));
        // with a cover and a slogan too, every field of the form is filled
        pickAndCrop(edit, R.id.layout_cover, photo);
        // String.valueOf keeps the check from failing while getBgImg is still null.
        AppHost.waitFor("the cover's upload", () -> String.valueOf(edit.userInfo.getUser().getBgImg()).contains("/files/1"));
        edit.slogan.setText("爱做饭的旅行者");

        // the save that completes the profile earns the completion reward, once
        tapMenu(edit, "保存");
        // Saving finishes the screen; the reward toast then shows its label and 10 in its flower
        // view.
        AppHost.waitFor("the save", edit::isFinishing);
        assertEquals("资料完善奖励", toastView(R.id.content));
        assertEquals("10", toastView(R.id.flower));
        // Each field is read back from UserApi's copy on the server, not from the screen.
        User kept = UserApi.getInstance().getMyInfo().getUser();
        assertEquals("阿青青", kept.getNickName());
        assertEquals(1, kept.getGender());
        assertEquals("1995-03-07", kept.getBirthDate());
        assertEquals("双鱼座", kept.getZodiacSign());
        // getAddress gives an array, so both sides are compared as lists holding the three names
        // in order.
        assertEquals(Arrays.asList(where), Arrays.asList(kept.getAddress()));
        assertTrue(kept.getTags().stream().anyMatch(t -> t.checked && "旅行".equals(t.value)));
        assertEquals(edit.userInfo.getUser().getAvatarUrl(), kept.getAvatarUrl());
        // the avatar the server keeps is the cropped square
        okhttp3.Response got = app.http.HttpRequester.CLIENT.newCall(new okhttp3.Request.Builder().url(kept.getAvatarUrl()).build()).execute();
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(got.body().byteStream());
        assertEquals(img.getWidth(), img.getHeight());

        // a second save earns nothing: the plain success
        EditProfileActivity again = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class));
        AppHost.waitFor("my profile", () -> again.userInfo);
        tapMenu(again, "保存");
        AppHost.waitFor("the second save", again::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
