/*
 * Shows one theme's detail page, with a header and two content tabs. The theme id comes from the
 * launching intent, and any Theme that a start overload put into DataCache under "theme"+id is
 * read back into currentTheme. initData then fetches the full theme in the background; on success
 * it fills the header and installs the "推荐" and "全部" tabs, each given the themeId. Follow actions
 * run through ActionPresenter from the header button, from the toolbar button, or automatically
 * when the autoFocus extra is set. Lifecycle, back-key and tab-change events are passed on to
 * GlobalPlayer.
 */
package com.talbevia.find.group.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.DataCache;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.utils.ProfileToolBarHelper;
import com.talbevia.find.common.widget.LeftTextView;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.group.view.fragment.ThemeAllFragment;
import com.talbevia.find.group.view.fragment.ThemeRecommendFragment;
import com.talbevia.find.thirdparty.shence.LogHelper;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.Theme;
import com.talbevia.framework.ui.banner.BannerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.UserSession.InviteParams;
import app.network.ApiClient;
import app.core.base.presenter.BaseFragment2;
import app.tabs.TabInfo;
import app.tabs.TabSpec;
import app.core.UserSession;
import app.tabs.PageVisitTracker;
import app.image.ImageLoader;
import app.util2.StringUtil;
import background.worker.TaskRunner;
import app.toast.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 体验详情
 */
public class ThemeProfileActivity extends BaseScrollTabGroupActivity {

	public ImageView cover;
	public LeftTextView follow;
	public TextView followCountView;
	public LeftTextView wantDo;
	public BannerView bannerView;
	public TextView themeContent;
	public TextView themeTitle;
	/**
	 * Holds -1 when the "key_id" extra is missing, which onCreate treats as invalid input.
	 */
	public long themeId;
	/**
	 * Starts as the cached theme, or null when the page was opened by id only, and is replaced by
	 * the fetched theme. The click handlers check it for null before acting.
	 */
	public Theme currentTheme;
	/**
	 * When true, the follow action runs each time the theme fetch succeeds, so no tap is needed.
	 */
	public boolean autoFocus;
	public View themeGo;
	public TextView toolbar_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so a missing id can be reported and finish()
		// requested first.
		themeId = getIntent().getLongExtra("key_id", -1);
		autoFocus = getIntent().getBooleanExtra("autoFocus", false);
		if (themeId == -1) {
			Toaster.showWhenForeground("无效参数");
			finish();
		}
		super.onCreate(savedInstanceState);

		cover = (ImageView) findViewById(R.id.cover);
		followCountView = (TextView) findViewById(R.id.followCount);
		follow = (LeftTextView) findViewById(R.id.follow);
		wantDo = (LeftTextView) findViewById(R.id.wantDo);
		//神策
		ShenceUtils.setViewID(follow, "关注");
		ShenceUtils.setViewID(wantDo, "想做");
		ShenceUtils.setViewID(findViewById(R.id.share), "分享体验");
		bannerView = (BannerView) findViewById(R.id.bannerView);
		themeTitle = (TextView) findViewById(R.id.themeTitle);
		themeContent = (TextView) findViewById(R.id.themeContent);
		themeGo = findViewById(R.id.themeGoto);

		// The key must match the "theme"+id key written by the Theme-taking start overloads;
		// id-only launches leave this null.
		currentTheme = (Theme) DataCache.get(new StringBuilder("theme").append(themeId).toString());
		initData();

