/*
 * A dismissable panel that takes a link typed by the user, passes it to SystemApi.grapUrl on a
 * background TaskRunner job, and hands the resulting Link to a registered LinkParsedListener.
 * Tapping the panel itself, the cancel button or the add button hides it. Only the add button with
 * non-blank text starts a request, and the input box is cleared only after a successful result.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.framework.domain.Link;

import app.network.ApiException;
import app.http.HttpStatusException;
import app.toast.Toaster;
import background.worker.TaskRunner;

import org.json.JSONException;

public class AddLinkLayout extends FrameLayout {
    public EditText linkEdit;
    public LinkParsedListener linkParsedListener;

    public AddLinkLayout(Context context) {
        super(context);
        init(context);
    }

    public AddLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddLinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_add_link, this);
        linkEdit = findViewById(R.id.linkEdt);
        // A tap that lands on the panel itself, rather than on a child that consumes it, dismisses
        // the panel.
        setOnClickListener(v -> setVisibility(GONE));

        findViewById(R.id.linkAdd).setOnClickListener(v -> {
            setVisibility(GONE);
            DensityUtils.hideKeyboard(DensityUtils.getActivity(this));
            // The panel is hidden and the keyboard closed before validation, so even blank input
            // dismisses it. Because the text is trimmed, whitespace-only input counts as empty and
            // only shows a toast.
            String link = linkEdit.getText().toString().trim();
            if (TextUtils.isEmpty(link)) {
                Toaster.showWhenForeground("请输入正确的链接地址");
                return;
            }
            parseLink(link);
        });

        findViewById(R.id.linkCancel).setOnClickListener(v -> setVisibility(GONE));
    }

    private void parseLink(String url) {
        // The request runs through TaskRunner keyed by this view's hashCode, and its result
        // arrives in onTaskSuccess below.
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback() {

            @Override
            public Object executeTask(Object[] objects) throws ApiException, HttpStatusException, JSONException {
                return SystemApi.getInstance().grapUrl(url);
            }

            @Override
            public void onTaskSuccess(Object o) {
                // The result is cast to Link, so grapUrl must return one. The input is cleared
                // only on this success path, and the listener may still be unset.
                Link link = (Link) o;
                super.onTaskSuccess(link);
                linkEdit.setText("");
                if (linkParsedListener != null) {
                    linkParsedListener.onLinkParsed(link);
                }
            }
        });
    }


    public void setLinkParsedListener(LinkParsedListener linkParsedListener) {
        this.linkParsedListener = linkParsedListener;
    }

    public interface LinkParsedListener {
        void onLinkParsed(Link link);
    }

}
