package app.common.ui.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbevia.framework.R;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.ListDividerDecoration;
import com.talbevia.framework.ui.LoadMoreRecyclerView;


import java.util.concurrent.atomic.AtomicBoolean;

/**
 * List screen over R.id.recyclerview: the subclass gives the layout and loads pages into adapter,
 * keeping pageIndex and hasMore; onLoadMore is called near the end when isLoadMoreEnabled.
 * getListMode() 2 draws divider lines between rows, any other value a plain list.
 */
public abstract class BaseRecyclerActivity extends BaseToolbarActivity {

    public static final int LIST_MODE_PLAIN = 1;
    public static final int LIST_MODE_DIVIDER = 2;

    public LoadMoreRecyclerView recyclerView;
    public CellAdapter adapter;
    public AtomicBoolean hasMore = new AtomicBoolean(false);
    public int pageIndex = 0;
    public int pageSize = 20;

    public abstract int getLayoutId();

    public abstract void initData();

    public int getListMode() {
        return LIST_MODE_PLAIN;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public void onLoadMore() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getListMode() == LIST_MODE_DIVIDER) {
            recyclerView.addItemDecoration(new ListDividerDecoration(this, 0, 0,
                    getResources().getColor(R.color.application_divider_line)));
        }
        adapter = new CellAdapter();
        recyclerView.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            recyclerView.setOnLoadMoreListener(this::onLoadMore);
        }
        initData();
    }
}
