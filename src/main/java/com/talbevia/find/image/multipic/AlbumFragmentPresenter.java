/*
 * Keeps the album grid's state for one media type: it starts an AlbumCollection load, takes the
 * scanned directories through onMultiMediaLoad, turns the current directory's photos into grid
 * cells and pushes them into the CellAdapter. refreshData does nothing while mAdapter is null, so
 * setAdapter has to run before a scan result arrives for cells to reach the screen. Cells are
 * cached per directory in models until the next scan result clears that cache. The adapter's click
 * listeners open a video player or image preview, toggle selection in mSelectedMedias within the
 * same-type and maxCount limits, and report every change to the IAlbumView.
 */
package com.talbevia.find.image.multipic;

import android.view.View;

import app.util.DensityUtils;

import background.worker.TaskScheduler;
import app.toast.Toaster;
import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.CellClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragmentPresenter implements AlbumCollection.OnMediaListener {

    public IAlbumView iView;

    public List<AlbumDirectory> mDirectories = new ArrayList<>();
    /**
     * Index into mDirectories; it is reset to 0 on each scan result, and a value past the end
     * makes getModels return an empty list.
     */
    public int mCurrDirectoryIndex;

    /**
     * Grid cells per directory, filled lazily by getModels and emptied when a new scan arrives.
     */
    public Map<AlbumDirectory, List<BaseCell<?>>> models = new HashMap<>();

    /**
     * Copied from each ScanResult and handed to every AlbumItemModel built after it.
     */
    public boolean needShowImage = false;

    /**
     * Passed to AlbumCollection; a value of 2 suppresses the take-photo cell in every list built
     * here.
     */
    public int type;

    public int maxCount;

    /**
     * Photos in the order they were picked; positions here give the numbers returned by
     * getSelectNumber.
     */
    public List<Photo> mSelectedMedias = new ArrayList<>();

    public AlbumCollection mCollection;

    /**
     * Cell side for four columns with three 2dp gaps, e.g. with a 1080px screen and 2dp = 6px,
     * (1080 - 18) / 4 = 265 after integer division.
     */
    public int imageSize = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(2.0f) * (3)) / 4;

    /**
     * Media type of the current selection, or -1 when nothing is selected; a pick of another type
     * is refused.
     */
    public int lastType = -1;

    public CellAdapter mAdapter;

    public AlbumFragmentPresenter(IAlbumView iView, int type) {
        this.iView = iView;
        this.type = type;
    }

    /**
     * Replaces the selection with the given list; null or empty clears it and resets lastType
     * without telling the view, otherwise lastType takes the first photo's type and the view is
     * notified.
     */
    public void updateSelectMedias(ArrayList<Photo> mMedias, boolean clear) {
        boolean empty = mMedias == null || mMedias.isEmpty();
        mSelectedMedias.clear();
        lastType = empty ? -1 : mMedias.get(0).type;
        if (empty) return;
        mSelectedMedias.addAll(mMedias);
        iView.onSelectPhotoChanged(mSelectedMedias);
    }

    public void setMaxSelectedCount(int maxCount) {
        this.maxCount = maxCount;
    }

    //数据为空时，有拍照的cell
    private List<BaseCell<?>> createModels(AlbumDirectory directory) {
        // An empty directory yields only a take-photo cell, unless type is 2, in which case it
        // falls through and ends as an empty list.
        if (directory.getMedias().isEmpty() && type != 2) {
            List<BaseCell<?>> models = new ArrayList<>();
            models.add(new TakePhotoModel());
            return models;
        }
        List<BaseCell<?>> column = new ArrayList<>(directory.getMedias().size());
        // The ALL directory is filled from the first entry of mDirectories, with a take-photo cell
        // ahead of the photos, so item index i still counts from 0 after that cell.
        if ("ALL".equals(directory.getId())) {
            //拍照功能
            if (type != 2) {
                column.add(new TakePhotoModel());
            }
            List<Photo> mediaDataList = mDirectories.get(0).getMedias();
            for (int i = 0; i < mediaDataList.size(); i++) {
                column.add(new AlbumItemModel(this, mediaDataList.get(i), needShowImage, imageSize, i));
            }
        } else {
            List<Photo> mediaDataList = directory.getMedias();
            int size = mediaDataList.size();
            for (int i = 0; i < size; i++) {
                column.add(new AlbumItemModel(this, mediaDataList.get(i), needShowImage, imageSize, i));
            }

        }
        return column;
    }

    private AlbumDirectory getCurrentDirectory() {
        // An index past the end gives null, which getCurrentMedias passes on.
        if (mCurrDirectoryIndex >= mDirectories.size()) {
            return null;
        }
        return mDirectories.get(mCurrDirectoryIndex);
    }

    /**
     * Only moves the index; the grid changes when refreshData next runs.
     */
    public void changeDirectory(int index) {
        mCurrDirectoryIndex = index;
    }

    /**
     * Returns the cached list itself, so anything a caller adds to it, such as refreshData's
     * take-photo cell, stays in the cache.
     */
    public List<BaseCell<?>> getModels(AlbumDirectory directory) {
        List<BaseCell<?>> models = this.models.get(directory);
        if (models != null) {
            return models;
        }

        models = createModels(directory);
        this.models.put(directory, models);

        return models;
    }

    public List<Photo> getCurrentMedias() {
        AlbumDirectory dir = getCurrentDirectory();
        return dir != null ? dir.getMedias() : null;
    }

    public int getSelectNumber(Photo media) {
        // Gives the 1-based pick order, or 0 for an unselected photo because indexOf returns -1.
        return mSelectedMedias.indexOf(media) + 1;
    }

    //外部来刷新数据
    public void reload() {
        // Runs 300 ms later under this presenter's hash code; after destroy mCollection is null
        // and the task does nothing, otherwise the old collection is destroyed before a new one
        // loads.
        TaskScheduler.schedule(this.hashCode(), new Runnable() {
            @Override
            public void run() {
                if (mCollection == null) {
                    return;
                }
                mCollection.destroy();
                initData();
            }
        }, 300L);
    }

    public List<BaseCell<?>> getModels() {
        if (mCurrDirectoryIndex >= mDirectories.size()) {
            return new ArrayList<>();
        }
        return getModels(mDirectories.get(mCurrDirectoryIndex));
    }

    public void initData() {
        // Each call builds a fresh AlbumCollection that reports back to this presenter through
        // onMultiMediaLoad.
        mCollection = new AlbumCollection(type, iView.getContext(), this);
        mCollection.load();
    }

    //释放资源
    public void destroy() {
        if (mCollection != null) {
            mCollection.destroy();
            mCollection = null;
        }
    }

    @Override
    public void onMultiMediaReset() {
    }

    @Override
    public void onMultiMediaLoad(ScanResult scanResult) {
        // The cache is cleared first because the directories are replaced; the index goes back to
        // 0 so the first directory is shown, and a null directory list empties the current one.
        models.clear();
        needShowImage = scanResult.showImage;
        final ArrayList<AlbumDirectory> albumDirectories = scanResult.albumDirectories;
        changeDirectory(0);
        if (albumDirectories != null) {
            mDirectories = scanResult.albumDirectories;
        } else {
            mDirectories.clear();
        }
        refreshData();
    }

    public void onResume() {
        // Re-binds the bound cells so check marks follow mSelectedMedias; mAdapter is read without
        // a null check, so setAdapter has to come first.
        mAdapter.observer.notifyChanged();
    }

    public void refreshData() {
        if (mAdapter != null) {
            List<BaseCell<?>> models = getModels();
            // An empty model list still gets a take-photo cell unless type is 2; when that list
            // came from the cache, the cell is stored there as well.
            if (models.size() <= 0 && type != 2) {
                models.add(new TakePhotoModel());
            }
            // clear the adapter's data cells and rebuild header, data/empty, load-more and footer cells
            CellAdapter adapter = mAdapter;
            boolean hasMore = adapter.hasMore;
            List emptyList = Collections.emptyList();
            adapter.hasMore = hasMore;
            // With no more pages, the load-more cell's state is set to 1 before the rebuild.
            if (!hasMore) {
                adapter.loadMoreCell.state = 1;
            }
            adapter.dataCells.clear();
            adapter.dataCells.addAll(emptyList);
            List cells = new ArrayList<>();
            cells.addAll(adapter.headerCells.getCells());
            BaseCell emptyCell;
            // dataCells was just emptied, so the empty cell is used whenever the adapter has one,
            // and load-more is added only when it has none.
            if (adapter.dataCells.isEmpty() && (emptyCell = adapter.emptyCell) != null) {
                cells.add(emptyCell);
            } else {
                cells.addAll(adapter.dataCells);
                if (adapter.hasMore) {
                    cells.add(adapter.loadMoreCell);
                }
            }
            cells.addAll(adapter.footerCells.getCells());
            adapter.updateCells(cells);
            // The real cells are appended after updateCells has reset the list, so they follow the
            // header cells.
            mAdapter.addDataCells(models);
        }
    }

    public void setAdapter(final CellAdapter adapter) {
        // A null adapter is ignored and mAdapter keeps its old value.
        if (adapter == null) {
            return;
        }
        adapter.addCellClickListener(new CellClickListener<AlbumItemModel.ViewHolder>(AlbumItemModel.ViewHolder.class) {
            @Override
            public void onItemClick(View view, AlbumItemModel.ViewHolder holder, final int position, final BaseCell cell) {
                if (!(cell instanceof AlbumItemModel)) {
                    return;
                }
                int i = holder.mItemLayout.mItemFlags;
                final Photo media = ((AlbumItemModel) cell).getPhoto();
                // Tapping the thumbnail plays type 2 media as video; any other type opens the
                // image preview over the current directory's photos at this photo's index, with
                // request code 123.
                if (view == holder.mItemLayout.mImageView) {
                    if (media.type == 2) {
                        VideoPlayActivity.play(iView.getContext(), media.path);
                    } else {
                        List<Photo> mediaList = getCurrentMedias();
                        int index = mediaList.indexOf(media);
                        ImagePreviewActivity.startActivity(iView.getContext(), mediaList, index, maxCount, 123);
                    }
                } else if (view == holder.mItemLayout.mSelectView) {
                    // Tapping the select mark toggles the photo; deselecting clears its flags and
                    // resets lastType once nothing is left.
                    if (mSelectedMedias.contains(media)) {
                        media.isCheck = false;
                        media.positionInSelect = -1;
                        mSelectedMedias.remove(media);
                        if (mSelectedMedias.size() == 0) {
                            lastType = -1;
                        }
                    } else {
                        // A new pick must match lastType and keep the count under maxCount; either
                        // failure shows a toast and changes nothing.
                        if (lastType != -1 && lastType != media.type) {
                            Toaster.showWhenForeground("只能选择同类媒体资源");
                            return;
                        } else if (mSelectedMedias.size() >= maxCount) {
                            Toaster.showWhenForeground(new StringBuilder("最多只能选").append(maxCount).append("张哦").toString());
                            return;
                        }
                        lastType = media.type;
                        media.isCheck = true;
                        mSelectedMedias.add(media);
                        // Set after the add, so the first pick gets 1.
                        media.positionInSelect = mSelectedMedias.size();
                    }
                    // The view and every bound cell are refreshed after any successful toggle.
                    iView.onSelectPhotoChanged(mSelectedMedias);
                    adapter.observer.notifyChanged();
                }
            }

            @Override
            public List getClickViews(AlbumItemModel.ViewHolder holder) {
                // Only these two views react to clicks in an album item.
                return Arrays.asList(holder.mItemLayout.mImageView, holder.mItemLayout.mSelectView);
            }
        });
        adapter.addCellClickListener(new CellClickListener<TakePhotoModel.ViewHolder>(TakePhotoModel.ViewHolder.class) {
            @Override
            public View getView(TakePhotoModel.ViewHolder holder) {
                // The whole take-photo cell is its click target.
                return holder.view;
            }

            @Override
            public void onItemClick(View view, TakePhotoModel.ViewHolder viewHolder, int position, BaseCell cell) {
                iView.tokePhoto();
            }
        });
        // Stored only after both listeners are registered.
        mAdapter = adapter;
    }
}
