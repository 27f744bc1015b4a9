/*
 * Shows the current user's invite list as a paged recycler screen with a share action in the
 * header. The base activity drives paging: fetch loads one page from UserApi, then composingModel
 * wraps each user in a MyInviteCell.
 */
package com.talbevia.find.user.view

import android.widget.TextView
import com.talbevia.framework.cement.BaseCell
import app.core.AppInitializer
import app.core.UserSession
import com.talbevia.find.R
import com.talbevia.find.common.BaseRecycleActivity
import com.talbevia.find.common.api.UserApi
import com.talbevia.find.common.cell.BlankCell
import com.talbevia.find.common.cell.MyInviteCell
import com.talbevia.find.common.domain.ShareContent
import com.talbevia.find.thirdparty.system.ShareUtils
import com.talbevia.framework.domain.NestUser
import java.util.concurrent.atomic.AtomicBoolean

class MyInviteActivity : BaseRecycleActivity<NestUser>() {
    override fun composingModel(items: List<NestUser>): MutableList<BaseCell<*>> {
        val res = mutableListOf<BaseCell<*>>()
        for (n in items) {
            res.add(MyInviteCell(this,n))
        }
        // A trailing blank cell once there are no more pages to load
        if(!remain.get()){
            res.add(BlankCell())
        }
        return res
    }

    /**
     * The remain flag goes to getInviteList, so that call can record whether more pages exist;
     * composingModel then reads the class's own remain.
     */
    override fun fetch(pageNum: Int, pageSize: Int, remain: AtomicBoolean): MutableList<NestUser> {
        return UserApi.getInstance().getInviteList(pageNum,pageSize,remain);
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.profile_reply)!!.text = "邀请好友"
        // Shares the session nickname with the link stored under "appShare"; the String cast
        // throws if that entry is null or not a String.
        findViewById<TextView>(R.id.profile_reply)!!.setOnClickListener{
            val url = AppInitializer.getObject("appShare") as String
            ShareUtils.share(this, ShareContent(UserSession.getNickName()+"邀请你来新遇",""),url)
        }

    }

    override fun getLayout(): Int {
        return R.layout.activity_recycleview_comment
    }

    override fun getPageTitle(): String = "我的邀请"

    override fun needDivider(): Boolean = false
}
