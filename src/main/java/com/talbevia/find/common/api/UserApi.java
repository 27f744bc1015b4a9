/*
 * Wraps the app's user, message, recommendation and collection endpoints as blocking calls that
 * return parsed domain objects. Each method builds a URL under ApiClient.API, sends it through the
 * inherited doGet, doPost, listContent or listData helpers, and maps the JSON reply with the
 * shared Gson instance or org.json. The paged list methods share one shape: page and size go into
 * the query through Locale.US formatting, and listContent gets the URL, the caller's AtomicBoolean
 * cancel flag and the element class. Home and theme banner groups come from SystemApi.getBanner.
 * Static helpers build H5 page URLs and prefer URLs stored in AppInitializer when one is present.
 */
package com.talbevia.find.common.api;

import android.text.TextUtils;

import com.talbevia.find.common.domain.MainRecommend;
import com.talbevia.find.common.domain.MainRecommendUser;
import com.talbevia.find.common.domain.MyUserInfo;
import com.talbevia.find.common.domain.NewMainItem;
import com.talbevia.framework.domain.ActivityInfo;
import com.talbevia.framework.domain.Answer;
import com.talbevia.framework.domain.Banner;
import com.talbevia.framework.domain.CollectionAnswer;
import com.talbevia.framework.domain.CollectionQuestion;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.FlowerRecord;
import com.talbevia.framework.domain.Message;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.MomentQuestion;
import com.talbevia.framework.domain.MyAdmire;
import com.talbevia.framework.domain.NestUser;
import com.talbevia.framework.domain.PrizeInfo;
import com.talbevia.framework.domain.ProfileUser;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.RecommendFeed;
import com.talbevia.framework.domain.RewardActivity;
import com.talbevia.framework.domain.SNotification;
import com.talbevia.framework.domain.Subject;
import com.talbevia.framework.domain.User;
import com.talbevia.framework.domain.UserConfig;
import com.talbevia.framework.domain.WeekRank;
import com.talbevia.framework.domain.ZeroExpDto;
import com.google.gson.reflect.TypeToken;

import app.login.LoginApi;
import app.core.AppInitializer;
import app.network.ApiClient;
import app.network.ApiException;
import app.util.GsonHolder;
import app.http.HttpStatusException;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request helper called here without a receiver (doGet, doPost, listContent, listData) comes
 * from LoginApi, so timeouts, headers and error handling follow that class.
 */
public class UserApi extends LoginApi{

	/**
	 * Sent as the client query value by getMessageList and getNotifyList, while getBanner writes
	 * client=3 into its URL directly.
	 */
	public static final int CLIENT = 1;
	
	public static UserApi api;
	
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static UserApi getInstance(){
		if(api == null){
			api = new UserApi();
		}
		return api;
	}
	
	public List<MyAdmire> getAdmires(int page, int size, AtomicBoolean cancel){
		// The pattern is the API base joined with the path, and it is formatted afterwards.
		// Locale.US keeps the %d digits ASCII on any device locale, so page 2 with size 20 always
		// gives "/user/admires?page=2&size=20".
		String s = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/admires?page=%d&size=%d"), page, size);
		return listContent(s, cancel, MyAdmire.class);
	}
	
	public List<Answer> getAdopts(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/adopts?page=%d&size=%d"), page, size);
		return listContent(s, cancel, Answer.class);
	}
	
	public List<Banner> getBanner(int type){
		// The TypeToken keeps the List<Banner> element type for Gson, which a plain List.class
		// would lose to erasure. An empty body makes Gson return null, so callers get null here
		// rather than an empty list.
		String s = doGet(ApiClient.API + "/banner/v1?client=3&type=" + type);
		return GsonHolder.getGson().fromJson(s, new TypeToken<List<Banner>>(){}.getType());
	}
	
	//我收藏的任务
	public List<ActivityInfo> getCollectionActivities(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v2/favorite/activities?page=%d&size=%d"), page, size);
		return listContent(s, cancel, ActivityInfo.class);
	}
	
