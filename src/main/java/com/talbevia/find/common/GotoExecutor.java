/*
 * Turns an integer route key plus an optional parameter into navigation. Most keys build an
 * explicit Intent for a screen; a few call a screen's own start helper or the login dialog and
 * return at once. The public constants are the keys the switch understands, and execute(context,
 * key, params) forwards to the four-argument form with a null source tag. Numeric parameters go
 * through getParamsInt, and a failure while reading a parameter only sets a flag, so a bad
 * parameter gives a params_error toast instead of an exception. Only after both error flags are
 * clear is the built intent started.
 */
package com.talbevia.find.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talbevia.find.ExceptionProcessor;
import com.talbevia.find.MainTabActivity;
import com.talbevia.find.R;
import com.talbevia.find.column.view.ColumnListActivity;
import com.talbevia.find.column.view.ColumnProfileActivity;
import com.talbevia.find.discovery.view.RecommendProListActivity;
import com.talbevia.find.group.view.ExperienceProfileActivity;
import com.talbevia.find.group.view.MomentProfileActivity;
import com.talbevia.find.group.view.ThemeProfileActivity;
import com.talbevia.find.group.view.ThemeTabActivity;
import com.talbevia.find.h5.WebViewActivity;
import com.talbevia.find.qa.view.ActivityListActivity;
import com.talbevia.find.qa.view.ActivityProfileActivity;
import com.talbevia.find.qa.view.FlowerTabActivity;
import com.talbevia.find.qa.view.ProTabActivity;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.find.qa.view.QuestionProfileActivity;
import com.talbevia.find.qa.view.SubjectListActivity;
import com.talbevia.find.qa.view.SubjectProfileActivity;
import com.talbevia.find.thirdparty.shence.LogHelper;
import com.talbevia.find.topic.view.ActivityTopicProfileActivity;
import com.talbevia.find.user.view.EditProfileActivity;
import com.talbevia.find.user.view.MyInviteActivity;
import com.talbevia.find.user.view.MyTabActivity;

import app.login.UserSession;
import app.toast.Toaster;

public class GotoExecutor {
	
	/**
	 * Route keys are neither contiguous nor ordered by value (9 sits between 10 and 14). A new key
	 * needs a value not already used here and a matching case in execute, or it falls to the
	 * default branch.
	 */
	public static final int KEY_INVITE_FRIEND = 5;
	public static final int KEY_MYINFO = 6;
	public static final int KEY_MY_QUESTION = 7;
	public static final int KEY_QUESTION_MAIN = 8;
	public static final int KEY_GROUP_MAIN = 10;
	public static final int KEY_MOMENT_PROFILE = 9; //瞬间
	public static final int KEY_TOPICFEED_MAIN = 26;
	public static final int KEY_COLUMN_LIST = 27; //小版块
	public static final int KEY_COLUMN_PROFILE = 28; //小版块
	public static final int KEY_MAIN = 14;//首页
	public static final int KEY_SUBJECT_LIST = 15;
	public static final int KEY_SUBJECT_FLOWER_TAB_1 = 16;
	public static final int KEY_SUBJECT_FLOWER_TAB_2 = 21;
	public static final int KEY_THEME_LIST = 31;
	public static final int KEY_THEME_PROFILE = 30;
	
	public static final int KEY_PAGE = 1;
	public static final int KEY_H5 = 2;
	public static final int KEY_AUTH_H5 = 29;
	public static final int KEY_QUESTION_PROFILE = 3;
	
	public static final int KEY_LOGIN = 17;
	
	public static final int KEY_SUBJECT_PROFILE = 23;
	public static final int KEY_EXPERIENCE_PROFILE = 22;
	
	public static final int KEY_ACTIVITY_PROFILE = 24; //活动详情
	
	public static final int KEY_RECOMMEND_PROLIST = 25;
	
	public static final int KEY_ASK_QUESTION = 18;
	public static final int KEY_EDIT_MYINFO = 19;
	
	public static final int KEY_MAIN_PUBLISH = 20;

    /**
     * These keys start at 100000, well away from the other keys, but they are handled by the same
     * switch as the rest.
     */
    public static final int INNER_KEY_PROLIST = 100000;
    public static final int INNER_KEY_VIPLIST = 100001;
	public static final int INNER_KEY_ACTIVITYLIST = 100002;
	
	/**
	 * Only the KEY_H5 branch reads the source tag, so passing null here matters only for that key.
	 */
	public static void execute(Context context, int key, Object params) {
		execute(context, key, params, null);
	}
	
	/**
	 * Returns a long despite its name. A String is parsed with Long.parseLong, so "42" gives 42
	 * and "abc" throws NumberFormatException. A Long is unboxed, and null gives 0. Any other type,
	 * including an Integer 42, throws. Callers in execute catch all of these and report them as a
	 * parameter error.
	 */
	public static long getParamsInt(Object params) {
		long longId;
		if (params != null) {
			if (params instanceof String) {
				longId = Long.parseLong((String) params);
			} else if (params instanceof Long) {
				longId = (Long) params;
			} else {
				throw new RuntimeException("invalid params");
			}
		} else {
			longId = 0;
		}
		return longId;
	}
	
