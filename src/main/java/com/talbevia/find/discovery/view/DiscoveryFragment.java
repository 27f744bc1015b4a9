/*
 * Builds the discovery tab page. On load it starts two TaskRunner requests, one for the header
 * rows (top banner and recommended tags) and one for up to six activity cards, and then selects
 * the first of the two feed tabs. Results arrive in the success callbacks, which fill views looked
 * up by id in the layout; no results are kept in fields between calls. Every feed tab switch calls
 * onDestroy on the shared GlobalPlayer, and pause and resume report page end and start to the
 * statistics helper.
 */
package com.talbevia.find.discovery.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.FindApi;
import com.talbevia.find.common.api.QuestionApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.widget.Banner4View;
import com.talbevia.find.qa.view.ActivityProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.umeng.DQPageStatistics;
import com.talbevia.framework.domain.ActivityInfo;
import com.talbevia.framework.domain.Banner;

import app.core.UserSession;
import app.image.ImageLoader;
import app.toast.Toaster;
import background.worker.TaskRunner;

import app.core.base.presenter.TabGroupFragment;
import app.core.base.presenter.BaseFragment2;
import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.Arrays;
import java.util.List;

public class DiscoveryFragment extends TabGroupFragment {

	@Override
	public int getLayout() {
		return R.layout.fragment_maintab_discovery;
	}

	@Override public void initViews(View rootView) {
	}

	@Override
	public void onLoad() {
		super.onLoad();
		//加载标题Tab
		loadTitleBanners();
		//加载活动banner
		loadActivities();

		// Selects index 0, which is the first entry returned by onLoadTabs ("精选").
		setCurrentTab(0);

	}
	private void loadActivities() {
		// The fragment's hashCode is passed to TaskRunner along with the task; loadTitleBanners
		// passes the same value.
		Integer initCode = hashCode();
		TaskRunner.execute(2,initCode,new TaskRunner.TaskCallback(){

			@Override public Object executeTask(Object[] aobj){
				// Requests activities from index 0 with count 6 and no cancel flag. The returned
				// list reaches onTaskSuccess as a plain Object.
				return QuestionApi.getInstance().getActivities(0, 6, null);
			}


			@Override public void onTaskSuccess(Object obj){
				// Unchecked cast of the getActivities result. A null list is passed on unchanged,
				// and addActivityItems handles it.
				List<ActivityInfo> activityInfoList = (List<ActivityInfo>) obj;
				addActivityItems(getActivity(), activityInfoList);
			}
		});
	}

