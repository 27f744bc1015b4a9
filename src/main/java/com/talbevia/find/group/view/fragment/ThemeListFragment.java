/*
 * Lists the themes of one channel. initViews reads the channel id, name and display mode from the
 * arguments; fetch pages through GroupApi by channel id and stamps each Theme with that channel;
 * composingModel turns the themes into ThemeCells, with no dividers.
 */
package com.talbevia.find.group.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.talbevia.find.common.BaseListTabOptionFragment;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.ThemeCell;
import com.talbevia.framework.domain.Theme;

import com.talbevia.framework.cement.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThemeListFragment extends BaseListTabOptionFragment<Theme> {
    public long channelId;
    public String channelName;
    /**
     * Display mode given to every ThemeCell; 0 when absent from the arguments.
     */
    public int mode ;

    @Override
    public boolean needDivider() {
        return false;
    }

    @Override
    public List<BaseCell<?>> composingModel(List<Theme> listInfos) {
        List<BaseCell<?>> items = new ArrayList<>(listInfos.size());
        for (Theme theme : listInfos) {
            items.add(new ThemeCell(getContext(), theme,mode));
        }
        return items;
    }

    @Override
    public List<Theme> fetch(int pageNum, int pageIndex, AtomicBoolean refreshError) {
        List<Theme> themeList = GroupApi.getInstance().getChannelExps(pageNum, pageIndex, refreshError, channelId);
        // Each fetched Theme is tagged with this fragment's channel id and name; a null
        // channelName, from missing arguments, is copied as is.
        for (Theme theme : themeList) {
            theme.channelId = channelId;
            theme.channelName = channelName;
        }
        return themeList;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            channelId = arguments.getLong("channelId");
            channelName = arguments.getString("channelName");
            mode = arguments.getInt("mode");
        }
    }

}
