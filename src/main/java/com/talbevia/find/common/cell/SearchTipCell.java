/*
 * Shows a header bar row with a title on one side and a text on the right. Both strings are given
 * to the constructor and set unchanged on each bind.
 */
package com.talbevia.find.common.cell;

import android.view.View;
import android.widget.TextView;

import com.talbevia.find.R;

import com.talbevia.framework.cement.BaseCell;
import com.talbevia.framework.cement.BaseViewHolder;
import com.talbevia.framework.cement.CellFactory;

public class SearchTipCell extends BaseCell<SearchTipCell.ViewHolder> {

  public String rightStr;
  public String titleStr;

  /**
   * The arguments come title first, then the right-side text, and are stored in titleStr and
   * rightStr respectively.
   */
  public SearchTipCell(String title, String rightString) {
    rightStr = rightString;
    titleStr = title;
  }

  @Override
  public CellFactory.ViewHolderCreator<ViewHolder> getViewHolderCreator() {
    return ViewHolder::new;
  }

  @Override
  public void bindData(ViewHolder holder) {
    super.bindData(holder);

    holder.title.setText(titleStr);
    holder.right.setText(rightStr);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.cell_layout_search_tipbar;
  }


  public static class ViewHolder extends BaseViewHolder {
    public TextView title;
    public TextView right;

    public ViewHolder(View rootView) {
      super(rootView);
      title = (TextView) rootView.findViewById(R.id.tipbar_title);
      right = (TextView) rootView.findViewById(R.id.tipbar_right);
    }
  }
}
