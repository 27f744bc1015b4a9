/*
 * Base activity that gives each screen a toolbar, status bar styling, one tracked dialog, one
 * progress dialog and cleanup on destroy. Each setContentView overload styles the status bar, sets
 * the layout, then finds the toolbar by fixed ids, so toolbarHelper and mToolbar stay null until a
 * layout is set. onDestroy dismisses both dialogs and cancels background tasks tagged with
 * getTaskTag. Subclasses change behaviour by overriding hooks such as isLightTheme,
 * enableStatusBarColor, showBackButton, needLogin and initPresenter.
 */
package com.talbevia.framework.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.DensityUtils;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.framework.R;
import com.talbevia.framework.ui.toolbar.CompatAppbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tabs.PageVisitTracker;
import app.ui.toolbar.ToolbarHelper;
import app.util.WindowUtils;
import app.util2.StatusBarHelper;
import app.log.Logger;
import background.worker.TaskRunner;
import background.worker.TaskScheduler;
import app.core.base.presenter.ActivityResultListener;

public class BaseToolbarActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

  /**
   * Gets every result after super.onActivityResult has run; only one is held, and
   * setActivityResultListener replaces it.
   */
  public ActivityResultListener listener;

  public Toolbar mToolbar;
  /**
   * True between onResume and onPause, false otherwise.
   */
  public boolean foreground;
  public static final String KEY_ID = "key_id";
  public ProgressDialog progressDialog;
  public Dialog currentDialog;

  public ToolbarHelper toolbarHelper;

  public MenuItem addRightMenu(String title, int order,
      MenuItem.OnMenuItemClickListener listener) {
    // Returns null before a layout has been set, because toolbarHelper is created in initToolbar.
    return toolbarHelper != null ? toolbarHelper.addMenuItem(Menu.NONE, title, order, listener)
        : null;
  }

  public boolean enableStatusBarColor() {
    return true;
  }

  public void beforeSetContentView() {
    initStatusBar();
  }

  public void clearMenu() {
    if (toolbarHelper != null && toolbarHelper.toolbar != null) {
      toolbarHelper.toolbar.getMenu().clear();
    }
  }

  public void closeProgress() {
    if (progressDialog != null) {
      this.progressDialog.cancel();
      progressDialog = null;
    }
  }

  public boolean isLightTheme() {
    return true;
  }

  /**
   * The bar colour comes from one of two colour resources, chosen by the same isLightTheme hook
   * that setStatusBarColor uses for icon contrast.
   */
  public int getCustomStatusBarColor() {
    return isLightTheme() ? getResources().getColor(R.color.toolbar_background_color_light)
        : getResources().getColor(R.color.toolbar_background_color_dark);
  }

  /**
   * Holds the page key that the launching screen's startActivityForResult added; null when the
   * intent lacks that extra.
   */
  public String getFrom() {
    return getIntent().getStringExtra("refer_page");
  }

  /**
   * The same tag is passed to TaskRunner and TaskScheduler in onDestroy, so tasks submitted with
   * it are cancelled when this instance goes away.
   */
  public int getTaskTag() {
    return hashCode();
  }

  public Toolbar getToolbar() {
    return this.mToolbar;
  }

  public ToolbarHelper getToolbarHelper() {
    return toolbarHelper;
  }

  public void init() {
    initToolbar();
  }

  public void initStatusBar() {
    if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      Logger.log("business-framework","-----5.0以下不设置状态栏");
      return;
    }

    if (!enableStatusBarColor()) {
      Logger.log("business-framework","-----不设置状态栏");
      return;
    }

    int statusBarColor = getCustomStatusBarColor();
    boolean isLightTheme = isLightTheme();
    setStatusBarColor(statusBarColor, isLightTheme);
  }

  public void initToolbar() {

    // Back arrow hides the keyboard and calls onBackPressed through onBackButtonClicked, then
    // records the click.
    View.OnClickListener listener = v -> {
      onBackButtonClicked();
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    ToolbarHelper helper = new ToolbarHelper();

    // Both ids must be in the layout; without toolbar_id, helper.toolbar stays null and every
    // toolbar method here does nothing.
    View appbarView = findViewById(R.id.appbar_id);
    View toolbarView = findViewById(R.id.toolbar_id);
    if (toolbarView != null) {
      Toolbar toolbar = (Toolbar) toolbarView;
      toolbar.setOnMenuItemClickListener(this);
      toolbar.setNavigationOnClickListener(listener);
      helper.toolbar = toolbar;

      // Reads appbarView directly, since it is assigned to helper.contentView further down.
      if (appbarView instanceof CompatAppbarLayout) {
        CompatAppbarLayout compatAppbarLayout = (CompatAppbarLayout) appbarView;
        compatAppbarLayout.setShadowVisible(true);
      }
    }

    if (appbarView != null) {
      helper.contentView = appbarView;
    }

    // A fresh helper on each setContentView call, so a second call drops the first helper and its
    // menu items.
    toolbarHelper = helper;

    mToolbar = toolbarHelper.toolbar;

    boolean isShowBack = isShowBack();

    // A navigation icon resource of 0 removes the back arrow when a subclass turns it off.
    if (!isShowBack && mToolbar != null) {
      toolbarHelper.setNavigationIconRes(0);
    }
  }

  public boolean isShowBack() {
    return showBackButton();
  }

  public boolean showBackButton() {
    return true;
  }

  /**
   * A screen that returns true asks a logged-out user to log in when it opens.
   */
  public boolean needLogin() {
    return false;
  }

  /**
   * Called from onCreate, before the subclass sets its layout.
   */
  public void initPresenter() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The login check runs before initPresenter, so a presenter is set up only after it.
    if (needLogin()) {
      ExceptionProcessor.checkLogin();
    }
    initPresenter();
  }

  public boolean isForeground() {
    return foreground;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (this.listener != null) {
      this.listener.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onBackButtonClicked() {
    DensityUtils.hideKeyboard(this);
    onBackPressed();
  }

  @Override public void onDestroy() {
    super.onDestroy();

    closeProgress();

    if (currentDialog != null) {
      currentDialog.dismiss();
      currentDialog = null;
    }

    // Tasks are cancelled in both runners by the same tag from getTaskTag.
    TaskRunner.cancel(getTaskTag());

    TaskScheduler.cancel(getTaskTag());

    // Removes the entry keyed by this class name, so two open instances of one class share a
    // single entry.
    PageVisitTracker.visitedPages.remove(getClass().getName());
  }

  @Override @SensorsDataInstrumented public boolean onMenuItemClick(MenuItem item) {
    SensorsDataAutoTrackHelper.trackMenuItem(item);
    // Returns false so the click is not consumed here; subclasses override this to handle their
    // items.
    return false;
  }

  @Override public void onPause() {
    super.onPause();
    foreground = false;
  }

  @Override public void onResume() {
    super.onResume();
    foreground = true;
  }

  public void setActivityResultListener(ActivityResultListener listener) {
    this.listener = listener;
  }

  public void setCenterText(String text) {
    setCenterText(text, getResources().getColor(R.color.colorPrimaryDark));
  }

  @Override public void setContentView(int layoutResID) {
    // Status bar is styled before the layout exists; toolbar lookup in init must come after,
    // because findViewById needs the layout.
    beforeSetContentView();
    super.setContentView(layoutResID);
    init();
  }

  @Override public void setContentView(View view) {
    beforeSetContentView();
    super.setContentView(view);
    init();
  }

  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    beforeSetContentView();
    super.setContentView(view, params);
    init();
  }

  public void setNavigationIcon(int res) {
    if(toolbarHelper != null) {
      toolbarHelper.setNavigationIconRes(res);
    }
  }

  public void setStatusBarColor(int color, boolean isLight) {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      Logger.log("business-framework","-----5.0以下不设置状态栏");
      return;
    }

    // Light theme on API 21 or 22, unless StatusBarHelper's device check matches, passes 40 and
    // leaves icon colours alone; otherwise it passes 0 and asks for dark icons. For example, light
    // theme on API 23 goes to setStatusBarTheme(false), which sets LIGHT_STATUS_BAR.
    if (isLight) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
          && !StatusBarHelper.isXiaomi()) {
        WindowUtils.setStatusBarColor(this, color, 40);
      } else {
        WindowUtils.setStatusBarColor(this, color, 0);
        setStatusBarTheme(false);
      }
    } else {
      WindowUtils.setStatusBarColor(this, color, 0);
      setStatusBarTheme(true);
    }
  }

  public void setStatusBarTheme(boolean bDark) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      View decor = this.getWindow().getDecorView();
      if (decor != null) {
        int ui = decor.getSystemUiVisibility();
        // bDark true clears the light flag so icons turn light over a dark bar; false sets it for
        // dark icons.
        if (bDark) {
          ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
          ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
      }
    }

    // Runs on every API level, after the flag update on API 23 and above.
    setupStatusBarForOtherSystem(bDark);
  }

  public void setSubTitle(CharSequence title) {
    if (mToolbar != null) {
      mToolbar.setSubtitle(title);
    }
  }

  @Override public void setTitle(CharSequence title) {

    if(toolbarHelper != null && toolbarHelper.toolbar != null) {
      toolbarHelper.toolbar.setTitle(title);
    }

    super.setTitle(title);
  }

  @Override public void setTitle(int res) {

    if(toolbarHelper != null && toolbarHelper.toolbar != null) {
      toolbarHelper.toolbar.setTitle(res);
    }

    super.setTitle(res);
  }

  public void setupStatusBarForOtherSystem(boolean bDark) {
    // The helper receives the inverse of bDark: a dark bar gets false, a light bar gets true.
    if (bDark) {
      StatusBarHelper.setStatusBarDarkMode(this, false);
    } else {
      StatusBarHelper.setStatusBarDarkMode(this, true);
    }
  }

  public void showDialog(Dialog dialog) {
    // Only one dialog is tracked; showing a new one dismisses the previous one first.
    if (currentDialog != null) {
      currentDialog.dismiss();
    }

    currentDialog = dialog;
    currentDialog.show();
  }

  public void showProgress(String title, String message) {
    showProgress(title, message, null);
  }

  public void showProgressForCurrent(String title, String message) {
    // An open dialog keeps its title and only its message changes; otherwise a new one opens with
    // both.
    if(progressDialog != null) {
      progressDialog.setMessage(message);
    } else {
      showProgress(title, message);
    }
  }

  @Override public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    // Every launch through this method carries this page's key, which the opened screen reads back
    // with getFrom.
    intent.putExtra("refer_page", PageVisitTracker.getPageKey(this));
    super.startActivityForResult(intent, requestCode, options);
  }

  public void setCenterText(String text, int color) {
    setCenterText(text, color, 18);
  }

  public void showProgress(String title, String message,
                           DialogInterface.OnCancelListener listener) {
    // Any old dialog is closed first, and none is shown once the activity is finishing or
    // destroyed, since a dialog needs a live window.
    closeProgress();
    if (!isFinishing() && !isDestroyed()) {
      progressDialog = ProgressDialog.show(this, title, message);

      // ProgressDialog.show creates a non-cancelable dialog, so it becomes cancelable only when a
      // cancel listener is given.
      if (listener != null) {
        this.progressDialog.setOnCancelListener(listener);
        this.progressDialog.setCancelable(true);
      }

      progressDialog.show();
    }
  }

  public void setCenterText(String text, int color, int textSize) {
    // Each call adds another centred TextView, so repeated calls stack labels rather than
    // replacing them; getToolbar must be non-null.
    TextView textView = new TextView(this);
    // Size is in sp; the shorter overloads pass 18.
    textView.setTextSize(textSize);
    textView.setTextColor(color);
    textView.setText(text);
    Toolbar.LayoutParams param = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    getToolbar().addView(textView, param);
  }
}
