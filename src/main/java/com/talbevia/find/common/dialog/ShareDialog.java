/*
 * Shows a bottom-anchored, full-width share sheet with QQ, WeChat friend, WeChat moments and Weibo
 * targets for one ShareContent. show(...) stores the content and its cover. It then either opens
 * the sheet or skips the sheet and shares straight to a WeChat chat. Each platform click logs a
 * share event through DQEvent, builds that platform's share action, shares, and dismisses. Every
 * click is then reported to SensorsData. onClick reads shareContent without a null check, so the
 * dialog must be opened through show(...) and not through the plain Dialog.show().
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.thirdparty.ShareAction;
import com.talbevia.find.thirdparty.qq.QQShareAction;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.find.thirdparty.weibo.WeiboShareAction;
import com.talbevia.find.thirdparty.weixin.WeixinShareAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.AppInitializer;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the DQEvent logging calls; the share actions get their own context or activity
     * instead.
     */
    public Context context;

    /**
     * Set only by show(...) and read by every platform branch of onClick.
     */
    public ShareContent shareContent;

    public ShareDialog(Context context) {
        this(context, R.style.ActionSheetDialogStyle);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Inflated with no parent, and every button listener is attached before the view becomes
        // the content view.
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_qzone).setOnClickListener(this);
        view.findViewById(R.id.weibo).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);

        this.setCanceledOnTouchOutside(true);
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created on show, once the window exists; it pins the sheet
        // to the bottom and stretches its width to the display width.
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();   // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();     // 获取对话框当前的参值
        p.width = d.getWidth();    // 宽度填满屏幕
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each platform branch follows the same order: log the event with a platform label, share,
        // then dismiss.
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.qq:
                DQEvent.eventShareClick(context, shareContent.loggerContent, "QQ");
                // QQ and Weibo actions are built on AppInitializer.topActivity, while both WeChat
                // branches use the dialog's own context.
                QQShareAction shareQqAction = new QQShareAction(AppInitializer.topActivity);
                shareQqAction.shareWebpage(shareContent.webUrl, shareContent.title, shareContent.content,
                        null, null, shareContent.cover, null, null);
                dismiss();
                break;
            case R.id.wechat:
                DQEvent.eventShareClick(context, shareContent.loggerContent, "微信好友");
                WeixinShareAction shareAction = new WeixinShareAction(getContext());
                // A WeChat friend gets a mini-program card built from webUrl, the page path and
                // the program id string, with type CHAT.
                shareAction.shareProgram(shareContent.webUrl, shareContent.page,
                        "YOUR_MINI_PROGRAM_ID", shareContent.title,
                        shareContent.content, shareContent.cover, ShareAction.ShareType.CHAT);
                dismiss();
                break;
            case R.id.wechat_qzone:
                DQEvent.eventShareClick(context, shareContent.loggerContent, "朋友圈");
                WeixinShareAction weixinShareAction = new WeixinShareAction(getContext());
                // WeChat moments gets a plain webpage share with type LINE, unlike the
                // mini-program card used for a friend.
                weixinShareAction.shareWebpage(shareContent.webUrl, shareContent.title, shareContent.content,
                        null, null, shareContent.cover, null, ShareAction.ShareType.LINE);
                dismiss();
                break;
            case R.id.weibo:
                DQEvent.eventShareClick(context, shareContent.loggerContent, "微博");
                WeiboShareAction weiboShareAction = new WeiboShareAction(AppInitializer.topActivity, null);
                weiboShareAction.shareWebpage(shareContent.webUrl, shareContent.title, shareContent.content,
                        "", "", shareContent.cover, null, ShareAction.ShareType.LINE);
                dismiss();
                break;
        }
        // Reached for every click, including cancel and any id the switch does not match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The cover is written into the caller's ShareContent object itself. When islocalOrUmeng is
     * true, the sheet opens and waits for a click. When it is false, the dialog is never shown:
     * the event is logged with the two-argument overload and a WeChat chat mini-program share
     * starts at once.
     */
    public void show(ShareContent shareContent, Bitmap cover, boolean islocalOrUmeng) {
        shareContent.cover = cover;
        this.shareContent = shareContent;
        if (islocalOrUmeng) {
            super.show();
        } else {
            DQEvent.eventShareClick(context, shareContent.loggerContent);

            // The direct share uses the object stored under "aboutUs" as its URL, not
            // shareContent.webUrl; the cast throws ClassCastException if that object is not a
            // String.
            String targetUrl = (String) AppInitializer.getObject("aboutUs");
            WeixinShareAction photoShareAction = new WeixinShareAction(getContext());
            photoShareAction.shareProgram(targetUrl, shareContent.page,
                    "YOUR_MINI_PROGRAM_ID", shareContent.title,
                    shareContent.content, cover, ShareAction.ShareType.CHAT);
        }
    }
}
