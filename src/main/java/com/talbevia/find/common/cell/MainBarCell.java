/*
 * Wires the home screen's top bar inside a fragment: a search field that opens question search, a
 * ranking entrance, and a raffle icon. The constructor looks the views up and sets the search and
 * ranking listeners straight away, so those views must be resolvable through the fragment's
 * findViewById when it runs. The raffle icon only gets its image and listener when showReward is
 * called, and setRewarded later swaps it to the used image. The ranking and raffle taps read and
 * write one shared preference flag for their analytics events.
 */
package com.talbevia.find.common.cell;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.utils.ViewUtils;
import com.talbevia.find.qa.view.QuestionSearchActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.user.view.RankActivity;
import com.talbevia.framework.domain.RewardActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.base.presenter.BaseFragment;
import app.prefs.PrefsStore;
import com.bumptech.glide.Glide;

public class MainBarCell{

    public Fragment mContext;

    public TextView searchBar;
    public View make_flower;
    public ImageView raffleView;

    /**
     * Holds the last reward data passed to showReward. It may be null, and both setRewarded and
     * the raffle click check for that.
     */
    public RewardActivity rewardInfo;

        public MainBarCell(BaseFragment mContext) {
            this.mContext = mContext;
            searchBar = (TextView) mContext.findViewById(R.id.main_searchbar_text);
            make_flower = mContext.findViewById(R.id.make_flower);
            raffleView = (ImageView) mContext.findViewById(R.id.raffle);
            bindData();
        }


       private void bindData() {
           ShenceUtils.setViewID(searchBar,"点击搜索");
           searchBar.setHint(ViewUtils.getSearchhint());
           searchBar.setOnClickListener(v -> {
               Intent intent = new Intent(mContext.getActivity(), QuestionSearchActivity.class);
               mContext.startActivity(intent);
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
           });
           make_flower.setOnClickListener(v -> {
               // The flag is read before it is set, so the last event argument is true only on the
               // first such tap until the stored value is cleared. The raffle listener uses the
               // same key, so whichever entrance is tapped first takes that first-time value.
               boolean logEntered = PrefsStore.getBoolean("log_theme_entrance", false);
               PrefsStore.putBoolean("log_theme_entrance", true);
               ShenceEvent.eventElementClick(mContext.getActivity(),"排行榜入口","首页排行榜入口",-1,!logEntered);
               mContext.startActivity(new Intent(mContext.getActivity(), RankActivity.class));
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
           });
   }

    /**
     * Marks the held reward as used, then switches the icon to the used image. The image changes
     * even when no reward data is held.
     */
    public void setRewarded() {
        if(rewardInfo != null){
            rewardInfo.rewarded = true;
        }
        raffleView.setImageResource(R.drawable.icon_raffle_ed);
    }

    public void showReward(RewardActivity rewardInfo){
        this.rewardInfo = rewardInfo;
        // The icon is made visible even for null data. In that case no image is set here, and a
        // tap only logs and checks login.
        raffleView.setVisibility(View.VISIBLE);
        if(this.rewardInfo != null){
            if(rewardInfo.rewarded){
                raffleView.setImageResource(R.drawable.icon_raffle_ed);
            }else{
                Glide.with(mContext.getContext()).load(Integer.valueOf(R.drawable.icon_raffle)).into(raffleView);
            }
        }
        raffleView.setOnClickListener(v->{
            boolean logEntered = PrefsStore.getBoolean("log_theme_entrance", false);
            PrefsStore.putBoolean("log_theme_entrance", true);
            // The fourth argument reports whether the held reward is already used. It is false
            // when no reward is held.
            ShenceEvent.eventElementClick(mContext.getActivity(),"抽奖入口","首页抽奖按钮",this.rewardInfo != null && this.rewardInfo.rewarded,!logEntered);
            ShenceUtils.setViewID(raffleView,"首页抽奖按钮");
            // When checkLogin returns true, the tap is tracked and nothing is opened.
            if(ExceptionProcessor.checkLogin("点击首页抽奖icon")){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A null reward or an empty reward URL means the tap navigates nowhere.
            if(this.rewardInfo != null && !TextUtils.isEmpty(this.rewardInfo.rewardurl)) {
                GotoExecutor.execute(mContext.getActivity(), 2, this.rewardInfo.rewardurl);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
