/*
 * Grid cell for the take-photo tile. It supplies its layout, a one-column span and a creator that
 * the cell adapter calls to wrap each inflated item view in this class's ViewHolder.
 */
package com.talbevia.find.image.multipic;

import android.view.View;

import com.talbevia.find.image.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class TakePhotoModel extends BaseCell<TakePhotoModel.ViewHolder>{
	
	@Override
	public int getLayoutRes() {
		return R.layout.item_layout_multimedia_takephoto;
	}

	// One grid column, like the album items beside it.
	@Override
	public int getSpanSize(int spanCount, int position, int itemCount) {
		return 1;
	}
	
	@Override
	public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
		// The creator is raw-typed and returns a new ViewHolder for each view the adapter
		// inflates.
		return new CellFactory.ViewHolderCreator(){

			@Override
			public BaseViewHolder create(View itemView) {
				return new ViewHolder(itemView);
			}
			
		};
	}

	public static class ViewHolder extends BaseViewHolder{

		public final View view;
		public ViewHolder(View itemView) {
			super(itemView);
			// The child view is looked up once, when the holder is built, instead of on every
			// bind.
			view = itemView.findViewById(R.id.item_layout);  
		}
		
	}
}
