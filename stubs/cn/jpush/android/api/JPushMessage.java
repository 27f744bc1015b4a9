// Stand-in for JPush's cn.jpush.android.api.JPushMessage: the result of a tag, alias or mobile-number
// operation. The app only passes it on to the base receiver, so it carries no members here.
package cn.jpush.android.api;

public class JPushMessage {
}
