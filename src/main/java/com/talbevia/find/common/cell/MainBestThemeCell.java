/*
 * Shows a block of up to six recommended themes from one MainExperienceBestFeel, with a button
 * that rotates to the next six. bindData resets the window to the start and shows it. Each tap on
 * the change button moves the window forward by six and wraps around the list, so every theme is
 * eventually shown. The cell records which theme ids it has already reported as shown, so each
 * id's show event fires once per cell across rotations and rebinds. Binding also reports exposure
 * of the block's element and, when one is present, of the recommend record.
 */
package com.talbevia.find.common.cell;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.MainExperienceBestFeel;
import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.userpool.UserPoolHelper;
import com.talbevia.find.common.utils.ForceIntoHelper;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.framework.domain.Theme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;
import app.core.AppContextHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 最佳体验
 */
public class MainBestThemeCell extends BaseCell<MainBestThemeCell.ViewHolder> {

    public MainExperienceBestFeel experienceVideo;
    public Context context;
    /**
     * Offset of the first theme in the current window. It is reset to 0 on each bind and grows by
     * 6 per tap; the modulo in show does the wrap.
     */
    public int changePos;
    /**
     * Theme ids this cell has already reported with a show event.
     */
    public Set<Long> uniqueIds = new HashSet<>();
    public MainRecommend recommend;

    public MainBestThemeCell(Context context, MainExperienceBestFeel experience, MainRecommend recommend) {
        this.experienceVideo = experience;
        this.context = context;
        this.recommend = recommend;
    }

    @Override
    public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return ViewHolder::new;
    }

    @Override
    public void bindData(ViewHolder holder) {
        super.bindData(holder);
        List<Theme> themes = experienceVideo.experienceList;
        holder.title.setText(experienceVideo.title);
        holder.subTitle.setText(experienceVideo.subTitle);
        // A rebind always starts again from the first theme, even if the user had rotated the
        // block before.
        changePos = 0;
        show(context,themes, changePos, holder.layouts, holder.titles);
        ShenceEvent.eventElementClick(context,"主题组推荐","换一换",-1);
        ShenceUtils.setViewID(holder.changeTheme,"换一换");
        holder.changeTheme.setOnClickListener(v -> {
            // Example with 8 themes: the first window shows indexes 0 to 5. After one tap pos is
            // 6, and slots 0 to 5 show indexes 6, 7, 0, 1, 2, 3.
            changePos += 6;
            show(context,themes, changePos, holder.layouts, holder.titles);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        UserPoolHelper.getInstance().exposureElement(experienceVideo.elementId);
        if(recommend != null){
            ForceIntoHelper.exposureForceInto(recommend);
        }
    }


    private void show(Context context,List<Theme> themes, int pos, View[] views, TextView[] titles) {
        // There are always six slots, matching the ViewHolder arrays. Slots past the list size are
        // hidden, so a list of 4 fills slots 0 to 3 and a null list hides all six.
        for (int i = 0; i < 6; i++) {
            if (themes == null || i >= themes.size()) {
                views[i].setVisibility(View.GONE);
                continue;
            }
            views[i].setVisibility(View.VISIBLE);
            // The list size is at least i + 1 here, so the modulo is never by zero.
            int index = (pos + i) % themes.size();
            Theme theme = themes.get(index);
            titles[i].setText(theme.name);
            if(!uniqueIds.contains(theme.id)){
                uniqueIds.add(theme.id);
                // The reported position is the theme's list index plus one, not its slot number.
                ShenceEvent.eventElementShow(context,"主题组推荐",String.valueOf(theme.id),index+1);
            }
            // The listener is replaced on every show, so a slot always opens the theme it
            // currently displays, with that theme's list position.
            views[i].setOnClickListener(v -> {
                ShenceEvent.eventElementClick(context,"主题组推荐",String.valueOf(theme.id),index +1);
                ThemeProfileActivity.start(context, theme,"主题组推荐", index +1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Only isBest equal to 1 adds the second icon; other values pass -1 in its place.
            if(theme.isBest == 1){
                DensityUtils.setThemeIcon(titles[i], R.drawable.icon_main_theme,R.drawable.icon_main_theme_hot);
            }else{
                DensityUtils.setThemeIcon(titles[i], R.drawable.icon_main_theme,-1);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cell_layout_best_theme;
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView title;
        public TextView changeTheme;
        public TextView subTitle;
        public View[] layouts = new View[6];
        public TextView[] titles = new TextView[6];

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.subTitle);
            changeTheme = (TextView) itemView.findViewById(R.id.themeChange);
            // The layout and title ids are resolved by name at runtime. getIdentifier returns 0
            // for any name it cannot find.
            Resources resources = AppContextHolder.context.getResources();
            String pkg = AppContextHolder.getPackageName();
            // ids layout1..layout6 and title1..title6 are looked up by name
            for (int i = 1; i <= 6; i++) {
                String layoutName = "layout" + i;
                int layout = resources.getIdentifier(layoutName, "id", pkg);
                String titleName = "title" + i;
                int title = resources.getIdentifier(titleName, "id", pkg);
                // Name number i fills array slot i - 1, so layout1 goes to slot 0.
                layouts[i - 1] = itemView.findViewById(layout);
                titles[i - 1] = (TextView) itemView.findViewById(title);
            }
        }
    }
}
