/*
 * Shows one tab per profession, each holding a ProTabListFragment. start puts the chosen
 * profession code in the Intent. onLoadTabs builds the tabs from a profession list held by
 * AppInitializer, or from a built-in list of four. It also stores the position of the matching
 * code in index, which onCreate then selects.
 */
package com.talbevia.find.discovery.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talbevia.find.R;
import com.talbevia.framework.base.BaseScrollTabGroupActivity;
import com.talbevia.framework.domain.CodeValue;

import app.core.AppInitializer;

import app.tabs.TabInfo;
import app.tabs.TabSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐专业人员
 */
public class RecommendProListActivity extends BaseScrollTabGroupActivity {
	/**
	 * Holds the tab position to select and stays 0 when no tab matches the requested code.
	 * onCreate reads it after super.onCreate, so it only reflects the code if onLoadTabs has
	 * already run.
	 */
	public int index = 0;
	public static void start(Context context, int professionCode){
		Intent intent = new Intent(context, RecommendProListActivity.class);

		intent.putExtra("code",professionCode);
		// Android requires NEW_TASK when startActivity is called from a context that is not an
		// Activity.
		if(!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	@Override
	public int getLayout() {
		return  R.layout.activity_common_tab;
	}

	@Override public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setTitle("推荐PRO");

		setCurrentTab(index);
	}

	@Override public List<? extends TabSpec> onLoadTabs(){
		List<CodeValue> codeValues = (List<CodeValue>) AppInitializer.getObject("discoveryPageProfessionTags");
		if(codeValues == null){
			codeValues = new ArrayList<>(4);
			codeValues.add(new CodeValue(0,"全部pro"));
			codeValues.add(new CodeValue(1,"设计师"));
			codeValues.add(new CodeValue(6,"旅行规划师"));
			codeValues.add(new CodeValue(4,"收纳整理师"));
		}
		List<TabInfo> tabLists = new ArrayList<>(codeValues.size());
		int i = 0;
		// Defaults to 0, which matches "全部pro" in the built-in list. Code 6 gives index 2.
		int selectCode = getIntent().getIntExtra("code",0);
		for(CodeValue codeValue: codeValues){
			if(selectCode == codeValue.code){
				index =i;
			}
			Bundle bundle = new Bundle();
			// Each tab's Bundle carries the code and label that ProTabListFragment.onCreate reads
			// back under the same keys.
			bundle.putInt("code",codeValue.code);
			bundle.putString("value",codeValue.value);
			tabLists.add(new TabInfo(codeValue.value,ProTabListFragment.class, bundle,false));
			i++;
		}
		return tabLists;
	}
}
