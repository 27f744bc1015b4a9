/*
 * Lets a logged-in user edit their profile: onCreate fills userInfo from a clone of the cached
 * "nativeUserInfo" object, or fetches it in loadData when nothing is cached, and refreshData
 * copies it into the views. Pickers, dialogs and the image pick-crop-upload chain in
 * onActivityResult either change the views or write straight into userInfo's User. submit copies
 * the view text back into that User and sends it with putMyInfo. Phone and WeChat binding status
 * arrives as an EventBus BindEvent, and the WeChat code through the local broadcast handled by
 * loginBroadcast; onDestroy undoes the registrations made in onCreate.
 */
package com.talbevia.find.user.view;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.domain.MyUserInfo;
import com.talbevia.find.common.event.BindEvent;
import com.talbevia.find.common.widget.citywheel.CityBean;
import com.talbevia.find.common.widget.citywheel.CityConfig;
import com.talbevia.find.common.widget.citywheel.CityPickerView;
import com.talbevia.find.common.widget.citywheel.DistrictBean;
import com.talbevia.find.common.widget.citywheel.OnCityItemClickListener;
import com.talbevia.find.common.widget.citywheel.ProvinceBean;
import com.talbevia.find.image.crop.ImageCropActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.user.presenter.WeChatPresenter;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Tag;
import com.talbevia.framework.domain.User;
import com.talbevia.framework.ui.FlowTagLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.AppInitializer;
import app.core.StoragePaths;
import app.network.ApiException;
import app.login.LoginDialog;
import app.login.UserSession;
import app.http.HttpStatusException;
import app.image.ImageLoader;
import app.util2.StringUtil;
import app.log.Logger;
import background.worker.TaskRunner;
import app.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 编辑资料
 */
public class EditProfileActivity extends BaseToolbarActivity {

    public ImageView avatar, cover;
    public TextView username, no, gender, city, birthDate, xingzuo;
    public EditText slogan, summary;
    public FlowTagLayout interestTags;

    /**
     * One picker instance is reused; showCityPicker re-runs init and setConfig on every opening,
     * so the preset province, city and district follow the current address.
     */
    public CityPickerView mCityPickerView = new CityPickerView();

    /**
     * Profile being edited; it stays null until the clone or loadData supplies it, and
     * refreshData, showCityPicker and submit return early while it is null. Pickers and uploads
     * write into its User at once, while text fields reach it only in submit.
     */
    public MyUserInfo userInfo;

    /// 1.0 登录状态下从服务端查询个人资料

    private void loadData() {
        // Without a login nothing is fetched, so userInfo stays null and the views are never
        // filled from here.
        if (!UserSession.INSTANCE.isLoggedIn()) return;
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) {
                return UserApi.getInstance().getMyInfo();
            }

