/*
 * Shows one article's video with its title, summary, author, like state and comment count, and
 * starts playback only while the fragment is marked visible to the user. newInstance packs the
 * position and article into arguments, onCreate unpacks them, and onCreateView finds the views,
 * wires the buttons and renders through refreshLayout. setUserVisibleHint and onResume start
 * playback through play, onPause pauses it and onDestroy releases the player. loadData fetches an
 * article on a background task and renders it again through refreshLayout.
 */
package com.talbevia.find.article.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbevia.find.R;
import com.talbevia.find.common.domain.ShareContent;
import com.talbevia.find.common.widget.ArticleUserLayout;
import com.talbevia.find.common.widget.CommonInputLayout;
import com.talbevia.find.group.presenter.ActionPresenter;
import com.talbevia.find.thirdparty.system.ShareUtils;
import com.talbevia.framework.domain.Article;
import com.talbevia.framework.ui.FlowTagLayout;
import com.talbevia.framework.ui.expandtextview.ExpandTextView;
import com.galravan.player.ui.ExoVideoView;

import com.talbevia.find.common.api.ArticleApi;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

import app.image.ImageLoader;
import app.player.MediaItem;
import background.worker.TaskRunner;

public class VideoPlayItemFragment extends Fragment{

    /**
     * newInstance and onCreate write and read the literal strings rather than these constants, so
     * changing a constant alone does not change the stored key.
     */
    public static final String ARG_POSITION = "position";
    public static final String ARG_DATA = "common_data";
    public int position;
    public Article currentArticle;
    /**
     * Holds the last value passed to setUserVisibleHint. It starts false, so onResume starts
     * playback only after the fragment has been marked visible.
     */
    public boolean currentVisibleToUser;
    public ExoVideoView videoView;
    public ProgressBar progressBar;
    public ImageView cover, collection;
    public ArticleUserLayout userLayout;
    public TextView title, commentCount;
    // fragment_player_vod_detail's des is an ExpandTextView, the view the video page uses too.
    public ExpandTextView content;
    public FlowTagLayout tagLayout;
    public CommonInputLayout inputLayout;

    /**
     * The article goes into the Bundle through putSerializable, so Article must be Serializable to
     * be passed this way.
     */
    public static VideoPlayItemFragment newInstance(int position, Article data) {
        VideoPlayItemFragment fragment = new VideoPlayItemFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("common_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads currentArticle directly, so the fragment expects to be created
        // through newInstance with its arguments set.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            currentArticle = (Article) getArguments().getSerializable("common_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_vod_detail, container, false);
        videoView = view.findViewById(R.id.videoView);
        progressBar = view.findViewById(R.id.progressbar);
        cover = view.findViewById(R.id.cover);
        // The cover image stays over the video until the player renders its first frame, when the
        // listener in play hides it.
        ImageLoader.forUrl(currentArticle.getImgs()).load(this, cover);
        userLayout = view.findViewById(R.id.articleUser);
        inputLayout = view.findViewById(R.id.inputLayout);
        // Sent text goes to the host activity together with the article id, so the host must be a
        // PlayListActivity for this cast to succeed.
        inputLayout.setSendTextListener(content -> {
            ((PlayListActivity) getActivity()).goComment(currentArticle.getId(), content);
        });
        collection = view.findViewById(R.id.collection);
        collection.setOnClickListener(v -> {
            ActionPresenter.collectionArticle(getContext(), currentArticle, collection);
        });
        // This button only reveals the input row; posting happens through the send listener set
        // above.
        view.findViewById(R.id.comment).setOnClickListener(v -> {
            inputLayout.setVisibility(View.VISIBLE);
        });
        view.findViewById(R.id.share).setOnClickListener(v -> {
            if (currentArticle != null) {
                ShareContent shareContent = new ShareContent(currentArticle.getTitle(), currentArticle.getSummary(),
                        "pages/short-video-detail/short-video-detail?id=" + currentArticle.getId());
                // If the article has no share image, its main image from getImgs is used instead.
                ShareUtils.share(getContext(), shareContent, TextUtils.isEmpty(currentArticle.getShareImage()) ?
                        currentArticle.getImgs() : currentArticle.getShareImage(), false, 0);
            }
        });
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.des);
        tagLayout = view.findViewById(R.id.tags);
        commentCount = view.findViewById(R.id.commentCount);
        commentCount.setOnClickListener(v -> {
            ((PlayListActivity)getActivity()).showComments(currentArticle.getId());
        });
        // refreshLayout uses every view found above, so it has to run after all the findViewById
        // calls.
        refreshLayout();
        return view;
    }

    /**
     * Called once the views exist and again after loadData. An empty title or summary hides its
     * view, the tags are always hidden, and the like button is selected only when getIsLike
     * returns exactly 1, so 0 or any other value shows it as unselected.
     */
    public final void refreshLayout() {
        if (TextUtils.isEmpty(currentArticle.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(currentArticle.getTitle());
        }
        if (TextUtils.isEmpty(currentArticle.getSummary())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setEllipsizedText(currentArticle.getSummary(), 2);
        }
        tagLayout.setVisibility(View.GONE);
        userLayout.showArticleUser(currentArticle);
        if (currentArticle != null && currentArticle.getIsLike() == 1) {
            collection.setSelected(true);
        } else {
            collection.setSelected(false);
        }
        commentCount.setText(String.valueOf(currentArticle.getCommentCount()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only when the fragment is destroyed. onPause only pauses it, so
        // the same player can resume later.
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that resumes while not marked visible stays paused until
        // setUserVisibleHint(true) arrives.
        if (currentVisibleToUser) play();
    }

    /**
     * On the first call no player exists yet, so one is prepared from getVideo and the buffering
     * and first-frame listeners are attached. Later calls take the else branch, so the listeners
     * are added only once for each player.
     */
    private void play() {
        if (videoView.isPlaying()) return;
        if (videoView.getPlayer() == null) {
            MediaItem data = new MediaItem(currentArticle.getVideo());
            data.label = "VideoPlaying";
            videoView.prepare(data, true);
            SimpleExoPlayer player = videoView.getPlayer();
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The spinner shows while the player waits for data.
                    progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                }
            });
            videoView.getPlayer().addVideoListener(new VideoListener() {
                @Override
                public void onRenderedFirstFrame() {
                    cover.setVisibility(View.GONE);
                }
            });
        } else {
            // An existing player only has play-when-ready set again, so it continues from where it
            // paused.
            videoView.getPlayer().setPlayWhenReady(true);
        }
    }

    public void loadData(String address) {
        // Replaces currentArticle with the fetched one and re-renders.
        TaskRunner.execute(2, hashCode(), new TaskRunner.TaskCallback<Object, Object, Article>() {
            @Override
            public Article executeTask(Object... params) {
                return ArticleApi.getInstance().getArticleDetail(address);
            }

            @Override
            public void onTaskSuccess(Article article) {
                // Only the views are updated. A player that was already prepared keeps the earlier
                // video, because play reads getVideo only when no player exists.
                currentArticle = article;
                refreshLayout();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A repeated value is passed to super without pausing or playing again.
        if (isVisibleToUser == currentVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }
        currentVisibleToUser = isVisibleToUser;
        // Before onCreateView has run there is no videoView. The flag is still stored, so onResume
        // can start playback later.
        if (videoView != null) {
            if (!currentVisibleToUser) {
                videoView.pause();
            } else {
                play();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
