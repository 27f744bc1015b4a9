/*
 * Shows the nicknames of users who liked an item as one text line and hides itself when there are
 * none. addUser and removeUser change the held list and then re-render it through setUsers. The
 * divider line is toggled separately by showLine.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.framework.domain.NestUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 对点赞用户昵称列表（如"可爱的狗，啊笑死，哈哈哈，哇哦"）
 * 这种效果的控件进行封装
 */
public class LikeUserLayout extends LinearLayout {

    public TextView likeTextView;
    public View line;
    /**
     * Holds the very list object passed to setUsers, so addUser and removeUser also change that
     * caller's list.
     */
    public List<NestUser> likeUsers;

    public LikeUserLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_like_users, this);
        likeTextView = findViewById(R.id.comment_like);
        line = findViewById(R.id.likeUserLine);
    }
    /**
     * Null users are ignored, and the list is created on first use when setUsers was never called.
     */
    public void addUser(NestUser user){
        if(user == null){
            return;
        }
        if(likeUsers == null){
            likeUsers = new ArrayList<>();
        }
        likeUsers.add(user);
        setUsers(likeUsers);
    }
    /**
     * Removal depends on NestUser equality and does nothing before any list exists. Removing the
     * last user hides the whole layout.
     */
    public void removeUser(NestUser user){
        if(likeUsers != null){
            likeUsers.remove(user);
            setUsers(likeUsers);
        }
    }

    /**
     * Names are joined with a comma and two spaces, with no separator after the last one; for
     * example, users A, B and C give "A,  B,  C". A null or empty list hides the layout and leaves
     * the old text in place.
     */
    public void setUsers(List<NestUser> users) {
        likeUsers = users;
        if (users == null || users.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            StringBuilder sb = new StringBuilder();
            int size = users.size();
            int index = 0;
            for (NestUser user : users) {
                sb.append(user.getNickName());
                if (index != size-1) {
                    sb.append(",  ");
                }
                index++;
            }
            likeTextView.setText(sb.toString());
        }
    }

    /**
     * The hidden state uses INVISIBLE, not GONE, so the line keeps its space in the layout.
     */
    public void showLine(boolean show){
        if(show) {
            line.setVisibility(VISIBLE);
        }else{
            line.setVisibility(INVISIBLE);
        }
    }

    public LikeUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