		TextView titleView = (TextView) findViewById(R.id.toolbar_title);
		toolbar_more = (TextView) findViewById(R.id.toolbar_more);
		themeGo.setOnClickListener(view -> {
			ThemeTabActivity.start(this);
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		// The toolbar label works as a second follow button. It is passed to ActionPresenter along
		// with the header views so both show the same state.
		toolbar_more.setOnClickListener(view -> {
			if (currentTheme != null) {
				ActionPresenter.follow(this, follow, currentTheme, false, false, followCountView, toolbar_more);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		});
		titleView.setText("主题详情");
		// No tabs exist yet because onLoadTabs returns null; refreshTopicHead installs them and
		// selects tab 0 again after the fetch.
		setCurrentTab(0);
	}

	private void initData() {
		TaskRunner.run(2, getTaskTag(), new TaskRunner.TaskCallback() {
			@Override
			public Object executeTask(Object[] args) {
				return GroupApi.getInstance().getChannelExp(themeId);
			}

			@Override
			public void onTaskSuccess(Object value) {
				Theme tmp = (Theme) value;

				// The fetched theme replaces the cached one, but its channelId is overwritten with
				// the cached value, or with 0 when there was no cache. For example, a cached
				// channelId of 12 survives the refresh and is later added to the share path.
				long cid = 0;
				if (currentTheme != null) {
					cid = currentTheme.channelId;
				}
				currentTheme = tmp;
				ShenceEvent.logPageView(ThemeProfileActivity.this, String.valueOf(currentTheme.id), currentTheme.name);
				currentTheme.channelId = cid;

				refreshThemeProfile();
				if (autoFocus) {
					ActionPresenter.follow(ThemeProfileActivity.this, follow, currentTheme, false, false, followCountView, toolbar_more);
				}

				refreshTopicHead();
			}
		});
	}

	/**
	 * Needs a non-null currentTheme. isFocus == 1 marks both follow views as followed, and any
	 * other value shows the follow label and icon. isWant is handled the same way for wantDo.
	 */
	@SuppressLint("SetTextI18n")
	private void refreshThemeProfile() {
		((TextView) findViewById(R.id.toolbar_title)).setText(currentTheme.name);

		ImageLoader.forUrl(currentTheme.cover).into(this, cover, null);
		followCountView.setText(currentTheme.focusCountStr());
		// Stores the theme id as a Long tag on the follow view.
		follow.setTag(Long.valueOf(currentTheme.id));

		if (currentTheme.isFocus == 1) {
			follow.setSelected(true);
			follow.setText(R.string.followed);
			toolbar_more.setText(R.string.followed);
		} else {
			follow.setSelected(false, R.drawable.icon_theme_head_follow);
			follow.setText(R.string.follow);
			toolbar_more.setText(R.string.follow);
		}

		if (currentTheme.isWant == 1) {
			wantDo.setText("已想做");
			wantDo.setSelected(true);
		} else {
			wantDo.setText("想做");
			wantDo.setSelected(false, R.drawable.icon_theme_head_want);
		}
		themeTitle.setText(currentTheme.name);
		themeContent.setText(currentTheme.description);
	}


	/**
	 * Both tabs receive the same Bundle, so each fragment reads the same "themeId".
	 */
	private void refreshTopicHead() {
		Bundle params = new Bundle();
		params.putLong("themeId", themeId);
		List<TabInfo> tabs = new ArrayList<>(2);
		tabs.add(new TabInfo("推荐", ThemeRecommendFragment.class, params, false));
		tabs.add(new TabInfo("全部", ThemeAllFragment.class, params, false));
		replaceTabs(tabs);
		setCurrentTab(0);
	}


	/**
	 * The id-only overloads put nothing in DataCache, so currentTheme stays null until the fetch
	 * returns.
	 */
	public static void start(Context context, long id, String fromClz) {
		start(context, id, fromClz, -1, false);
	}

	public static void start(Context context, Theme theme) {
		start(context, theme, null, 0);
	}

	public static void start(Context context, long id, String fromClz, int type) {
		start(context, id, fromClz, type, false);
	}

	/**
	 * Does nothing when called from a ThemeProfileActivity. CLEAR_TOP brings back an existing
	 * instance lower in the stack, and NEW_TASK is added because Android requires it when the
	 * context is not an Activity.
	 */
	public static void start(Context context, long id, String fromClz, int type, boolean autoFocus) {
		if (context instanceof ThemeProfileActivity) {
			return;
		}
		Intent intent = new Intent(context, ThemeProfileActivity.class);
		intent.putExtra("key_id", id);
		intent.putExtra("autoFocus", autoFocus);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		LogHelper.appendIntent(context, intent, fromClz, type);
		context.startActivity(intent);
	}

	/**
	 * theme must be non-null. It is cached before launch so the new page has currentTheme,
	 * including channelId, before its fetch completes.
	 */
	public static void start(Context context, Theme theme, String fromClz, int type) {
		long themeId = theme.id;
		DataCache.put("theme" + themeId, theme);
		start(context, themeId, fromClz, type);
	}

	public static void start(Context context, Theme theme, boolean autoFocus, String fromClz, int type) {
		long themeId = theme.id;
		DataCache.put("theme" + themeId, theme);
		start(context, themeId, fromClz, type, autoFocus);
	}

	/**
	 * The helper reports whether its right-hand toolbar content is showing; while it is, the
	 * themeGo entry is hidden, and otherwise shown.
	 */
	@Override
	public void initToolbar() {
		ProfileToolBarHelper helper = new ProfileToolBarHelper(this);
		helper.setRightShowListener(rightShowed -> {
			if (rightShowed) {
				themeGo.setVisibility(View.GONE);
			} else {
				themeGo.setVisibility(View.VISIBLE);
			}
		});
		helper.onCreate();
		super.initToolbar();
	}

	@SensorsDataInstrumented
	public void onClick(View view) {
		// Until a theme is cached or fetched, a click is only tracked.
		if (currentTheme == null) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}

		switch (view.getId()) {
			case R.id.follow:
				//神策
				ShenceEvent.eventElementClick(this, "主题详情页点击", "关注", -1);
				ActionPresenter.follow(this, follow, currentTheme, false, false, followCountView, toolbar_more);
				break;
			case R.id.wantDo:
				//神策
				ShenceEvent.eventElementClick(this, "主题详情页点击", "想做", -1);
				ActionPresenter.wantDo(this, wantDo, currentTheme);
				break;
			case R.id.share:
				ShenceEvent.eventElementClick(this, "主题详情页点击", "分享体验", -1);
				// Locale.US keeps %d in ASCII digits. For example, invitBy "abc" and themeId 7
				// give "/pages/theme-detail/theme-detail?invitBy=abc&id=7"; a positive channelId
				// is then added as another query parameter.
				String path = String.format(Locale.US, "/pages/theme-detail/theme-detail?invitBy=%s&id=%d",
						InviteParams.invitBy,  themeId);

				long cid = currentTheme.channelId;
				if (cid > 0) {
					path = StringUtil.appendQueryParam(path, "channelId", String.valueOf(cid));
				}
				ShareContent content = new ShareContent(UserSession.getNickName() + "给你分享了一个精彩的主题#"
						+ currentTheme.name, currentTheme.description, path, currentTheme);
				content.webUrl = ApiClient.H5_HOST + "/h5Share/#/landingPage?id=" + themeId + "&type=ThemeDetail&isLand=1";
				ShareUtils.share(this, content, currentTheme.cover, true, -1L);
				break;
			case R.id.publish:
				// When checkLogin returns true, the click ends there and the publish page is not
				// opened.
				boolean login = ExceptionProcessor.checkLogin("发布内容");
				if (login) {
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}

				DQEvent.eventCreate(PageVisitTracker.getPageKey(this));
				DQEvent.eventSelectContentType("动态");
				PublishMomentActivity.start(this, currentTheme);
				break;
			default:
				break;
		}
		// The branches that break fall through to this tracking call; the early returns make their
		// own call.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}


	@Override
	public void onResume() {
		super.onResume();
		GlobalPlayer.getInstance().onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GlobalPlayer.getInstance().onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GlobalPlayer.getInstance().onDestroy(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While GlobalPlayer is playing, back is offered to it first and only consumed if it
		// returns true; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GlobalPlayer.getInstance().isPlaying(this)) {
				boolean result = GlobalPlayer.getInstance().onKeyDown(this, keyCode, event);
				if (result) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public List<? extends TabSpec> onLoadTabs() {
		// Tabs are not loaded up front; replaceTabs supplies them after the fetch.
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_theme_profile;
	}

	@Override
	public void onTabChanged(int index, BaseFragment2 currentFragment) {
		super.onTabChanged(index, currentFragment);
		// Each tab switch makes the same GlobalPlayer.onDestroy call that onDestroy makes.
		GlobalPlayer.getInstance().onDestroy(this);
	}
}
