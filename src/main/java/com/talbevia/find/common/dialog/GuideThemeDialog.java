/*
 * A one-time sheet recommending themes to follow. tryShow checks a static flag, the
 * "channel_select" preference and the login state. It sets both markers, then fetches the
 * recommended themes in the background. A dialog is built and shown only for a non-empty result.
 * show turns each theme into a ThemeCell in the adapter. The close button reports the names of
 * focused themes to analytics.
 */
package com.talbevia.find.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talbevia.find.R;
import com.talbevia.find.common.api.GroupApi;
import com.talbevia.find.common.cell.ThemeCell;
import com.talbevia.find.thirdparty.shence.ShenceEvent;
import com.talbevia.framework.domain.Theme;
import com.talbevia.framework.ui.LoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import background.worker.TaskRunner;
import app.login.UserSession;
import com.talbevia.framework.cement.CellAdapter;
import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GuideThemeDialog extends Dialog implements View.OnClickListener {

  public Context context;
  public List<Theme> themeList = new ArrayList();
  /**
   * This flag is static, so it lasts for the process. The preference lasts across launches. Either
   * one blocks another attempt.
   */
  public static boolean isShowChannelSelect;

  public CellAdapter adapter;

  /**
   * The chained constructor builds the views first; afterwards the themes are copied into this
   * dialog's own list.
   */
  public GuideThemeDialog(Context paramContext, List<Theme> keyWordsList) {
    this(paramContext, R.style.TransSheetDialogStyle);
    themeList.addAll(keyWordsList);

  }

  public static void tryShow(final Context context) {
    if (!isShowChannelSelect && !PrefsStore.getBoolean("channel_select", false)
        && UserSession.instance.isLoggedIn()) {
      // Both markers are set before the request, so a failed or empty fetch still prevents any
      // later attempt.
      isShowChannelSelect = true;
      PrefsStore.putBoolean("channel_select", true);

      TaskRunner.run(2, context.hashCode(), new TaskRunner.TaskCallback() {
        @Override
        public Object executeTask(Object[] params) throws JSONException {
          return GroupApi.getInstance().getRecommendThemes();
        }

        @Override
        public void onTaskSuccess(Object resultObj) {
          List<Theme> themeList = (List<Theme>) resultObj;
          if (themeList != null && themeList.size() > 0) {
            // Uses the context passed to tryShow. An empty or null list shows nothing.
            new GuideThemeDialog(context, themeList).show();
          }
        }
      });
    }
  }

  public GuideThemeDialog(Context context, int paramInt) {
    super(context, paramInt);
    this.context = context;
    View localView = getLayoutInflater().inflate(R.layout.dialog_guide_theme, null);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    ((TextView) localView.findViewById(R.id.goOpen)).setOnClickListener(this);
    ((View) localView.findViewById(R.id.close)).setOnClickListener(this);
    final LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) localView.findViewById(R.id.recyclerview);
    adapter = new CellAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    super.setContentView(localView);

  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    if (view.getId() == R.id.close) {
      List<String> selectedKey = new ArrayList<>();
      for (Theme theme : themeList) {
        // Themes with isFocus equal to 1 at close time are reported by name. The goOpen button and
        // an outside-touch cancel both close without reporting.
        if (theme.isFocus == 1) {
          selectedKey.add(theme.name);
        }
      }
      ShenceEvent.eventChoosesub(context, selectedKey);
      dismiss();
    } else if (view.getId() == R.id.goOpen) {
      dismiss();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);

    getWindow().setGravity(Gravity.BOTTOM);
    Display localDisplay = getWindow().getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    // The height is 95 percent of the display, so 2000 pixels gives 1900, and the width fills the
    // window.
    localLayoutParams.height = localDisplay.getHeight() * 95 / 100;
    localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(localLayoutParams);
  }

  /**
   * 弹出提示框
   */
  @Override
  public void show() {
    // The cells are built after the window shows, and each call rebuilds them from themeList.
    super.show();
    List cellList = new ArrayList<>(themeList.size());
    for (Theme theme : themeList) {
      cellList.add(new ThemeCell(context, theme, 0, true));
    }
    adapter.setItems(cellList);
  }


}