	public static void execute(Context context, int key, Object params, String from) {
		// Zero and negative keys return silently, with no toast and no intent.
		if (key <= 0) return;
		Intent intent = new Intent();
		// valid turns false only in the default branch, and paramsError only in the catch blocks.
		// The two are checked after the switch, so a branch must not start anything itself unless
		// it returns.
		boolean valid = true;
		boolean paramsError = false;
		switch (key) {
			case KEY_RECOMMEND_PROLIST:
				try {
					intent.setClass(context, RecommendProListActivity.class);
					// The parsed long is narrowed to int for the "code" extra, so values outside
					// the int range wrap.
					intent.putExtra("code", (int) getParamsInt(params));
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_EXPERIENCE_PROFILE:
				try {
					intent.setClass(context, ExperienceProfileActivity.class);
					intent.putExtra("key_id", getParamsInt(params));
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_ACTIVITY_PROFILE:
				try {
					long longId = getParamsInt(params);
					intent.setClass(context, ActivityProfileActivity.class);
					intent.putExtra("key_id", longId);
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_TOPICFEED_MAIN:
				intent.setClass(context, ActivityTopicProfileActivity.class);
				break;
			case INNER_KEY_PROLIST:
				intent.setClass(context, ProTabActivity.class);
				// ProTabActivity gets index 1 for this key and index 0 for INNER_KEY_VIPLIST.
				intent.putExtra("index", 1);
				break;
			case INNER_KEY_VIPLIST:
				intent.setClass(context, ProTabActivity.class);
				intent.putExtra("index", 0);
				break;
			case INNER_KEY_ACTIVITYLIST:
				intent.setClass(context, ActivityListActivity.class);
				break;
			case KEY_THEME_LIST:
				intent.setClass(context, ThemeTabActivity.class);
				break;
			case KEY_THEME_PROFILE:
				try {
					intent.setClass(context, ThemeProfileActivity.class);
					intent.putExtra("key_id", getParamsInt(params));
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_SUBJECT_PROFILE:
				try {
					long longId = getParamsInt(params);
					intent.setClass(context, SubjectProfileActivity.class);
					intent.putExtra("key_id", longId);
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_QUESTION_PROFILE:
				try {
					intent.setClass(context, QuestionProfileActivity.class);
					intent.putExtra("key_id", getParamsInt(params));
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_H5:
				try {
					// Any object is accepted through toString(). A null params throws
					// NullPointerException here, is caught, and ends as the params_error toast.
					String url = params.toString();
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("key_url", url);
					// The source tag and -1 are passed to LogHelper after the URL is set. The auth
					// branch below makes no such call.
					LogHelper.appendIntent(context, intent, from, -1);
					intent.putExtra("key_type", 1);
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_AUTH_H5:
				// When checkLogin() returns true, the method returns before building anything and
				// shows no toast. KEY_EDIT_MYINFO follows the same pattern.
				if (ExceptionProcessor.checkLogin()) return;
				try {
					String url = params.toString();
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("key_url", url);
					intent.putExtra("key_type", 1);
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_MYINFO:
				intent.setClass(context, MainTabActivity.class);
				intent.putExtra("key_tab", MainTabActivity.TAB_MYINFO);
				break;
			case KEY_EDIT_MYINFO:
				if (ExceptionProcessor.checkLogin()) return;
				intent.setClass(context, EditProfileActivity.class);
				break;
			case KEY_INVITE_FRIEND:
				intent.setClass(context, MyInviteActivity.class);
				break;
			case KEY_MY_QUESTION:
				// Returns straight away, so this key skips the error checks and the
				// FLAG_ACTIVITY_NEW_TASK handling at the end.
				MyTabActivity.start(context, 0);
				return;
			case KEY_QUESTION_MAIN:
			case KEY_GROUP_MAIN:
			case KEY_MAIN:
				intent.setClass(context, MainTabActivity.class);
				// All three keys put the same key_tab value 0, so the branches differ only in
				// which key matched.
				if (key == KEY_QUESTION_MAIN)
					intent.putExtra("key_tab", 0);
				else if (key == KEY_GROUP_MAIN) intent.putExtra("key_tab", 0);
				else if (key == KEY_MAIN) intent.putExtra("key_tab", 0);
				break;
			case KEY_MOMENT_PROFILE:
				try {
					long longId = getParamsInt(params);
					intent.setClass(context, MomentProfileActivity.class);
					intent.putExtra("key_id", longId);
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_SUBJECT_LIST:
				intent.setClass(context, SubjectListActivity.class);
				break;
			case KEY_SUBJECT_FLOWER_TAB_1:
				intent.setClass(context, FlowerTabActivity.class);
				intent.putExtra("index", 0);
				break;
			case KEY_SUBJECT_FLOWER_TAB_2:
				intent.setClass(context, FlowerTabActivity.class);
				intent.putExtra("index", 1);
				break;
			case KEY_COLUMN_LIST:
				intent.setClass(context, ColumnListActivity.class);
				break;
			case KEY_COLUMN_PROFILE:
				try {
					long id = getParamsInt(params);
					intent.setClass(context, ColumnProfileActivity.class);
					intent.putExtra("key_id", id);
				} catch (Exception ex) {
					paramsError = true;
				}
				break;
			case KEY_MAIN_PUBLISH:
				intent.setClass(context, MainTabActivity.class);
				intent.putExtra("key_publish", true);
				break;
			case KEY_ASK_QUESTION:
				// Like KEY_LOGIN below, this returns before the checks and startActivity,
				// delegating the launch entirely.
				PublishQuestionActivity2.start(context, null, null);
				return;
			case KEY_LOGIN:
				UserSession.instance.showLoginDialog(context);
				return;
			default:
				// An unhandled key, such as 4 or 11, ends here and produces the R.string.hope
				// toast.
				valid = false;
				break;
		}
		// A parameter error is reported ahead of an invalid key, although in practice no branch
		// sets both.
		if (paramsError) {
			Toaster.showResource(R.string.params_error);
			return;
		}
		if (!valid) {
			Toaster.showResource(R.string.hope);
			return;
		}
		// Starting an activity from a non-Activity context, such as the application context, needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
}
