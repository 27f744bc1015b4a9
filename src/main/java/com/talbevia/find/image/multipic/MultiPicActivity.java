/*
 * Lets the user pick images or videos from a four-column grid and returns the choice to the
 * calling activity as its result. launchMultiPic passes the media type and maximum count as
 * extras. onCreate reads the type, builds the presenter, wires the grid adapter through initViews
 * and only then asks the presenter to load data. The presenter reports each selection change to
 * onSelectPhotoChanged, which stores the list that setResultAndFinish later reads. Camera captures
 * and preview results come back through onActivityResult, which makes the presenter reload or
 * refresh the grid.
 */
package com.talbevia.find.image.multipic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.talbevia.find.image.R;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.talbevia.framework.cement.CellAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiPicActivity extends BaseToolbarActivity implements IAlbumView {
    public AlbumFragmentPresenter presenter;
    public ImageCaptureManager captureManager;
    public List<Photo> selectPhotos;
    public TextView finishBtn;
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_MAX_COUNT = "key_count";
    public TextView cancel;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MIXED = 3;

    public int type = TYPE_IMAGE;
    public int maxCount = 9;
    public static final int ROW_COUNT = 4;
    
    /**
     * The caller gets the picks in its own onActivityResult under requestCode; type is expected to
     * be one of the TYPE_ constants.
     */
    public static void launchMultiPic(Activity context, int type, int maxCount, int requestCode){
    	Intent intent = new Intent(context, MultiPicActivity.class);
    	intent.putExtra(KEY_TYPE, type);
    	intent.putExtra(KEY_MAX_COUNT, maxCount);
    	
    	context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multipick);
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_IMAGE);
        // Any type other than TYPE_IMAGE, including TYPE_MIXED, gets the video title.
        if (type == TYPE_IMAGE) {
            setTitle("选择照片");
        } else {
            setTitle("选择视频");
        }
        
        // The presenter must exist before initViews, which hands it the adapter and max count;
        // initData is called only after that wiring is done.
        presenter = new AlbumFragmentPresenter(this, type);
        initViews();
        presenter.initData();
        // Only tokePhoto and onActivityResult use the capture manager, so it is created last.
        captureManager = new ImageCaptureManager(this);
    }

   
    public void initViews() {
    	// Read here rather than in onCreate; a missing extra falls back to 9, the same as the
    	// field default.
    	maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 9);
        
        int spaceWidth = getResources().getDimensionPixelOffset(R.dimen.multimedia_list_item_space_half);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rl_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridItemDecoration(spaceWidth));
        final CellAdapter adapter = new CellAdapter();
        // span count of the adapter
        adapter.spanCount = ROW_COUNT;
        GridLayoutManager layoutManager = new GridLayoutManager(this, ROW_COUNT);
        // The grid asks the adapter's cells for span sizes, so cells must answer within ROW_COUNT
        // columns.
        layoutManager.setSpanSizeLookup(adapter.spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        presenter.setAdapter(adapter);
        presenter.setMaxSelectedCount(maxCount);
        
        finishBtn = (TextView) findViewById(R.id.finish);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
            	setResultAndFinish();
            	SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Builds one of two result shapes from selectPhotos, which is set only by
     * onSelectPhotoChanged. Example: image mode with three images selected returns a "data" list
     * of three paths; a video first in the list returns only that Photo under "video".
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        ArrayList<String> list = new ArrayList<String>(selectPhotos.size());
        //返回类型
        int pickType = -1;
        // Only the first selected entry decides whether the pick counts as a video.
        if (selectPhotos.size() > 0 && selectPhotos.get(0).type == TYPE_VIDEO) {
            pickType = TYPE_VIDEO;
        }
        
        for (Photo photo : selectPhotos) {
            list.add(photo.path);
        }
        // An empty selection always takes this path, so the caller gets an empty "data" list
        // rather than a "video" extra.
        if ((pickType != TYPE_VIDEO && this.type != TYPE_VIDEO) || selectPhotos.size() < 1) {
            intent.putStringArrayListExtra("data", list);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Any entries after the first are dropped in the video case.
        intent.putExtra("video", selectPhotos.get(0));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void tokePhoto() {
        try {
            startActivityForResult(captureManager.dispatchTakePictureIntent(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public void onSelectPhotoChanged(List<Photo> selectPhotos) {
        this.selectPhotos = selectPhotos;
        if (selectPhotos.size() > 0) {
            finishBtn.setEnabled(true);
            finishBtn.setText("完成(" + selectPhotos.size() + ")");
        } else {
            finishBtn.setEnabled(false);
            finishBtn.setText("完成");
        }
        
        //如果选中的是视频或者数量等于1，那么直接返回结果
        if(selectPhotos.size() > 0 && selectPhotos.get(0).type == TYPE_VIDEO){
        	setResultAndFinish();
        }
        if(maxCount == 1 && this.selectPhotos.size() == 1){
        	setResultAndFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        try {
            // 1 is the camera request from tokePhoto. 123 is the preview result, handled only when
            // data came back. Any exception from either is caught and logged.
            if (requestCode == 1 && resultCode == RESULT_OK){
                captureManager.galleryAddPic();
                presenter.reload();
            } else if (requestCode == 123) {
                if (data != null) {
                	receivedFromImagePreview(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list under "key_result_media_list" replaces the presenter's selection, then the grid is
     * redrawn to match.
     */
    private void receivedFromImagePreview(Intent data) {
        ArrayList list = data.getParcelableArrayListExtra("key_result_media_list");
        if (presenter != null) {
            presenter.updateSelectMedias(list, false);
            presenter.refreshData();
        }
    }
}
