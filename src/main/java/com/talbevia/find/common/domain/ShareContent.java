/*
 * Holds the text, page path, web URL and logging content for one share. ShareDialog fills in the
 * cover bitmap when it opens.
 */
package com.talbevia.find.common.domain;

import android.graphics.Bitmap;

import com.talbevia.framework.domain.ILoggerContent;

import app.login.InviteParams;

import java.util.Locale;

public class ShareContent {
    public String content;

    /**
     * No constructor sets this; ShareDialog.show writes the bitmap into it.
     */
    public Bitmap cover;

    public String title;

    public String page;

    public String webUrl;

    /**
     * Left null by the two shorter constructors.
     */
    public ILoggerContent loggerContent;

    public ShareContent(String title, String content, String page, ILoggerContent loggerContent) {
        this.title = title;
        this.content = content;
        this.page = page;
        this.loggerContent = loggerContent;
    }

    public ShareContent(String title, String content, String page) {
        this.title = title;
        this.content = content;
        this.page = page;
    }

    public ShareContent(String title, String content) {
        // Builds a default mini-program page from the current invite value. For example, an
        // inviteBy of "abc" gives "/pages/moment-feed/moment-feed?invitBy=abc". A null inviteBy is
        // formatted as "null".
        this(title, content, String.format(Locale.getDefault(), "/pages/moment-feed/moment-feed?invitBy=%s", InviteParams.current.inviteBy));
    }
}
