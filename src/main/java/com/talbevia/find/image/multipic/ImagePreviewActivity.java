/*
 * Runs a full-screen pager over the photo list that MediaSourceHelper.sAllMedias holds, and lets
 * the user check or uncheck photos up to maxSelectCount. Checked photos also appear as cells in a
 * horizontal strip at the bottom. The strip's order is the selection order, and the cell for the
 * page on screen is highlighted. onCreate builds the pager and strip from photos already flagged
 * isCheck, and each page change calls refreshState to bring the counter, check button and
 * highlight in line with the current photo. back() returns the chosen photos in strip order, plus
 * any edited but unchecked photos, as "key_result_media_list".
 */
package com.talbevia.find.image.multipic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;

import com.talbevia.find.image.R;
import com.talbevia.find.image.view.photoview.PhotoViewAttacher;
import com.talbevia.framework.base.BaseFullScreenActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellAdapter;
import com.talbevia.framework.cement.CellFactory;
import app.toast.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseFullScreenActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to take back an edited image.
     */
    public static final int REQ_EDIT_IMAGE = 1000;

    private static final String KEY_START_INDEX = "key_view_index";
    private static final String KEY_MAX_SELECT_COUNT = "key_max_select_count";

    /**
     * Index into dataList of the page on screen; it must stay within dataList because refreshState
     * and onClick index it directly.
     */
    public int currentIndex = 0;
    public Photo editMedia;// 要编辑的Photo
    public int maxSelectCount = 6;

    /**
     * Maps each selected or edited photo to a dataList index. It can hold unchecked photos after
     * an edit, so counts of checked photos go through getSelectCount rather than size().
     */
    public Map<Photo, Integer> modifyList = new HashMap<>();
    /**
     * The same list object the caller stored in MediaSourceHelper. isCheck and positionInSelect
     * are changed on these Photo objects directly.
     */
    public List<Photo> dataList;

    // View
    public TextView img_count;
    public CellFactory chosenAdapter;
    public ViewPager previewViewPager;// 预览
    public ImagePreviewAdapter previewAdapter;
    public PhotoPositionComparator chosenComparator;

    // 头部的View
    public View headerLayout;
    public ImageView backIv;
    public View checkView;

    // 底部的View
    public View bottomView;
    public RecyclerView selectedRecyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Strip cell whose isCurrentShow is true, or null when the current page has no cell;
     * refreshLastChoseItemModel resets it before pointing at another cell.
     */
    public ChosenImageItemModel lastChosenItemModel = null;

    /**
     * Orders photos by positionInSelect ascending, with nulls first. For example, positions 2 and
     * 0 give 2 - 0 = 2, so the photo at 0 comes first.
     */
    public class PhotoPositionComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Photo photo1 = (Photo) o1;
            Photo photo2 = (Photo) o2;
            if (photo1 != null && photo2 != null) {
                return photo1.positionInSelect - photo2.positionInSelect;
            } else if (photo1 != null) {
                return 1;
            } else if (photo2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // The list is read from the static helper rather than the Intent. If startActivity did not
        // set it, or it is empty, the screen closes before any view is touched.
        dataList = MediaSourceHelper.sAllMedias;
        if (dataList == null || dataList.isEmpty()) {
            finish();
            return;
        }
        // The order matters: the Intent values and views must exist before the adapters are built,
        // and initData needs both adapters.
        initIntent();
        initView();
        initEvent();
        initAdapter();
        initData();
    }

    @Override
    public void onDestroy() {
        // Drops the shared list once this screen is closed for good, so it is not held after
        // it; a screen recreated for a configuration change still reads it. Each new open needs
        // startActivity to set it again.
        if (isFinishing()) {
            MediaSourceHelper.reset();
        }
        super.onDestroy();
    }

    private void initIntent() {
        // The start index defaults to 0 and is not range-checked here, so the caller must pass a
        // valid index.
        currentIndex = getIntent().getIntExtra(KEY_START_INDEX, 0);
        maxSelectCount = getIntent().getIntExtra(KEY_MAX_SELECT_COUNT, 6);
    }

    private void initView() {
        img_count = findViewById(R.id.img_count);
        previewViewPager = findViewById(R.id.vp_photos);
        headerLayout = findViewById(R.id.layout_preview_header);
        backIv = findViewById(R.id.iv_back);
        checkView = findViewById(R.id.iv_check);
        bottomView = findViewById(R.id.bottom_view);
        selectedRecyclerView = findViewById(R.id.selected_recyclerView);
    }

    private void initEvent() {
        backIv.setOnClickListener(this);
        checkView.setOnClickListener(this);
    }

    private void initAdapter() {
        previewAdapter = new ImagePreviewAdapter(this, dataList);
        previewAdapter.setPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap on the photo toggles the header and bottom bar, and the header's
                // visibility stands for both.
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    pullPreview();
                } else {
                    closePullPreview();
                }
            }
        });
        previewAdapter.setLongImageViewListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        chosenAdapter = new CellAdapter();
        chosenAdapter.setOnCellClickListener(new CellFactory.OnCellClickListener() {
            @Override
            public void onCellClick(View cellV, BaseViewHolder cellVh, int cellPos, BaseCell<?> cellData) {
                // 底部 mediaList 点击事件
                if (cellData instanceof ChosenImageItemModel) {
                    ChosenImageItemModel model = (ChosenImageItemModel) cellData;
                    // Jumps straight to the tapped photo's page without a scroll animation; the
                    // page listener then runs refreshState.
                    previewViewPager.setCurrentItem(model.getData().posInList, false);
                }
            }
        });
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The strip ends up horizontal, because this setOrientation overrides the orientation
        // given to the constructor.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(layoutManager);
        int space = DensityUtils.dp2px(10.0F);
        // Gives each strip cell 10dp on the left, top and bottom and none on the right, with the
        // first cell's left set explicitly to 10dp as well.
        LinearItemDecoration lid = new LinearItemDecoration(space, space, 0, space);
        lid.setFirstItemSpace(space);
        selectedRecyclerView.addItemDecoration(lid);
        selectedRecyclerView.setAdapter(chosenAdapter);
    }

    private void initData() {
        previewViewPager.setAdapter(previewAdapter);
        previewViewPager.setCurrentItem(currentIndex);

        /****************************初始化已选择的数据列表************************/
        for (int i = 0; i < dataList.size(); i++) {
            Photo photo = dataList.get(i);
            if (photo.isCheck) {
                modifyList.put(photo, i);
            }
            if (modifyList.size() >= maxSelectCount) {
                break;
            }
        }
        if (modifyList.size() > 0) {
            List<ChosenImageItemModel> mediaList = new ArrayList<>();
            List<Photo> mediaCollection = new ArrayList<>(modifyList.keySet());
            // Sorting by positionInSelect rebuilds the strip in the earlier selection order rather
            // than in list order.
            Collections.sort(mediaCollection, getChosenComparator());
            for (Photo img : mediaCollection) {
                if (img.isCheck && modifyList.get(img) != null) {
                    int index = modifyList.get(img);
                    // Each cell carries the photo's dataList index and is marked as shown when
                    // that index is the starting page.
                    ChosenImageItemModel.ChosenImageItem info = new ChosenImageItemModel.ChosenImageItem(index, currentIndex == index, img);
                    ChosenImageItemModel itemModel = new ChosenImageItemModel(info);
                    mediaList.add(itemModel);
                }
            }
            chosenAdapter.setCells(mediaList);
        }
        // 大图选择变换
        previewViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                refreshState();
            }
        });
        // 刷新显示
        refreshState();
    }

    private Comparator getChosenComparator() {
        if (chosenComparator == null) {
            chosenComparator = new PhotoPositionComparator();
        }
        return chosenComparator;
    }

    /****************************初始化结束************************/

    private void refreshState() {
        // The counter shows the number of strip cells. A photo that has a cell gets the highlight,
        // and its strip position is stored in positionInSelect. Otherwise the old highlight is
        // cleared and positionInSelect becomes -1.
        Photo photo = dataList.get(currentIndex);
        img_count.setText("已选中（" + chosenAdapter.getCount() + ")");
        if (photo != null) {
            int chosenIndex = getChosenIndex(photo);
            if (chosenIndex != -1) {
                updateChosenSelectState(chosenIndex);
                photo.positionInSelect = chosenIndex;
                chooseItemScrollToVisible(chosenIndex);
            } else {
                refreshLastChoseItemModel(null);
                photo.positionInSelect = -1;
            }
            checkView.setSelected(photo.isCheck);
        }
    }

    private void chooseItemScrollToVisible(int chosenIndex) {
        // Scrolls only when the cell lies outside the fully visible range. When no cell is fully
        // visible, both calls return -1, so any index scrolls.
        int lastIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        int endIndex = layoutManager.findLastCompletelyVisibleItemPosition();
        if (chosenIndex < lastIndex || chosenIndex > endIndex) {
            selectedRecyclerView.scrollToPosition(chosenIndex);
        }
    }

    /**
     * Scans the strip cells in order and returns the position of the first one whose photo equals
     * the given one, or -1 if there is none.
     */
    private int getChosenIndex(Photo data) {
        int index = -1;
        int ount = chosenAdapter.cells.size();
        for (int i = 0; i < ount; i++) {
            BaseCell<?> cellData = chosenAdapter.cells.get(i);
            if (cellData instanceof ChosenImageItemModel) {
                ChosenImageItemModel model = (ChosenImageItemModel) cellData;
                if (model.getData().media.equals(data)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 更新时判断上次更新位置，是否需要取消选中状态
     */
    private void updateChosenSelectState(int newChosenIndex) {
        BaseCell<?> cellData = chosenAdapter.getCell(newChosenIndex);
        if (cellData instanceof ChosenImageItemModel) {
            ChosenImageItemModel nowChosenModel = (ChosenImageItemModel) cellData;
            //之前没选中过，或者上次和本次点击的item不同，即与上次更新的item不同
            if (lastChosenItemModel == null || !lastChosenItemModel.getData().equals(nowChosenModel.getData())) {
                nowChosenModel.getData().isCurrentShow = true;
                chosenAdapter.notifyCellChanged(nowChosenModel);
                refreshLastChoseItemModel(nowChosenModel);
            }
        }
    }

    /**
     * Passing null clears the highlight without setting a new one.
     */
    private void refreshLastChoseItemModel(ChosenImageItemModel nowChosenModel) {
        if (lastChosenItemModel != null) {
            lastChosenItemModel.getData().isCurrentShow = false;
            chosenAdapter.notifyCellChanged(lastChosenItemModel);
        }
        lastChosenItemModel = nowChosenModel;
    }

    private void unCheckMedia(Photo item) {
        if (item != null) {
            item.isCheck = false;
            // 移除底部viewModel
            removeChosenViewModel(item);
            img_count.setText("已选中（" + chosenAdapter.getCount() + ")");
            checkView.setSelected(item.isCheck);
        }
    }

    private void removeChosenViewModel(Photo item) {
        // Both the strip cell and the map entry are removed only when the photo is in modifyList
        // and also has a cell; the strip position then shifts for the cells after it.
        if (modifyList.containsKey(item)) {
            int index = getChosenIndex(item);
            if (index != -1) {
                chosenAdapter.cells.remove(index);
                chosenAdapter.notifyItemRangeRemoved(index, 1);
                modifyList.remove(item);
            }
        }
    }

    private boolean checkMedia(Photo item) {
        if (item != null) {
            // 选满不能勾选
            if (getSelectCount() >= maxSelectCount) {
                Toaster.toast("最多可以选择" + maxSelectCount + "张哦");
                return false;
            } else {
                // 添加viewModel
                addChosenViewModel(item);
            }
            img_count.setText("已选中（" + chosenAdapter.getCount() + ")");
            checkView.setSelected(item.isCheck);
        }
        // Also returns true for a null item, which changes nothing.
        return true;
    }

    /**
     * 底部未选中图片，则添加对应的显示model
     */
    private void addChosenViewModel(Photo item) {
        // A new cell is added for a photo that is not yet in the map, or that is in it but
        // unchecked, as after an edit. The photo is marked checked in either case.
        if (!modifyList.containsKey(item) || !item.isCheck) {
            ChosenImageItemModel.ChosenImageItem info = new ChosenImageItemModel.ChosenImageItem(currentIndex, true, item);
            ChosenImageItemModel itemModel = new ChosenImageItemModel(info);
            // 添加item
            int addPosition = chosenAdapter.cells.size();
            chosenAdapter.cells.add(itemModel);
            chosenAdapter.notifyItemInserted(addPosition);
            // 当前新加的model在底部recyclerView的位置
            int chosenIndex = chosenAdapter.cells.size() - 1;
            chosenAdapter.notifyItemChanged(chosenIndex);
            item.positionInSelect = chosenIndex;
            // 添加到选择列表
            modifyList.put(item, currentIndex);
            refreshLastChoseItemModel(itemModel);
            chooseItemScrollToVisible(chosenIndex);
        }
        item.isCheck = true;
    }

    private int getSelectCount() {
        int selectCount = 0;
        for (Photo photo : modifyList.keySet()) {
            if (photo.isCheck) {
                selectCount++;
            }
        }
        return selectCount;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            back();
        } else if (id == R.id.iv_check) {
            // The check button always acts on the photo of the current page.
            Photo item = dataList.get(currentIndex);
            if (item.isCheck) {
                unCheckMedia(item);
            } else {
                checkMedia(item);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void back() {
        // A result is set only when the map has entries, so leaving without any selection or edit
        // sets none.
        if (modifyList.size() > 0) {
            ArrayList<Photo> medias = getChosenMediaList();
            // Edited photos that ended up unchecked are appended after the checked ones, so the
            // caller still receives their new paths.
            for (Photo img : modifyList.keySet()) {
                if (!img.isCheck) {
                    medias.add(img);
                }
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_result_media_list", medias);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT_IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                Photo mediaResult = data.getParcelableExtra("key_result_image_edit");
                // Copies the edited paths and extra data onto the stored photo and records it in
                // the map. The visible page is then redrawn through its tag, and the highlighted
                // strip cell is refreshed.
                if (editMedia != null && mediaResult != null) {
                    editMedia.path = mediaResult.path;
                    editMedia.tempPath = mediaResult.tempPath;
                    editMedia.editExtra = mediaResult.editExtra;
                    modifyList.put(editMedia, currentIndex);
                    previewAdapter.notifyItemChanged(previewViewPager, currentIndex);
                    if (lastChosenItemModel != null) {
                        chosenAdapter.notifyCellChanged(lastChosenItemModel);
                    }
                    // An edited photo is checked if it was not already, and that check is still
                    // bound by maxSelectCount.
                    if (!editMedia.isCheck) {
                        checkMedia(editMedia);
                    }
                }
            }
        }
    }

    /**
     * 已选中信息的
     */
    private ArrayList<Photo> getChosenMediaList() {
        // Walks the strip in display order and renumbers positionInSelect from 0 as it goes,
        // skipping cells without a photo. For example, cells A, B, C get 0, 1, 2.
        ArrayList<Photo> chosenMediaList = new ArrayList<>();
        int index = 0;
        for (BaseCell<?> cellData : chosenAdapter.cells) {
            if (cellData instanceof ChosenImageItemModel) {
                ChosenImageItemModel itemModel = (ChosenImageItemModel) cellData;
                Photo photo = itemModel.getData().media;
                if (photo != null) {
                    photo.positionInSelect = index;
                    chosenMediaList.add(photo);
                    index++;
                }
            }
        }
        return chosenMediaList;
    }

    /**
     * 发送按钮
     */
    private void send() {
        // 预览直接勾选
        if (modifyList.size() <= 0) {
            onClick(checkView);
        }
        if (modifyList.size() > 0) {
            ArrayList<Photo> medias = getChosenMediaList();
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_result_media_list", medias);
            intent.putExtra("key_result_is_publish", true);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 隐藏上下View
     */
    private void pullPreview() {
        // clearAnimation stops any slide still running, so repeated taps start from a clean state;
        // visibility changes at once while the animation plays.
        headerLayout.clearAnimation();
        headerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top));
        headerLayout.setVisibility(View.GONE);

        bottomView.clearAnimation();
        bottomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
        bottomView.setVisibility(View.GONE);
    }

    /**
     * 显示上下View
     */
    private void closePullPreview() {
        headerLayout.clearAnimation();
        headerLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
        headerLayout.setVisibility(View.VISIBLE);

        bottomView.clearAnimation();
        bottomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 预览图片
     *
     * @param context
     * @param showAllMedias 所有的数据
     * @param startIndex    第一次显示的index
     * @param maxCount      最大可选择的个数
     * @param requestCode
     */
    public static void startActivity(Activity context, List<Photo> showAllMedias, int startIndex, int maxCount, int requestCode) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The list goes through a static field instead of the Intent, and onCreate reads it from
        // there; onDestroy clears it when the screen finishes.
        MediaSourceHelper.sAllMedias = showAllMedias;
        intent.putExtra(KEY_START_INDEX, startIndex);
        intent.putExtra(KEY_MAX_SELECT_COUNT, maxCount);
        context.startActivityForResult(intent, requestCode);
    }

    private String getImageSizeStr(long size) {
        String sizeStr = null;
        if (size > 1048576L) {
            sizeStr = (Math.round(size * 10L / 1048576L) / 10f) + "M";
        } else if (size > 1024L) {
            sizeStr = (Math.round(size * 10L / 1024L) / 10f) + "K";
        } else {
            sizeStr = size + "B";
        }
        return sizeStr;
    }
}
