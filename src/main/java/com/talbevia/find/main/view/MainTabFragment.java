package com.talbevia.find.main.view;

import android.view.View;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.common.cell.MainBarCell;
import com.talbevia.find.main.presenter.MainBannerPresenter;
import com.talbevia.framework.domain.RewardActivity;

import app.core.base.presenter.BaseFragment2;
import app.core.base.presenter.TabGroupFragment;
import app.login.UserSession;
import app.tabs.TabInfo;
import app.tabs.TabSpec;
import background.worker.TaskRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The home tab of MainTabActivity: the top bar (search, ranking, raffle) over the recommend and
 * follow feeds, with the topic pop-up, the float banner and the raffle of MainBannerPresenter.
 */
public class MainTabFragment extends TabGroupFragment {

    public MainBarCell barCell;

    public MainBannerPresenter bannerPresenter;

    @Override
    public int getLayout() {
        return R.layout.fragment_maintab;
    }

    @Override
    public List<? extends TabSpec> onLoadTabs() {
        return Arrays.asList(
                new TabInfo("推荐", MainRecommendTabFragment.class, null, false),
                new TabInfo("关注", MainFollowTabFragment.class, null, false));
    }

    @Override
    public void initViews(View rootView) {
        // contentView is set before initViews, so the bar and the presenter find their views.
        barCell = new MainBarCell(this);
        bannerPresenter = new MainBannerPresenter(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        bannerPresenter.loadTopicBanner();
        bannerPresenter.loadFloatBanner();
        bannerPresenter.loadIsReward();
        bannerPresenter.checkPush();
        if (UserSession.getInstance().isLoggedIn()) {
            MyInfoFragment.loadUnreadCount(hashCode());
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        bannerPresenter.onResume();
    }

    @Override
    public void onTabChanged(int index, BaseFragment2 fragment) {
        super.onTabChanged(index, fragment);
        // A video playing in one feed stops when the other feed is shown.
        GlobalPlayer.getInstance().onDestroy(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's loads (tagged with its hash) end with the views they fill: a late
        // result would bind to a tab that is gone.
        TaskRunner.cancel(bannerPresenter.hashCode());
    }

    /** Called by MainBannerPresenter once the raffle info has loaded. */
    public void onRewardLoadSuccess(RewardActivity rewardInfo) {
        barCell.showReward(rewardInfo);
    }

    @Override
    public boolean onBackPressed() {
        return bannerPresenter.onBackPressed();
    }
}
