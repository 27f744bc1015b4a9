/*
 * Shows a weekly leaderboard screen: a banner, a prize strip and a ranked user list for the
 * current week, plus two overlays inflated on demand, one for last week's ranking and one for the
 * activity rules. onCreate sets the layout, builds the tab bars, wires click handlers and starts a
 * background fetch. The fetch's success callback stores a WeekRank in a field that tab listeners
 * and the last-week overlay read later, and parses PrizeInfo once from a JSON string held by
 * AppInitializer. Each refresh method clears the views it owns before rebuilding them from a list,
 * so a null list leaves that area empty.
 */
package com.talbevia.find.user.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.api.UserApi;
import com.talbevia.find.common.utils.ProfileToolBarHelper;
import com.talbevia.find.common.widget.AvatarView;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.Prize;
import com.talbevia.framework.domain.PrizeInfo;
import com.talbevia.framework.domain.PrizeRecord;
import com.talbevia.framework.domain.WeekRank;
import com.talbevia.framework.ui.FixAspectRatioImageView;
import com.talbevia.framework.ui.TripleView;
import com.google.android.material.tabs.CustomTabLayout;

import app.core.AppInitializer;
import app.core.UserSession;
import app.util.GsonHolder;
import app.tabs.TabSlidingIndicator;
import app.tabs.TabInfo;
import app.image.ImageLoader;
import background.worker.TaskRunner;

import java.util.List;
import java.util.Objects;

/**
 * Activity holding the fetched ranking and prize data in fields that are shared between the async
 * callback, the tab listeners and the overlays.
 */
public final class RankActivity extends BaseToolbarActivity {

    /**
     * Null until the background fetch succeeds; every reader checks for null and passes a null
     * list instead, which renders as an empty area.
     */
    public WeekRank weekRank;
    /**
     * Parsed at most once, on the first successful fetch where it is still null and the stored
     * JSON is non-empty.
     */
    public PrizeInfo prizeInfo;
    /**
     * Cached result of inflating the rule ViewStub; stays null until the rules are first shown, so
     * the stub is inflated only once.
     */
    public View ruleRealLayout;
    /**
     * Cached last-week overlay from its ViewStub; also the flag that the tab bar inside it has
     * already been set up.
     */
    public View lastWeekLayout;
    /**
     * The single tab added to the last-week tab bar; selecting it shows the ADD records, any other
     * tab shows the LOSE records.
     */
    public CustomTabLayout.Tab flowerTab;
    public CustomTabLayout flowerTabLayout;

    /**
     * Attaches the three click handlers; each one records an analytics click with a page label and
     * an element label before acting.
     */
    private void initEvent() {
        ((TextView) findViewById(R.id.activityRule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenceEvent.eventElementClick(RankActivity.this, "排行榜页点击", "活动规则", -1);
                showRuleLayout();
            }
        });

