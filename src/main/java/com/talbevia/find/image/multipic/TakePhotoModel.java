package com.talbevia.find.image.multipic;

import android.view.View;

import com.talbevia.find.image.R;

import d.a.d.b.a_2;
import d.a.d.b.d_2;
import d.a.d.b.e_2;

/**
 * Grid cell built from item_layout_multimedia_takephoto. Its holder looks up item_layout once,
 * when the holder is created.
 */
public class TakePhotoModel extends d_2<TakePhotoModel.ViewHolder>{
	
	@Override
	public int getLayoutRes() {
		return R.layout.item_layout_multimedia_takephoto;
	}
	
	@Override
	public a_2.c_2<ViewHolder> getViewHolderCreator() {
		return new a_2.c_2(){

			@Override
			public e_2 a(View itemView) {
				return new ViewHolder(itemView);
			}
			
		};
	}

	public static class ViewHolder extends e_2{

		public final View view;
		public ViewHolder(View itemView) {
			super(itemView);
			view = itemView.findViewById(R.id.item_layout);  
		}
		
	}
}