            @Override
            public void onTaskSuccess(Object result) {
                // The fetched profile replaces userInfo wholesale and refreshData rewrites every
                // view, so text typed before the fetch returned is overwritten by server values.
                userInfo = (MyUserInfo) result;
                refreshData();
            }
        });
    }

    /**
     * Uploads the cropped file at path, stores the returned URL as avatar or cover on userInfo's
     * User and shows it in imageView; the URL reaches the profile on the server only when submit
     * later sends the User.
     */
    private void progressImg(boolean isAvatar, String path, ImageView imageView) {
        int currentTaskTaskTag = getTaskTag();
        TaskRunner.execute(2, currentTaskTaskTag, new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().uploadFile(new File(path));
            }

            @Override
            public void onPreTask() {
                super.onPreTask();
                showProgress(null, "正在上传...");
            }

            @Override
            public void onTaskFinish() {
                super.onTaskFinish();
                closeProgress();
            }

            @Override
            public void onTaskSuccess(Object result) {
                String imgUrl = (String) result;
                // isAvatar is true for the avatar crop result (request 200) and false for the
                // cover crop result (request 201).
                if (isAvatar) {
                    userInfo.getUser().setAvatarUrl(imgUrl);
                } else {
                    userInfo.getUser().setBgImg(imgUrl);
                }
                ImageLoader.forUrl(imgUrl).into(EditProfileActivity.this, imageView, null);
            }
        });
    }

    /**
     * Called from onCreate after the views are bound and again when loadData succeeds; a null
     * userInfo leaves the views untouched.
     */
    private void refreshData() {
        if (userInfo == null) return;

        ImageLoader.forUrl(userInfo.getUser().getAvatarUrl()).into(this, avatar, null);
        ImageLoader.forUrl(userInfo.getUser().getBgImg()).into(this, cover, null);
        // The full tag list comes from the global "interestTag" object, and the user's selected
        // tags are marked within it.
        List<String> tags = (List<String>) AppInitializer.getObject("interestTag");
        interestTags.setTagsWithSelection(tags, userInfo.getUser().getSelectedTags());
        username.setText(userInfo.getUser().getNickName());
        city.setText(userInfo.getUser().getAddressStr());
        no.setText(userInfo.getUser().getNo());
        summary.setText(userInfo.getUser().getSummary());
        slogan.setText(userInfo.getUser().getSlogan());
        // Gender code 1 shows 男, 2 shows 女 and any other value shows 未知; submit reverses this,
        // turning 未知 back into 0.
        String genderStr = "未知";
        int g = userInfo.getUser().getGender();
        if (g == 1) {
            genderStr = "男";
        } else if (g == 2) {
            genderStr = "女";
        }
        gender.setText(genderStr);
        birthDate.setText(userInfo.getUser().getBirthDate());
        xingzuo.setText(userInfo.getUser().getZodiacSign());

        // An empty mobile selects the view and shows 未绑定; otherwise the view is unselected and
        // shows the number itself.
        if (!TextUtils.isEmpty(userInfo.getUser().getMobile())) {
            bindPhoneView.setSelected(false);
            bindPhoneView.setText(userInfo.getUser().getMobile());
        } else {
            bindPhoneView.setSelected(true);
            bindPhoneView.setText("未绑定");
        }
        // WeChat counts as bound only when the flag is exactly 1; any other value shows 未绑定 with
        // the view selected.
        if (userInfo.getUser().getWechatBinded() == 1) {
            bindWechatView.setSelected(false);
            bindWechatView.setText("已绑定");
        } else {
            bindWechatView.setSelected(true);
            bindWechatView.setText("未绑定");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Edits go to the clone() result, not the cached reference; if clone throws, the exception
        // is only printed and userInfo stays null, so submit and the city picker return early.
        MyUserInfo nativeUserInfo = (MyUserInfo) AppInitializer.getObject("nativeUserInfo");
        try {
            if (nativeUserInfo != null) {
                userInfo = (MyUserInfo) nativeUserInfo.clone();
            } else {
                // loadData starts before the views below are bound; its success callback calls
                // refreshData, which writes into those views.
                loadData();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        setTitle("编辑资料");
        interestTags = (FlowTagLayout) findViewById(R.id.interestTags);
        interestTags.enableMultiSelect();
        avatar = (ImageView) findViewById(R.id.avatar);
        cover = (ImageView) findViewById(R.id.cover);
        username = (TextView) findViewById(R.id.username);
        no = (TextView) findViewById(R.id.no);
        gender = (TextView) findViewById(R.id.gender);
        city = (TextView) findViewById(R.id.city);
        birthDate = (TextView) findViewById(R.id.birthDate);
        xingzuo = (TextView) findViewById(R.id.xingzuo);
        slogan = (EditText) findViewById(R.id.slogan);
        summary = (EditText) findViewById(R.id.summary);
        bindPhoneView = (TextView) findViewById(R.id.bind_phone);
        bindWechatView = (TextView) findViewById(R.id.bind_wechat);
        // Must come after the findViewById calls because refreshData writes into the view fields;
        // with a cached profile this call is what first fills the page.
        refreshData();
        // Paired with unregister in onDestroy; this is what routes BindEvent posts to
        // onMessageEvent.
        EventBus.getDefault().register(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");

        // The action must match the one checked in loginBroadcast.onReceive, which reads the code
        // from the "param_wx_code" extra.
        IntentFilter intentFilter = new IntentFilter("com.talbevia.find.wx.code_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginBroadcast, intentFilter);
        weChatPresenter = new WeChatPresenter(this);

        // The 保存 item runs submit; returning false leaves the click unconsumed.
        addRightMenu("保存", -1, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submit();
                return false;
            }
        });
    }

    /**
     * Opens the province/city/district wheel preset to the current address; a selection writes a
     * new three-element address into the User and shows it joined by commas.
     */
    private void showCityPicker() {
        if (userInfo == null) return;
        mCityPickerView.init(this);
        String[] address = userInfo.getUser().getAddress();
        String p = null, c = null, d = null;
        // Only arrays of length 1 to 3 preset the wheel: {"A","B"} presets province A and city B
        // with district null, while an empty or longer array presets nothing.
        if (address != null) {
            if (address.length == 1) {
                p = address[0];
            } else if (address.length == 2) {
                p = address[0];
                c = address[1];
            } else if (address.length == 3) {
                p = address[0];
                c = address[1];
                d = address[2];
            }
        }
        CityConfig config = new CityConfig.Builder().
                title("选择城市").
                visibleItemsCount(5). // 可见条目数
                province(p).
                city(c).
                district(d).
                provinceCyclic(false).
                cityCyclic(false).
                districtCyclic(false).
                setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).
                setShowGAT(true).
                build();
        mCityPickerView.setConfig(config);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A selection always stores all three levels, e.g. A, B, C becomes {"A","B","C"}
                // and the text "A,B,C", whereas refreshData shows getAddressStr().
                String[] cityArray = new String[3];
                cityArray[0] = province.getName();
                cityArray[1] = city.getName();
                cityArray[2] = district.getName();
                userInfo.getUser().setAddress(cityArray);
                String txt = StringUtil.joinArray(cityArray, ",");
                EditProfileActivity.this.city.setText(txt);
            }

            @Override
            public void onCancel() {

            }
        });
        mCityPickerView.showCityPicker();

    }

    /**
     * Shows a single-choice list with nothing preselected (-1); tapping position which sets
     * targetView to dataList.get(which) and dismisses. Used for gender and zodiac, whose text
     * submit later reads back.
     */
    private void showSingleChooseDialog(List<String> dataList, TextView targetView) {
        // 1、创建对话框
        String[] array = dataList.toArray(new String[0]);
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(EditProfileActivity.this);

        singleChoiceDialog.setSingleChoiceItems(array, -1, (dialog, which) -> {
            targetView.setText(dataList.get(which));
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        showDialog(singleChoiceDialog.create());

    }


    /// 4.0 提交资料，成功后关闭当前页面并提示修改成功或红花奖励

    private void submit() {
        // Without a loaded profile there is nothing to send, so saving does nothing.
        if (userInfo == null) return;
        User user = userInfo.getUser();
        // Only the text views are copied here; address, avatar and cover were already written into
        // the User by the picker and upload callbacks.
        user.setNickName(username.getText().toString());
        user.setNo(no.getText().toString());
        String gTxt = gender.getText().toString();
        int gv;
        // Inverse of refreshData's mapping: 男 gives 1, 女 gives 2, and 未知 or any other text gives
        // 0.
        if ("男".equals(gTxt)) {
            gv = 1;
        } else if ("女".equals(gTxt)) {
            gv = 2;
        } else {
            gv = 0;
        }
        user.setGender(gv);
        user.setBirthDate(birthDate.getText().toString());


        user.setSlogan(slogan.getText().toString());
        user.setSummary(summary.getText().toString());
        user.setZodiacSign(xingzuo.getText().toString());

        // 初始化标签列表

        if (userInfo.getUser().getTags() == null || userInfo.getUser().getTags().size() == 0) {
            List<String> tags = (List<String>) AppInitializer.getObject("interestTag");
            List<Tag> tagList = new ArrayList<>();
            if (tags != null) {
                for (String tag : tags) {
                    tagList.add(new Tag(false, tag));
                }
            }
            userInfo.getUser().setTags(tagList);
        }

        // 设置选中状态
        for (Tag tag : userInfo.getUser().getTags()) {
            // Each tag is checked exactly when its value is among the layout's selected tags, so a
            // tag deselected on screen is sent unchecked.
            tag.checked = interestTags.getSelectedTags().contains(tag.value);
        }

        int currentTaskTaskTag = getTaskTag();
        TaskRunner.execute(2, currentTaskTaskTag, new TaskRunner.TaskCallback() {
            @Override
            public Object executeTask(Object[] params) throws ApiException, HttpStatusException, JSONException {
                return UserApi.getInstance().putMyInfo(userInfo.getUser());
            }

            @Override
            public void onTaskSuccess(Object result) {
                User info = (User) result;
                // The User returned by the server, not the edited one, is posted to EventBus
                // subscribers before the page closes.
                EventBus.getDefault().post(info);
                finish();
                // A positive count shows the reward toast with that number, e.g. 5 shows 资料完善奖励
                // with 5; zero or less shows 修改成功.
                if (info.getFlowerCount() > 0) {
                    ToastUtils.showToastView(R.drawable.icon_profilecomplete_success, "资料完善奖励", info.getFlowerCount());
                } else {
                    Toaster.showWhenForeground("修改成功");
                }
            }
        });
    }

    /**
     * Drives the image chain: a pick result (100 avatar, 101 cover) starts a crop into a new cache
     * file, and the crop result (200 or 201) uploads that file; results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AVATAR) {
                List<String> list = data.getStringArrayListExtra("data");
                if (list != null && list.size() >= 1) {
                    // The crop target is a fresh cache file named by the current time in
                    // milliseconds, kept in a field because the crop result arrives in a later
                    // call that carries only the request code.
                    avatarSavePath = new File(StoragePaths.getCacheDir(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
                    ImageCropActivity.cropImage(EditProfileActivity.this, list.get(0), avatarSavePath, 1, 1, 200);
                } else {
                    // An OK result with a missing or empty "data" list ends the chain here with a
                    // toast.
                    Toaster.showWhenForeground("请先选择照片");
                }
            } else if (requestCode == REQUEST_COVER) {
                List<String> list = data.getStringArrayListExtra("data");
                if (list != null && list.size() >= 1) {
                    coverSavePath = new File(StoragePaths.getCacheDir(), String.valueOf(System.currentTimeMillis())).getAbsolutePath();
                    ImageCropActivity.cropImage(EditProfileActivity.this, list.get(0), coverSavePath, 15, 8, 201);
                } else {
                    Toaster.showWhenForeground("请先选择照片");
                }
            } else if (requestCode == 200) {
                // avatarSavePath still holds the path set when this avatar crop was started.
                progressImg(true, avatarSavePath, avatar);
            } else if (requestCode == 201) {
                progressImg(false, coverSavePath, cover);
            }

        }

    }

    /**
     * Hold crop output paths from starting a crop until its result arrives; each new pick replaces
     * the previous path.
     */
    public String coverSavePath, avatarSavePath;
    private static final int REQUEST_AVATAR = 100;
    private static final int REQUEST_COVER = 101;

    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_cover:
                MultiPicActivity.launchMultiPic(this, 1, 1, REQUEST_COVER);
                break;
            case R.id.layout_avatar:
                MultiPicActivity.launchMultiPic(this, 1, 1, REQUEST_AVATAR);
                break;
            case R.id.layout_city:
                showCityPicker();
                break;
            case R.id.layout_bind_phone:
                // When logged out checkLogin opens the login dialog; when logged in this opens
                // the dialog in bind-phone mode (3).
                if (!ExceptionProcessor.checkLogin()) {
                    new LoginDialog(this).show(3);
                    break;
                }
                break;
            case R.id.layout_bind_wechat:
                if (!ExceptionProcessor.checkLogin()) {
                    weChatPresenter.bindWechat(wxapi);
                }
                break;
            case R.id.layout_xingzuo:
                // Picking a zodiac here sets only its text; picking a birth date below also
                // overwrites it with StringUtil.getZodiac.
                showSingleChooseDialog(Arrays.asList(StringUtil.zodiacNames), xingzuo);
                break;
            case R.id.layout_gender:
                showSingleChooseDialog(Arrays.asList(new String[]{"男", "女"}), gender);
                break;
            case R.id.layout_birthDate:
                // The text is split on "-" as year, month and day; parsing falls back to year
                // 1990, month index 8 and day 15.
                String birthDate1 = birthDate.getText().toString();
                int year, month, day;
                if (!TextUtils.isEmpty(birthDate1)) {
                    String[] birthArray = birthDate1.split("-");
                    year = 1990;
                    month = 8;
                    day = 15;
                    // Parts parsed before a failure are kept: "2001" alone sets year 2001, then
                    // the missing month part throws, leaving month 8 and day 15.
                    try {
                        year = Integer.parseInt(birthArray[0]);
                        // DatePickerDialog months are zero-based, so "1995-03-07" gives month
                        // index 2.
                        month = Integer.parseInt(birthArray[1]) - 1;
                        day = Integer.parseInt(birthArray[2]);
                    } catch (Exception ignored) {

                    }
                } else {
                    year = 1990;
                    month = 8;
                    day = 15;
                }

                new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {
                    // Converts back to 1-based and pads to two digits: year 1995, index 2 and day
                    // 7 give "1995-03-07".
                    month1 += 1;
                    String m = month1 < 10 ? "0" + month1 : String.valueOf(month1);
                    String d = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    String date = year1 + "-" + m + "-" + d;
                    EditProfileActivity.this.birthDate.setText(date);
                    String zodiac = StringUtil.getZodiac(date);
                    xingzuo.setText(zodiac);
                }, year, month, day).show();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Created in onCreate, passed to weChatPresenter.bindWechat and detached in onDestroy.
     */
    public IWXAPI wxapi;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxapi != null) {
            wxapi.detach();
        }
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginBroadcast);
    }

    public TextView bindPhoneView, bindWechatView;
    /**
     * Handles the local broadcast registered in onCreate: an empty code only calls closeProgress,
     * and a non-empty one is passed to weChatPresenter.bindWeChat.
     */
    public BroadcastReceiver loginBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();

                if ("com.talbevia.find.wx.code_success".equals(action)) {
                    String code = intent.getStringExtra("param_wx_code");
                    if (TextUtils.isEmpty(code)) {
                        closeProgress();
                    } else {
                        weChatPresenter.bindWeChat(code);
                    }

                }
            } catch (Exception e) {
                // Any exception is logged under "business-account" and not rethrown.
                Logger.error("business-account", e);
            }

        }
    };
    public WeChatPresenter weChatPresenter;


    /**
     * Runs on the main thread because it changes views; type 1 marks the phone row bound, type 2
     * the WeChat row, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindEvent bindEvent) {
        if (bindEvent.type == 1) {
            // Unlike refreshData, which shows the mobile number, this shows 已绑定 for the phone.
            bindPhoneView.setSelected(false);
            bindPhoneView.setText("已绑定");
        } else if (bindEvent.type == 2) {
            bindWechatView.setText("已绑定");
            bindWechatView.setSelected(false);
        }
    }

}