	//我收藏的答案
	public List<CollectionAnswer> getCollectionAnswers(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/favorite/answers?page=%d&size=%d"), page, size);
		return listContent(s, cancel, CollectionAnswer.class);
	}
	
	//我收藏的经历卡片
	public List<Experience> getCollectionExperiences(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/favorite/momentCards?page=%d&size=%d"), page, size);
		return listContent(s, cancel, Experience.class);
	}
	
	//我收藏的动态
	public List<Moment> getCollectionMoments(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/favorite/moments?page=%d&size=%d"), page, size);
		return listContent(s, cancel, Moment.class);
	}
	
	//我收藏的问题
	public List<CollectionQuestion> getCollectionQuestions(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/favorite/questions?page=%d&size=%d"), page, size);
		return listContent(s, cancel, CollectionQuestion.class);
	}

	/**
	 * 我的鲜花记录
	 */
	public List<FlowerRecord> getFlowerRecords(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/flowerRecords?page=%d&size=%d"), page, size);
		return listContent(s, cancel, FlowerRecord.class);
	}
	
	//我关注的主题
	public List<Subject> getFollowSubjects(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v2/favorite/subjects?page=%d&size=%d"), page, size);
		return listContent(s, cancel, Subject.class);
	}
	
	//我关注的vip
	public List<NestUser> getFollowVips(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/favoriteUsers?page=%d&size=%d"), page, size);
		return listContent(s, cancel, NestUser.class);
	}
	
	//获取用户信息基础配置
	public UserConfig getInfoBase(){
		// Reads a single object rather than a page, so there is no cancel flag and no paging.
		String s = doGet(ApiClient.API + "/user/v1/infoBase");
		return GsonHolder.getGson().fromJson(s, UserConfig.class);
	}
	
	
	