        ((TextView) findViewById(R.id.lastWeekRank)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenceEvent.eventElementClick(RankActivity.this, "排行榜页点击", "上周榜单", -1);
                showLastWeekLayout();
            }
        });

        ((LinearLayout) findViewById(R.id.makeFlower)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenceEvent.eventElementClick(RankActivity.this, "排行榜页点击", "去赚红花", -1);
                // Hands navigation to GotoExecutor with a fixed code and no extra argument.
                GotoExecutor.execute(RankActivity.this, 16, null);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("排行榜");

        ((CustomTabLayout) findViewById(R.id.prizeTabLayout)).setTabMode(0);
        ((CustomTabLayout) findViewById(R.id.prizeTabLayout)).setSelectedTabSlidingIndicator(new TabSlidingIndicator());

        // Only this one tab is added to the prize bar; the listener compares against this instance
        // to choose the flower prize list over the adopt list.
        final CustomTabLayout.Tab flowerRewardTab = ((CustomTabLayout) findViewById(R.id.prizeTabLayout)).newTab();
        flowerRewardTab.setTag(new TabInfo("赚花榜奖品", null, null, false));
        ((CustomTabLayout) findViewById(R.id.prizeTabLayout)).addTab(flowerRewardTab);

        ((CustomTabLayout) findViewById(R.id.prizeTabLayout)).addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                if (Objects.equals(tab, flowerRewardTab)) {
                    // prizeInfo may still be null here because the fetch has not finished;
                    // refreshPrizeList then gets null and leaves the container untouched.
                    refreshPrizeList(prizeInfo != null ? prizeInfo.flowerPrizeList : null);
                } else {
                    refreshPrizeList(prizeInfo != null ? prizeInfo.adoptPrizeList : null);
                }
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {
            }
        });
        // Selecting after the listener is registered lets that listener receive the selection.
        flowerRewardTab.select();


        ((CustomTabLayout) findViewById(R.id.rankTabLayout)).setTabMode(0);
        ((CustomTabLayout) findViewById(R.id.rankTabLayout)).setSelectedTabSlidingIndicator(new TabSlidingIndicator());

        // Same pattern as the prize bar: one tab whose identity chooses the ADD list, shown
        // without the lose formatting.
        final CustomTabLayout.Tab flowerRankTab = ((CustomTabLayout) findViewById(R.id.rankTabLayout)).newTab();
        flowerRankTab.setTag(new TabInfo("赚红花周榜", null, null, false));
        ((CustomTabLayout) findViewById(R.id.rankTabLayout)).addTab(flowerRankTab);

        ((CustomTabLayout) findViewById(R.id.rankTabLayout)).addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                if (Objects.equals(tab, flowerRankTab)) {
                    // Before the fetch completes weekRank is null, so this only clears the rows
                    // added below the top three.
                    refreshUserList(weekRank != null ? weekRank.getThisWeekDataADD() : null, false);
                } else {
                    refreshUserList(weekRank != null ? weekRank.getThisWeekDataLOSE() : null, true);
                }
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {
            }
        });
        flowerRankTab.select();


        // The announcement strip is hidden unconditionally on this screen.
        findViewById(R.id.announcementLayout).setVisibility(View.GONE);
    }

    /**
     * Runs the network call off the UI thread and applies its result in onTaskSuccess; initView
     * must already have built the tab bars because the callback reads their selected positions.
     */
    private void loadData() {
        TaskRunner.execute(2, getTaskTag(), new TaskRunner.TaskCallback<Object, Object, WeekRank>(1) {

            @Override
            public WeekRank executeTask(Object... params) {
                return UserApi.getInstance().getRankByWeek();
            }

            @Override
            public void onTaskSuccess(WeekRank weekRank) {
                RankActivity.this.weekRank = weekRank;

                if (weekRank != null) {
                    // Tab position 1 chooses the LOSE list and the lose formatting; any other
                    // position, including the first tab at 0, chooses the ADD list.
                    refreshData(((CustomTabLayout) findViewById(R.id.rankTabLayout)).getSelectedTabPosition() == 1 ? weekRank.getThisWeekDataLOSE() : weekRank.getThisWeekDataADD(),
                            ((CustomTabLayout) findViewById(R.id.rankTabLayout)).getSelectedTabPosition() == 1);

                    // The prize JSON is read from a global object store under the key "weekSpoil",
                    // not from the fetched WeekRank.
                    String weekSpoil = (String) AppInitializer.getObject("weekSpoil");

                    if (prizeInfo == null && !TextUtils.isEmpty(weekSpoil)) {
                        try {
                            prizeInfo = GsonHolder.getGson().fromJson(weekSpoil, PrizeInfo.class);
                            // The same position rule applies to prizes: position 1 picks
                            // adoptPrizeList, otherwise flowerPrizeList. Any exception while
                            // parsing or refreshing is swallowed, which leaves prizeInfo as parsed
                            // or null.
                            refreshPrizeList(((CustomTabLayout) findViewById(R.id.prizeTabLayout)).getSelectedTabPosition() == 1 ? prizeInfo.adoptPrizeList : prizeInfo.flowerPrizeList);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads the banner from the current weekRank, then the user list. The banner URL falls back
     * to an empty string when weekRank or its banner is null.
     */
    private void refreshData(List<? extends NestUser> userList, boolean isLose) {
        ImageLoader.forUrl(weekRank != null && weekRank.getThisWeekBanner() != null ? weekRank.getThisWeekBanner() : "").into(this, (FixAspectRatioImageView) findViewById(R.id.cover), null);

        refreshUserList(userList, isLose);
    }

    private void refreshPrizeList(List<? extends Prize> prizeList) {

        // Cards are half the screen wide with a 4:3 shape. For example, with a 1080 px screen the
        // width is 540 and the height is 540 / 1.3333 ≈ 405.01, which rounds to 405.
        int width = DensityUtils.getScreenWidth() / 2;
        float height = width / 1.3333F;

        // A null list keeps whatever cards are already shown; a non-null list, even an empty one,
        // first removes all cards.
        if (prizeList != null) {
            ((LinearLayout) findViewById(R.id.award_container)).removeAllViews();
            int index = 0;
            for (Prize prize : prizeList) {
                View view = LayoutInflater.from(this).inflate(R.layout.rank_reward_card, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, Math.round(height));
                layoutParams.leftMargin = UserSession.cellPadding;
                layoutParams.topMargin = UserSession.cellPadding;
                layoutParams.bottomMargin = UserSession.cellPadding;

                // Every card gets left, top and bottom padding, and only the last card also gets
                // right padding. With three prizes, only index 2 gets the right margin, so the row
                // has an even gap at both ends.
                if (index == prizeList.size() - 1) {
                    layoutParams.rightMargin = UserSession.cellPadding;
                }
                view.setLayoutParams(layoutParams);
                ((LinearLayout) findViewById(R.id.award_container)).addView(view);

                ImageView coverView = view.findViewById(R.id.prize_cover);
                TripleView tripleView = view.findViewById(R.id.tripleView);

                tripleView.setVisibility(View.VISIBLE);
                // The first three cards get a rank badge of 1, 2 or 3 in red, yellow and blue;
                // from the fourth card on, the badge is hidden.
                switch (index) {
                    case 0:
                        tripleView.setTextAndColor("1", DensityUtils.getColor(R.color.common_red));
                        break;

                    case 1:
                        tripleView.setTextAndColor("2", DensityUtils.getColor(R.color.common_yellow));
                        break;

                    case 2:
                        tripleView.setTextAndColor("3", DensityUtils.getColor(R.color.common_blue));
                        break;

                    default:
                        tripleView.setVisibility(View.GONE);
                }

                ImageLoader.forUrl(prize.image).into(this, coverView, null);

                index++;
            }
        }
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    private void refreshUserList(List<? extends NestUser> userList, boolean isLose) {

        // The first two children of rankListContainer are kept. Only rows appended by a previous
        // call are removed: with 7 children, removeViews(2, 5) leaves 2. With 2 or fewer children,
        // nothing is removed.
        int removeStart = 2;
        int removeEnd = ((LinearLayout) findViewById(R.id.rankListContainer)).getChildCount();

        if (removeEnd > removeStart) {
            ((LinearLayout) findViewById(R.id.rankListContainer)).removeViews(removeStart, removeEnd - removeStart);
        }

        if (userList != null) {
            int index = 0;
            for (NestUser user : userList) {
                // Indices 0 to 2 fill the fixed podium views declared in the layout instead of
                // inflating rows, so only the rows from index 3 on are added and later removed.
                if (index == 0) {
                    ((AvatarView) findViewById(R.id.avatarView1)).setUser(user);
                    ((TextView) findViewById(R.id.username1)).setText(user.getNickName());
                    // In lose mode the count is shown with a "次" suffix and its compound drawables
                    // are cleared. Otherwise the count is shown as a plain number with a red
                    // flower icon at its end. Both modes read getAddFlowerCounts.
                    if (isLose) {
                        ((TextView) findViewById(R.id.flowerCount1)).setText(user.getAddFlowerCounts() + "次");
                        ((TextView) findViewById(R.id.flowerCount1)).setCompoundDrawables(null, null, null, null);
                    } else {
                        ((TextView) findViewById(R.id.flowerCount1)).setText(String.valueOf(user.getAddFlowerCounts()));
                        DensityUtils.setEndDrawable(((TextView) findViewById(R.id.flowerCount1)), R.drawable.icon_flower_red);
                    }
                } else if (index == 1) {
                    ((AvatarView) findViewById(R.id.avatarView2)).setUser(user);
                    ((TextView) findViewById(R.id.username2)).setText(user.getNickName());
                    if (isLose) {
                        ((TextView) findViewById(R.id.flowerCount2)).setText(user.getAddFlowerCounts() + "次");
                        ((TextView) findViewById(R.id.flowerCount2)).setCompoundDrawables(null, null, null, null);
                    } else {
                        ((TextView) findViewById(R.id.flowerCount2)).setText(String.valueOf(user.getAddFlowerCounts()));
                        DensityUtils.setEndDrawable(((TextView) findViewById(R.id.flowerCount2)), R.drawable.icon_flower_red);
                    }
                } else if (index == 2) {
                    ((AvatarView) findViewById(R.id.avatarView3)).setUser(user);
                    ((TextView) findViewById(R.id.username3)).setText(user.getNickName());
                    if (isLose) {
                        ((TextView) findViewById(R.id.flowerCount3)).setText(user.getAddFlowerCounts() + "次");
                        ((TextView) findViewById(R.id.flowerCount3)).setCompoundDrawables(null, null, null, null);
                    } else {
                        ((TextView) findViewById(R.id.flowerCount3)).setText(String.valueOf(user.getAddFlowerCounts()));
                        DensityUtils.setEndDrawable(((TextView) findViewById(R.id.flowerCount3)), R.drawable.icon_flower_red);
                    }
                } else {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_rank_bottom_listitem, null);
                    TextView numberView = view.findViewById(R.id.num);
                    TextView nameView = view.findViewById(R.id.username);
                    TextView flowerCountView = view.findViewById(R.id.flower_count);
                    AvatarView avatarView = view.findViewById(R.id.avatarView);

                    // Indices 3 and 4 show an icon in the number view instead of rank text.
                    if (index == 3) {
                        DensityUtils.setDrawableRes(numberView, R.drawable.icon_jiangbei_goal);
                    } else if (index == 4) {
                        DensityUtils.setDrawableRes(numberView, R.drawable.icon_jiangbei_gray);
                    } else {
                        // Ranks are zero-padded to two digits. Index 5 shows "06", index 8 shows
                        // "09", and index 9 shows "10".
                        numberView.setText(index <= 8 ? "0" + (index + 1) : String.valueOf(index + 1));
                    }

                    nameView.setText(user.getNickName());
                    if (isLose) {
                        flowerCountView.setText(user.getAddFlowerCounts() + "次");
                        flowerCountView.setCompoundDrawables(null, null, null, null);
                    } else {
                        flowerCountView.setText(String.valueOf(user.getAddFlowerCounts()));
                        DensityUtils.setEndDrawable(flowerCountView, R.drawable.icon_flower_red);
                    }
                    avatarView.setUser(user);

                    ((LinearLayout) findViewById(R.id.rankListContainer)).addView(view);
                }

                index++;
            }
        }
    }

    /**
     * Inflates the overlay and builds its tab bar on the first call only. Each call after that
     * registers a new tab listener, reloads the banner and rebuilds the list from the current
     * weekRank.
     */
    private void showLastWeekLayout() {
        if (lastWeekLayout == null) {
            lastWeekLayout = ((ViewStub) findViewById(R.id.lastWeekRankLayout)).inflate();
            flowerTabLayout = lastWeekLayout.findViewById(R.id.flowerTabLayout);
            flowerTabLayout.setTabMode(0);
            flowerTabLayout.setSelectedTabSlidingIndicator(new TabSlidingIndicator());
            flowerTab = flowerTabLayout.newTab();
            flowerTab.setTag(new TabInfo("赚花榜", null, null, false));
            flowerTabLayout.addTab(flowerTab);
        }
        lastWeekLayout.setVisibility(View.VISIBLE);

        // Captured before the tab is selected; the list is rebuilt from it again at the end,
        // whatever the tab listener did.
        List<? extends PrizeRecord> recordList = weekRank != null ? weekRank.getWeekDataADD() : null;
        // Looked up on the activity, which works because the inflated stub content is now part of
        // the activity's view tree.
        final LinearLayout container = findViewById(R.id.container);

        flowerTabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
                if (Objects.equals(tab, flowerTab)) {
                    showLastWeekUserList(weekRank != null ? weekRank.getWeekDataADD() : null, false, container);
                } else {
                    showLastWeekUserList(weekRank != null ? weekRank.getWeekDataLOSE() : null, true, container);
                }
            }

            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {
            }
        });

        lastWeekLayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLastWeekLayout();
            }
        });

        // Banner with rounded top corners only
        ImageView bannerView = lastWeekLayout.findViewById(R.id.cover);
        ImageLoader bannerLoader = ImageLoader.forUrl(weekRank != null && weekRank.getWeekBanner() != null ? weekRank.getWeekBanner() : "");
        // Only the top corners use the card radius and the bottom corners are square, so the
        // banner sits flush on the content below it.
        bannerLoader.topRightRadius = bannerLoader.topLeftRadius = UserSession.cornerCard;
        bannerLoader.bottomRightRadius = 0;
        bannerLoader.bottomLeftRadius = 0;
        bannerLoader.into(this, bannerView, null);

        // The shared listener consumes taps on the content area, so only taps outside it reach
        // views behind the overlay.
        lastWeekLayout.findViewById(R.id.layout_content).setOnClickListener(ContentClickListener.INSTANCE);

        flowerTab.select();

        showLastWeekUserList(recordList, false, container);
    }

    /**
     * Only reachable from the overlay's close button, so lastWeekLayout is already inflated when
     * this runs.
     */
    private void closeLastWeekLayout() {
        if (lastWeekLayout.getVisibility() == View.VISIBLE) {
            lastWeekLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showLastWeekUserList(List<? extends PrizeRecord> prizeRecords, boolean isLose, ViewGroup container) {

        // Cleared even when the list is null, so a missing list shows an empty overlay instead of
        // stale rows.
        container.removeAllViews();

        if (prizeRecords != null) {

            int index = 0;
            for (PrizeRecord prizeRecord : prizeRecords) {

                // The nickname and avatar come from the record's nested user.
                NestUser user = prizeRecord.user;
                View view = LayoutInflater.from(this).inflate(R.layout.layout_rank_bottom_listitem, null);
                TextView numberView = view.findViewById(R.id.num);
                TextView nameView = view.findViewById(R.id.username);
                TextView flowerCountView = view.findViewById(R.id.flower_count);
                AvatarView avatarView = view.findViewById(R.id.avatarView);

                numberView.setText(index <= 8 ? "0" + (index + 1) : String.valueOf(index + 1));

                nameView.setText(user.getNickName());
                if (isLose) {
                    flowerCountView.setText(prizeRecord.flowerCount + "次");
                    flowerCountView.setCompoundDrawables(null, null, null, null);
                } else {
                    flowerCountView.setText(String.valueOf(prizeRecord.flowerCount));
                    DensityUtils.setEndDrawable(flowerCountView, R.drawable.icon_flower_red);
                }
                avatarView.setUser(user);

                container.addView(view);

                index++;
            }
        }
    }

    /**
     * Inflates the rule stub once and then reuses the view. On every show it resets the tap
     * consumer, reloads the rule page URL into the WebView and attaches a new close handler.
     */
    private void showRuleLayout() {
        if (ruleRealLayout == null) {
            ruleRealLayout = ((ViewStub) findViewById(R.id.ruleLayout)).inflate();
        }
        ruleRealLayout.setVisibility(View.VISIBLE);
        // Taps on the rule container are consumed so they do not fall through to the leaderboard
        // underneath.
        ruleRealLayout.findViewById(R.id.layout_container).setOnClickListener(RuleClickListener.INSTANCE);
        ((WebView) ruleRealLayout.findViewById(R.id.rule_text)).loadUrl(SystemApi.getInstance().ruleUrl());
        ruleRealLayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRuleLayout();
            }
        });
    }

    /**
     * Only the rule overlay's close button calls this, so ruleRealLayout is already inflated.
     */
    private void closeRuleLayout() {
        if (ruleRealLayout.getVisibility() == View.VISIBLE) {
            ruleRealLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initToolbar() {
        // The profile toolbar helper runs before the base toolbar setup.
        new ProfileToolBarHelper(this).onCreate();
        super.initToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first because every init step looks up its views by id.
        setContentView(R.layout.activity_rank);

        initView();
        initEvent();
        loadData();

        // Draws the screen once without data: with weekRank still null, the banner loads an empty
        // URL and the list keeps only its first two children. The fetch callback repaints it with
        // real data.
        refreshData(null, true);

        // Logs the page view once per creation, after setup.
        ShenceEvent.logPageView(this, null, null);
    }
}
