/*
 * Stateless static helpers that bind feed data to views passed in by the caller. They cover page
 * labels by activity type, a highlighted search hint read from stored JSON, video width and height
 * parsed from a jz_wh query parameter with an orientation test, the vote button, attachment view
 * switching, an image-count badge, and the theme tag with its follow button. They also compute a
 * view's screen rectangle.
 */
package com.talbevia.find.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.common.widget.DQVideoView;
import com.talbevia.find.common.widget.LinkLayout;
import com.talbevia.find.common.widget.NineImageLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.qa.view.LabelQuestionListActivity;
import com.talbevia.find.qa.view.QuestionSearchActivity;
import com.talbevia.find.qa.view.SubjectProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.user.view.MyTabActivity;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.TopicFeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.ui.common.action.ThemeLayoutOptListener;
import app.core.AppInitializer;
import app.image.ImageLoader;
import app.log.Logger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class ViewUtils {

    /**
     * The instanceof checks run in order, so an activity that matches more than one class gets the
     * first label. Any other context gives null.
     */
    public static String getPageName(Context context) {
        if (context instanceof MainTabActivity) {
            return "首页";
        } else if (context instanceof LabelQuestionListActivity) {
            return "标签列表页";
        } else if (context instanceof QuestionSearchActivity) {
            return "搜索";
        } else if (context instanceof SubjectProfileActivity) {
            return "专题";
        } else if (context instanceof MyTabActivity) {
            return "我的";
        } else if (context instanceof ColumnListActivity) {
            return "专栏列表页";
        } else {
            return null;
        }
    }

    /**
     * Reads the "searchTerms" value as a JSON string holding text, highLight and an optional
     * color, and highlights the first occurrence of highLight. If highLight is not in text, start
     * is −1 and is passed on as is. Any failure, such as a missing key, a non-string value or bad
     * JSON, returns an empty string.
     */
    public static CharSequence getSearchhint() {
        try {
            Object s = AppInitializer.getObject("searchTerms");
            JSONObject object = new JSONObject((String) s);
            String text = object.getString("text");
            String highLight = object.getString("highLight");
            String color = object.optString("color");
            int start = text.indexOf(highLight);
            int end = start + highLight.length();
            if (TextUtils.isEmpty(color)) {
                // A color without a leading '#' gets one, so "00AAFF" becomes "#00AAFF".
                color = "#FF7473";
            } else if (!color.startsWith("#")) {
                color = "#" + color;
            }
            return DensityUtils.highlight(text, color, start, end);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Parses jz_wh values like "w_720,h_1280" into {720, 1280}, width first. Decimal values are
     * truncated, and a side that is missing stays 0. An empty URL or parameter returns null, as
     * does a parse error, which is also logged.
     */
    public static int[] getVideoSize(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri uri = Uri.parse(url);
            String jz_wh = uri.getQueryParameter("jz_wh");
            if (TextUtils.isEmpty(jz_wh)) return null;
            String params[] = jz_wh.split(",");
            int h = 0, w = 0;

            for (String param : params) {
                if (param.startsWith("h_")) {
                    h = (int) Float.parseFloat(param.replace("h_", ""));
                } else if (param.startsWith("w_")) {
                    w = (int) Float.parseFloat(param.replace("w_", ""));
                }
            }
            return new int[]{w, h};
        } catch (Exception e) {
            Logger.error("adventure-main", e);
            return null;
        }
    }

    public static boolean isVerticalVideo(String url) {
        int[] s = getVideoSize(url);
        // Vertical only when height is greater than width: 720×1280 is true, while square or
        // unparseable sizes are false. A missing width counts as 0, so any positive height then
        // reads as vertical.
        return s != null && s.length >= 2 && s[1] > s[0];
    }

    /**
     * The button is selected when getIsVote() equals 100. The label prefix "顶  " is passed to
     * ActionPresenter.ding as well, so the label it writes back matches this one.
     */
    public static void setDing(Context context, TopicFeed feed, TextView textView) {
        if (feed.getIsVote() == 100) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);

        }
        textView.setText(new StringBuilder("顶  ").append(feed.getVoteCount()).toString());
        ShenceUtils.setViewID(textView, "顶");
        textView.setOnClickListener(v -> {
            ActionPresenter.ding("顶  ", context, feed, textView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Type 3 shows the link, 2 the video, 1 the images, and any other type hides all of them.
     * linkLayout may be null, and then type 3 shows nothing. Only the video branch sets pos as the
     * video view's tag.
     */
    public static void showAttachsByType(NineImageLayout imageLayout, DQVideoView videoView, LinkLayout linkLayout, final Moment feed, int pos) {
        if (feed.getAttachmentsType() == 3) {
            videoView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            if (linkLayout != null) {
                linkLayout.setVisibility(View.VISIBLE);
                linkLayout.showLink(feed.getLink());
            }
        } else if (feed.getAttachmentsType() == 2) { // video
            videoView.setTag(pos);
            imageLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (linkLayout != null) linkLayout.setVisibility(View.GONE);
            videoView.setLoggerContent(feed);
            videoView.setPlayParams(feed.getVideoUrl(), feed.getAttachments());

        } else if (feed.getAttachmentsType() == 1) { // image
            List<String> images = feed.getAttachments();
            videoView.setVisibility(View.GONE);
            if (linkLayout != null) linkLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.showImage(images);
        } else {
            if (linkLayout != null) linkLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }
    }

    public static void showImageNums(Context context, String[] images, ImageView nineImg, TextView imagesNum) {
        if (images != null) {
            showImageNums(context, Arrays.asList(images), nineImg, imagesNum);
        } else {
            // The cast picks the List overload: a bare null would match both overloads, and the
            // call would not compile.
            showImageNums(context, (List<String>) null, nineImg, imagesNum);
        }
    }

    /**
     * The first image is loaded as the thumbnail. The count badge appears only for two or more
     * images; for example, three images read "3图".
     */
    public static void showImageNums(Context context, List<String> images, ImageView nineImg, TextView imagesNum) {
        if (images != null && images.size() > 0) {
            nineImg.setVisibility(View.VISIBLE);
            ImageLoader.forUrl(images.get(0)).into(context, nineImg, null);
            if (images.size() == 1) {
                imagesNum.setVisibility(View.GONE);
            } else {
                imagesNum.setVisibility(View.VISIBLE);
                imagesNum.setText(images.size() + "图");
            }
        } else {
            nineImg.setVisibility(View.GONE);
            imagesNum.setVisibility(View.GONE);
        }
    }

    /**
     * The layout shows only when the experience name is non-empty and themeId is positive. The tag
     * opens the theme page only when pageId is given. A theme that is already followed
     * (getIsFocus() == 1) shows just the name. Otherwise the name gets a "  |  " separator and a
     * follow button. That button hands the same view, moment and pageId to ThemeLayoutOptListener
     * so the layout can be rebuilt after following.
     */
    public static void showThemeLayout(Context context, View view, Moment m, String pageId) {
        if (!TextUtils.isEmpty(m.getExperienceName()) && m.getThemeId() > 0) {
            view.setVisibility(View.VISIBLE);
            TextView themeTag = view.findViewById(R.id.themeTag);
            TextView themeFollow = view.findViewById(R.id.themeFollow);
            if (pageId != null) {
                themeTag.setOnClickListener(v -> {
                    ThemeProfileActivity.start(context, m.getThemeId(), pageId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }


            if (m.getIsFocus() == 1) {
                themeFollow.setVisibility(View.GONE);
                themeTag.setText(m.getExperienceName());
            } else {
                themeTag.setText(m.getExperienceName() + "  |  ");
                themeFollow.setVisibility(View.VISIBLE);
                themeFollow.setOnClickListener(v -> {
                    ActionPresenter.followTheme(context, m, new ThemeLayoutOptListener(context, view, m, pageId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The TopicFeed variant handles only types 2 (video) and 1 (images); every other type hides
     * both views.
     */
    public static void showAttachsByType(NineImageLayout imageLayout, DQVideoView videoView, final TopicFeed feed, int pos) {
        if (feed.getAttachmentsType() == 2) { // video
            videoView.setTag(pos);
            imageLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setLoggerContent(feed);
            videoView.setPlayParams(feed.getVideoUrl(), feed.getAttachments());
        } else if (feed.getAttachmentsType() == 1) { // image
            List<String> images = feed.getAttachments();
            videoView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            imageLayout.showImage(images);
        } else {
            videoView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The view's bounds on screen.
     */
    public static android.graphics.Rect getBounds(View view) {
        // For example, a 100×50 view at screen position (10, 200) gives Rect(10, 200, 110, 250).
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new android.graphics.Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