	//邀请的用户
	public List<NestUser> getInviteList(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/invited?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, NestUser.class);	
	}
	
	//我赞过的经历
	public List<Experience> getLikeExperiences(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/like/momentCards?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Experience.class);	
	}
	
	//我赞过的动态
	public List<Moment> getLikeMoments(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/like/moments?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Moment.class);	
	}
	
	//我赞过的问题
	public List<Question> getLikeQuestions(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/like/questions?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Question.class);	
	}
	
	public List<Banner> getMainBanner(){
		
		// Only the first banner group returned by SystemApi is used. An empty group list gives a
		// fresh empty list instead of failing on get(0).
		List<MainRecommend> groups = SystemApi.getInstance().getBanner(32,0,1);
		if(groups.isEmpty()){
			return new ArrayList<Banner>();
		}
		// Returns the group's own banners field rather than a copy, so a caller that changes this
		// list also changes that MainRecommend.
		return groups.get(0).banners;
		
	}
	
	/**
	 * 获取首页热点
	 * 
	 */
	public List<MomentQuestion> getMainHots(int page, int size, AtomicBoolean cancel){
		// Unlike getNewMainRecommendFeeds, this uses the v2 hot path and parses each item as
		// MomentQuestion.
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/recommend/v2/hot?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, MomentQuestion.class);	
	}
	
	public List<MainRecommend> getMainRecommend(){
		List<MainRecommend> reList=null;
		reList= SystemApi.getInstance().getBanner(1,-1,-1);
		// Uses Iterator.remove, because removing through the list inside a for-each would throw
		// ConcurrentModificationException. For groups with listId 5, 0 and 7, the list returned
		// holds 5 and 7.
		Iterator<MainRecommend> it=reList.iterator();
		while (it.hasNext()) {
			MainRecommend entity = (MainRecommend) it.next();
			if (entity.listId==0) {
				it.remove();
			}
		}
		return reList;
	}
	
	public List<MainRecommend> getMainRecommendInfo(){
		// Same group code as getMainBanner but with -1 for both further arguments. The groups come
		// back whole, with no listId filtering as in getMainRecommend.
		return SystemApi.getInstance().getBanner(32,-1,-1);
	}
	
	//关注推荐用户
	public List<MainRecommendUser> followRecommend() {
		// Uses listData, not listContent, so this call has no paging parameters and no cancel
		// flag.
		return listData(ApiClient.API + "/recommend/v1/followRecommend", MainRecommendUser.class);
	}
	
	public void followRecord(long momentId) {
		// The response body is discarded. The long momentId fills %d directly, e.g. 123 gives
		// "followRecord?momentId=123".
		doGet(String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API,
				"/recommend/v1/followRecord?momentId=%d"), momentId));
	}
	
	
	//我的通知消息
	public List<Message> getMessageList(int page, int size, AtomicBoolean cancel){
		// The arguments fill the three %d slots in order, so CLIENT, page 1 and size 10 give
		// "client=1&page=1&size=10". Reordering them would swap the query values silently.
		String s = String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/message/v1/list?client=%d&page=%d&size=%d"), 
				CLIENT, page, size);
		return this.listContent(s, cancel, Message.class);	
	}
	
	//我回答过的
	public List<Answer> getMyAnswers(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/answers?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Answer.class);	
	}
	
	//我的经历
	public List<Experience> getMyExperiences(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/momentCards?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Experience.class);	
	}
	
	//我的粉丝
	public List<NestUser> getMyFans(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/v1/fans?page=%d&size=%d"), page, size);
		return listContent(s, cancel, NestUser.class);
	}
	
	//我的关注
	public List<NestUser> getMyFollows(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/v2/favorite/users?page=%d&size=%d"), page, size);
		return listContent(s, cancel, NestUser.class);
	}
	
	//获取我的信息
	public MyUserInfo getMyInfo(){
		// Returns whatever Gson maps from /user/v1/info. Fields missing from the reply keep their
		// Java defaults in MyUserInfo.
		String s = doGet(ApiClient.API + "/user/v1/info");
		return GsonHolder.getGson().fromJson(s, MyUserInfo.class);
		
	}
	
	//我的动态
	public List<Moment> getMyMoments(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/moments?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Moment.class);	
	}
	
	//我的提问
	public List<Question> getMyQuestions(int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/questions?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, Question.class);	
	}
	
	//新首页关注
	public List<NewMainItem> getNewMainFollowFeeds(int page, int size, AtomicBoolean cancel){
		// Follow feed and hot feed both parse to NewMainItem, so one adapter type can show either
		// list.
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/recommend/v1/userFollow?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, NewMainItem.class);	
	}
	
	public List<NewMainItem> getNewMainRecommendFeeds(int page,int size,AtomicBoolean cancel){
		String s = String.format(Locale.US,
				StringUtils.append(new StringBuilder(), ApiClient.API, "/recommend/v5/hot?page=%d&size=%d"), page, size);
		return this.listContent(s, cancel, NewMainItem.class);		
	}
	
	//我的系统通知
	public List<SNotification> getNotifyList(int page, int size, AtomicBoolean cancel){		
		// Same client-plus-paging layout as getMessageList, but for system notifies, parsed as
		// SNotification.
		String s = String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/message/v1/notifies?client=%d&page=%d&size=%d"), 
				CLIENT, page, size);
		return this.listContent(s, cancel, SNotification.class);	
	}
	
	/**
	 * 判断是否领取大礼
	 */
	public RewardActivity rewardInfo(){
		// Single object reply. No page or cancel parameters.
		String s = doGet(ApiClient.API+"/activity/isreward");
		return GsonHolder.getGson().fromJson(s, RewardActivity.class);
	}
	
	//周总榜奖品
	public PrizeInfo getPrizeInfo(){
		String s = doGet(ApiClient.API + "/weekTop/v1/prizes");
		return GsonHolder.getGson().fromJson(s, PrizeInfo.class);
	}
	
	public List<ZeroExpDto> getProductList(int page, int size, AtomicBoolean cancel) {
		// Goes to the practice list path but follows the same paged listContent pattern as the
		// user lists.
		String s = String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/practice/v1/list?page=%d&size=%d"), page, size);
		return listContent(s, cancel, ZeroExpDto.class);
	}

	//获取用户信息
	public ProfileUser getProfileUser(String userId){
		// Uses the default locale, unlike the other builders. The %s inserts userId as given,
		// without URL encoding, and a null userId becomes the text "null" in the path.
		String url = String.format(Locale.getDefault(), 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/center/v1/%s"), userId);
		String s = doGet(url);
		return GsonHolder.getGson().fromJson(s, ProfileUser.class);
		
	}

	//周总榜
	public WeekRank getRankByWeek() {
		String url = ApiClient.API+"/weekTop/v1/total";
		// The reply is passed straight from doGet to Gson with no intermediate checks.
		return GsonHolder.getGson().fromJson(doGet(url), WeekRank.class);
	}
	
	public List<MainRecommend> getThemeProfileRecommendInfo(long profileId){
		// Four-argument overload of getBanner that also carries the profile id. The groups are
		// returned unfiltered.
		return SystemApi.getInstance().getBanner(33,-1,-1,profileId);
	}
	
	
	//查询未读消息数量  int[0]-消息, int[1]--通知
	public int[] getUnreadCount() throws JSONException{
		String url = ApiClient.API + "/message/v1/num";
		String json = doGet(url);
		// The JSONObject constructor throws JSONException when the body is not a JSON object, and
		// this propagates to the caller.
		JSONObject jo = new JSONObject(json);
		// optInt yields 0 for a missing or non-numeric key, so a reply of {"message":3} gives {3,
		// 0}.
		return new int[]{ jo.optInt("message", 0) , 
				jo.optInt("notify", 0)};
	}
	
	public List<Answer> getUserAdopts(String userId, int page, int size, AtomicBoolean cancel){
		// userId is a String filled through %s, while page and size use %d. The placeholders must
		// stay in the order userId, page, size.
		String s = String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.API, "/user/center/v1/adopts?userId=%s&page=%d&size=%d"), 
				userId, page, size);
		return listContent(s, cancel, Answer.class);
	}
	
	public List<RecommendFeed> getUserExperiences(long userId, int page, int size, AtomicBoolean cancel){
		// subjectType is fixed at 10 and fills the first of four %d slots. The argument list must
		// keep the order subjectType, userId, page, size.
		String url = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/moment/v1/momentOrCardFeeds?subjectType=%d&userId=%d&page=%d&size=%d"), 
				10, userId, page, size);
		return listContent(url, cancel, RecommendFeed.class);
	}
	
	//某人的粉丝列表
	public List<NestUser> getUserFans(String userId, int page, int size, AtomicBoolean cancel){
		String s = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/center/v1/fans?userId=%s&page=%d&size=%d"), userId, page, size);
		return listContent(s, cancel, NestUser.class);
	}
	
	//某人的关注列表
	public List<NestUser> getUserFollows(String userId, int page, int size, AtomicBoolean cancel){
		// The other user's follows use the v2 favorite path, matching getMyFollows rather than
		// getMyFans.
		String s = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/center/v2/favorite/users?userId=%s&page=%d&size=%d"), 
				userId, page, size);
		return listContent(s, cancel, NestUser.class);
	}
	
	//个人中心动态
	public List<MomentQuestion> getUserMoments(long userId, int page, int size, AtomicBoolean cancel){
		// Here userId is a long formatted with %d, unlike the String ids taken by getUserFans and
		// getUserFollows.
		String url = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/user/center/v1/q-userMoment?userId=%d&page=%d&size=%d"), 
				userId, page, size);
		return listContent(url, cancel, MomentQuestion.class);
	}
	
	//个人中心回答
	public List<RecommendFeed> getUserQuestions(long userId, int page, int size, AtomicBoolean cancel){
		// Reads from the answer feed path with RecommendFeed items, even though the method is
		// named for questions.
		String url = String.format(Locale.US, StringUtils.append(new StringBuilder(), ApiClient.API, 
				"/answer/v1/answerFeeds?userId=%d&page=%d&size=%d"), 
				userId, page, size);
		return listContent(url, cancel, RecommendFeed.class);
	}

	//编辑用户信息
	public User putMyInfo(User user) throws ApiException, HttpStatusException, JSONException{
		// The body is built field by field with org.json, so only the keys listed here are sent.
		// On Android, JSONObject.put with a null value removes the key instead of writing null, so
		// null string fields are left out of the request.
		JSONObject jo = new JSONObject();
		jo.put("avatarUrl", user.getAvatarUrl());
		jo.put("bgImg", user.getBgImg());
		jo.put("gender", user.getGender());
		jo.put("mobile", user.getMobile());
		jo.put("nickName", user.getNickName());
		jo.put("no", user.getNo());
		jo.put("slogan", user.getSlogan());
		jo.put("summary", user.getSummary());
		jo.put("birthDate", user.getBirthDate());
		jo.put("zodiacSign", user.getZodiacSign());
		// getArray turns a null array into [], so identityTags and address are always present in
		// the body.
		jo.put("identityTags", getArray(user.getIdentityTags()));
		jo.put("address", getArray(user.getAddress()));
		// Tags go through Gson and back into a JSONArray so each tag object keeps its Gson field
		// names. A null tag list is sent as an empty array, since Gson would serialize it to
		// "null", which the JSONArray constructor rejects.
		jo.put("tags", user.getTags() == null ? new JSONArray()
				: new JSONArray(GsonHolder.getGson().toJson(user.getTags())));
		// The third doPost argument is passed unchanged to the inherited helper. The reply is
		// parsed as the updated User and returned.
		String s = doPost(StringUtils.append(new StringBuilder(), ApiClient.API, "/user/v1/info"), 
				jo.toString(), 2);
		return GsonHolder.getGson().fromJson(s, User.class);
	}

	/**
	 * Copies the strings into a new JSONArray in order. A null input array yields an empty array,
	 * not null.
	 */
	private JSONArray getArray(String[] ss){
		JSONArray ja = new JSONArray();
		if(ss != null){
			for(String s : ss){
				ja.put(s);
			}
		}
		return ja;
	}
	
	public static String getVipUrl(){
		// The cast throws ClassCastException if the stored value is not a String.
		// TextUtils.isEmpty treats null and "" alike, so either one falls back to the built-in H5
		// path.
		String u = (String) AppInitializer.getObject("vipActivityUrl");
		if(!TextUtils.isEmpty(u)){
			return u;
		}
		return StringUtils.append(new StringBuilder(), ApiClient.H5, "vipActivity");
	}
	
	public static String getActivityUrl(long activityId){
		// Plain concatenation of the base, the path and the id, so id 42 gives H5 +
		// "vipActivityDetail/42".
		return ApiClient.H5 + "vipActivityDetail/" + activityId;
	}
	
	public static String getActivityListUrl(){
		// Fixed H5 page paths joined to the base. Unlike getVipUrl and getUserProfileUrl, there is
		// no configured override.
		return StringUtils.append(new StringBuilder(), ApiClient.H5, "vipActivityList");
	}
	
	public static String getApplyProUrl(){
		return StringUtils.append(new StringBuilder(), ApiClient.H5, "applyPro");
	}
	
	public static String getUserAgreementUrl(){
		return StringUtils.append(new StringBuilder(), ApiClient.H5, "userAgreement");
	}
	
	public static String getPrivacyPolicyUrl(){
		return StringUtils.append(new StringBuilder(), ApiClient.H5, "privacyPolicy");
	}
	
	public static String getUserProfileUrl(int userId){
		// A configured userCenterUrl is treated as a template that StringUtils.fillUserId fills
		// with the id. Only when it is null or empty does the method build H5 + "userCenter/<id>",
		// e.g. id 7 gives H5 + "userCenter/7".
		String u = (String) AppInitializer.getObject("userCenterUrl");
		if(!TextUtils.isEmpty(u)){
			return StringUtils.fillUserId(u, userId);
		}
		return String.format(Locale.US, 
				StringUtils.append(new StringBuilder(), ApiClient.H5, "userCenter/%d"), userId);
	}
}