	/**
	 * Rebuilds the horizontal activity strip. It sets the fixed section title, wires the "see all"
	 * link and clears the old cards. It then inflates one card per activity, six at most, and
	 * finishes with a trailing "more" view.
	 */
	private void addActivityItems(Context context, List<ActivityInfo> activityInfoList) {
		final LinearLayout linerLayout = (LinearLayout) findViewById(R.id.banner_container);

		View titleLayout = findViewById(R.id.activityTitleLayout);

		TextView titleNameView = (TextView) titleLayout.findViewById(R.id.title_name);
		titleNameView.setText("免费坐诊");

		TextView subNameView = (TextView) titleLayout.findViewById(R.id.subtitle_name);
		subNameView.setText(" · 专业牛人免费答疑");

		View title_more = titleLayout.findViewById(R.id.title_more);
		// This link and the trailing "more" view both log a click event and then go to target
		// 100002.
		title_more.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v){
				ShenceEvent.eventElementClick(getActivity(),"发现页点击","查看全部",-1);
				GotoExecutor.execute(getActivity(),100002,null);
			}
		});

		// Clearing first keeps a repeated call from stacking a second set of cards after the
		// first.
		if(linerLayout.getChildCount() > 0){
			linerLayout.removeAllViews();
		}

		// On a null list the title and link are still set, but no cards and no "more" view are
		// added.
		if(activityInfoList == null){
			return;
		}

		// Caps the card count at six, matching the count requested in loadActivities. A list of 9
		// gives 6 and a list of 4 gives 4.
		int count = 6;
		if(activityInfoList.size() > 6){
			count = 6;
		}else{
			count = activityInfoList.size();
		}

		// Each card is three quarters of the screen width and 3/7 of that tall, using integer
		// division. On a 1080 px wide screen that is 810 by 347 px.
		int totalW = DensityUtils.getScreenWidth() * 3/4;
		int totalH = totalW * 3 / 7;

		for(int i=0; i< count; i++){
			View vipItemView = LayoutInflater.from(context).inflate(R.layout.item_vip_banner, null);
			ImageView cover = vipItemView.findViewById(R.id.cover);
			TextView time = vipItemView.findViewById(R.id.time);
			TextView username = vipItemView.findViewById(R.id.username);
			TextView des = vipItemView.findViewById(R.id.des);

			final ActivityInfo activityInfo = activityInfoList.get(i);

			ImageView activityIng = vipItemView.findViewById(R.id.activity_ing);
			// The badge shows only for running activities. Status 0 picks one icon and any other
			// status picks the second.
			if(activityInfo.isActivitying()){
				if(activityInfo.getActivityStatus() == 0){
					activityIng.setImageResource(R.drawable.icon_activity_should_ing);
				}else{
					activityIng.setImageResource(R.drawable.icon_activity_ing);
				}
				activityIng.setVisibility(View.VISIBLE);
			}else{
				activityIng.setVisibility(View.GONE);
			}


			if(!TextUtils.isEmpty(activityInfo.getTime())){
				time.setVisibility(View.VISIBLE);
				time.setText(activityInfo.getTime());
			}else{
				// INVISIBLE keeps the time view's space in the layout, unlike the GONE used for
				// the badge.
				time.setVisibility(View.INVISIBLE);
			}


			username.setText(activityInfo.getLeadIn());
			des.setText(activityInfo.getTitle());

			LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(totalW, totalH);
			cardParams.leftMargin = UserSession.itemInnerPadding;
			// The first card uses the outer cell padding as its left margin; every later card uses
			// the inner item padding.
			if(i == 0){
				cardParams.leftMargin = UserSession.cellPadding;
			}

			vipItemView.setLayoutParams(cardParams);
			linerLayout.addView(vipItemView);

			ImageLoader imageLoader = ImageLoader.forUrl(activityInfo.getImageUrlT());
			imageLoader.setPadding(UserSession.cornerCoverBg,UserSession.cornerCoverBg,UserSession.cornerCoverBg,UserSession.cornerCoverBg);
			imageLoader.into(context, cover, null);

			vipItemView.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v){
					// A running activity opens its URL from UserApi through target 2. Otherwise a
					// positive subjectId opens the profile screen, and zero or below shows the
					// "ended" toast.
					if(activityInfo.isActivitying()){
						//进行中，打开活动页面！
						GotoExecutor.execute(context,2,UserApi.getActivityUrl(activityInfo.getId()));
						return;
					}

					if(activityInfo.getSubjectId() > 0){
						ActivityProfileActivity.start(context, activityInfo.getId());
					}else{
						Toaster.showWhenForeground("活动已经结束");
					}
				}
			});
		}


		// Added after the loop, so it is always the last child, even when the list is empty.
		View juzhenMore = LayoutInflater.from(context).inflate(R.layout.vip_banner_loadmore, null);
		juzhenMore.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v){
				ShenceEvent.eventElementClick(getActivity(),"发现页点击","查看更多",-1);
				GotoExecutor.execute(context,100002,null);
			}
		});
		linerLayout.addView(juzhenMore);

	}
	/**
	 * Fetches the header rows in the background and routes each row by rowId. Row 1 refreshes the
	 * top banner, row 2 builds the recommended tags, and any other id is ignored.
	 */
	private void loadTitleBanners() {
		Integer initCode = hashCode();
		TaskRunner.execute(2,initCode,new TaskRunner.TaskCallback(){

			@Override public Object executeTask(Object[] aobj){
				return FindApi.getInstance().getDiscoverTitles();
			}


			@Override public void onTaskSuccess(Object obj){
				super.onTaskSuccess(obj);
				List<MainRecommend> mainRecommendList = (List<MainRecommend>) obj;
				// Rows are handled in list order. Two rows with rowId 2 would both add tags to the
				// same container, because refreshRecommendTabs never clears it.
				for(MainRecommend mainRecommend : mainRecommendList){
					//顶部banner
					if(mainRecommend.rowId == 1){
						refreshBannerLayout(mainRecommend);
					}else if(mainRecommend.rowId == 2){
						//推荐标签
						refreshRecommendTabs(mainRecommend);
					}
				}
			}
		});
	}

	private void refreshBannerLayout(MainRecommend mainRecommend) {
		Banner4View bannerLayout = (Banner4View) findViewById(R.id.bannerLayout);
		// Hands the whole row to Banner4View, which does its own rendering.
		bannerLayout.show(mainRecommend);
	}

	private void refreshRecommendTabs(MainRecommend mainRecommend) {
		// A missing or empty row returns before the section is made visible, so it keeps the
		// visibility set in the layout.
		if(mainRecommend == null || mainRecommend.banners == null || mainRecommend.banners.size() == 0){
			return;
		}
		View recommendLayout = (View) findViewById(R.id.recommendLayout);
		recommendLayout.setVisibility(View.VISIBLE);


		//顶部推荐标签
		TextView titleNameView = (TextView) recommendLayout.findViewById(R.id.title_name);
		// Falls back to the title "推荐PRO" when the row has none. The subtitle is hidden when empty
		// and otherwise shown after a " · " prefix.
		if(TextUtils.isEmpty(mainRecommend.title)){
			titleNameView.setText("推荐PRO");
		}else{
			titleNameView.setText(mainRecommend.title);
		}

		TextView subNameView = (TextView) recommendLayout.findViewById(R.id.subtitle_name);
		if(TextUtils.isEmpty(mainRecommend.subTitle)){
			subNameView.setVisibility(View.GONE);
		}else{
			subNameView.setVisibility(View.VISIBLE);
			subNameView.setText(" · " + mainRecommend.subTitle);
		}
		// The section's "more" link is hidden, unlike the one in the activity section.
		recommendLayout.findViewById(R.id.title_more).setVisibility(View.GONE);


		LinearLayout recommendContaniner = (LinearLayout) recommendLayout.findViewById(R.id.recommendContainer);
		int i = 0;
		// Adds one tab view per banner. The first has no left margin and each later one gets twice
		// the cell padding; with a padding of 10 that is 20.
		for(final Banner banner : mainRecommend.banners){
			View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend_tab, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = UserSession.cellPadding;
			layoutParams.bottomMargin = UserSession.cellPadding;
			if(i == 0)
				layoutParams.leftMargin = 0;
			else
				layoutParams.leftMargin = UserSession.cellPadding * 2;

			recommendContaniner.addView(bannerView,layoutParams);

			TextView tabTitle = (TextView) bannerView.findViewById(R.id.tabTitle);
			tabTitle.setText(banner.getTitle());

			ImageView imageView = (ImageView) bannerView.findViewById(R.id.tabIcon);
			ImageLoader imageLoader = ImageLoader.forUrl(banner.getImageUrl());
			imageLoader.load(this,imageView);
			bannerView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
					ShenceEvent.eventElementClick(getActivity(),"发现页点击",banner.getTitle(),-1);
					// Each tab logs a click under its banner title, then dispatches the banner's
					// own click type and params.
					GotoExecutor.execute(getActivity(),banner.getClickType(),banner.getParams());
				}
			});

			i++;
		}
	}

	/**
	 * Two fixed feed tabs, the curated list and the latest list, neither given a Bundle.
	 */
	@Override public List<? extends TabSpec> onLoadTabs(){
		List<TabSpec> list = Arrays.asList(
			new TabInfo("精选",BestRecommendFeedsFragment.class,null,false),
			new TabInfo("最新",LastestRecommendFeedsFragment.class,null,false));

		return list;
	}

	@Override public void onTabChanged(int tabIndex,BaseFragment2 fragment){
		super.onTabChanged(tabIndex,fragment);
		// Runs after the base tab switch. Because the player is a single shared instance, this
		// call reaches playback started from either tab.
		GlobalPlayer.getInstance().onDestroy(getContext());
	}

	@Override
	public void onFragmentPause() {
		super.onFragmentPause();
		DQPageStatistics.onPageEnd(DiscoveryFragment.class.getName());

	}

	@Override public void onFragmentResume() {
		super.onFragmentResume();
		DQPageStatistics.onPageStart(DiscoveryFragment.class.getName());
	}
}
