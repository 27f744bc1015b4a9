/*
 * Stores a Weibo OAuth token's uid, access token, refresh token and expiry in PrefsStore under
 * four fixed keys, and reads them back or blanks them. writeAccessToken saves a token,
 * readAccessToken builds a new Oauth2AccessToken from the same keys, and clear writes the same
 * defaults that reads fall back to. Each method stops early on a null context; the context is not
 * otherwise used.
 */
package com.talbevia.find.thirdparty.weibo;

import android.content.Context;

import app.prefs.PrefsStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_UID = "uid";

    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        PrefsStore.putString(KEY_UID, "");
        PrefsStore.putString(KEY_ACCESS_TOKEN, "");
        PrefsStore.putString(KEY_REFRESH_TOKEN, "");
        PrefsStore.putLong(KEY_EXPIRES_IN, (long) 0);
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }

        // Missing keys come back as empty strings and expiry 0, so a token object is returned even
        // if nothing was ever written.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(PrefsStore.getString(KEY_UID, ""));
        token.setToken(PrefsStore.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(PrefsStore.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(PrefsStore.getLong(KEY_EXPIRES_IN, (long) 0));
        return token;
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        PrefsStore.putString(KEY_UID, token.getUid());
        PrefsStore.putString(KEY_ACCESS_TOKEN, token.getToken());
        PrefsStore.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        PrefsStore.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
    }

}
