/*
 * Shared base for publish screens. Subclasses supply the layout, the send button background, emoji
 * insertion and the api call that posts the content. This class manages the editor, the attachment
 * state and the background publish task. The type field selects the active attachment kind, and
 * resetStatusByType keeps the image grid, video cover and pic/link buttons in line with it. Media
 * picked in MultiPicActivity comes back through onActivityResult into imageLists. Sending runs
 * publishMoment on TaskRunner, which uploads images or a video, calls api, and on success posts
 * the result on the EventBus and finishes.
 */
package com.talbevia.find.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.common.ToastUtils;
import com.talbevia.find.common.api.SystemApi;
import com.talbevia.find.common.utils.CompressUtils;
import com.talbevia.find.common.widget.AddLinkLayout;
import com.talbevia.find.common.widget.EmojiInputLayout;
import com.talbevia.find.common.widget.LinkLayout;
import com.talbevia.find.common.widget.NineImageLayout2;
import com.talbevia.find.common.widget.PublishRewardLayout;
import com.talbevia.find.common.widget.PublishThemeLayout;
import com.talbevia.find.group.view.PublishExperienceActivity;
import com.talbevia.find.group.view.PublishMomentActivity;
import com.talbevia.find.image.multipic.MultiPicActivity;
import com.talbevia.find.image.multipic.Photo;
import com.talbevia.find.image.multipic.VideoPlayActivity;
import com.talbevia.find.qa.view.PublishQuestionActivity2;
import com.talbevia.find.thirdparty.shence.ShenceUtils;
import com.talbevia.find.thirdparty.umeng.DQEvent;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.talbevia.framework.domain.Experience;
import com.talbevia.framework.domain.Link;
import com.talbevia.framework.domain.Moment;
import com.talbevia.framework.domain.Question;
import com.talbevia.framework.domain.Theme;
import com.talbevia.framework.domain.TopicFeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.StoragePaths;
import app.http.HttpStatusException;
import app.image.ImageLoader;
import app.network.ApiException;
import app.toast.Toaster;
import app.util2.FileUtil;
import app.core.AppContextHolder;
import background.worker.TaskRunner;
import app.media.transcode.AudioEncoder;
import app.media.transcode.FrameDecoder;
import app.media.transcode.VideoEncoder;
import app.media.transcode.audio.AudioFormatUtil;
import app.media.transcode.audio.TranscodeParams;
import app.media.util.TrackUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePublishActivity<T> extends BaseToolbarActivity {

    /**
     * Request code for the media picker; results with any other request code go to the theme
     * layout.
     */
    public static final int REQUEST_MEDIA = 0x65;

    public AddLinkLayout addLinkLayout;
    public EditText edit_moment;
    public NineImageLayout2 imageLayout;
    public PublishRewardLayout publishRewardLayout;
    public View videoCover;

    /**
     * Holds either picked image paths (type 1) or exactly one video path (type 2); an empty list
     * means no media.
     */
    public List<String> imageLists = new ArrayList<>();

    public Theme selectTheme;
    public int type = 0;//0 文本，1图片，2视频，3链接

    /**
     * Mirrors imageLists.size() after each showImages and is used to cap further image picks at 9
     * in total.
     */
    public int alreadySelectdCount;

    public LinkLayout linkLayout;
    public PublishThemeLayout publishThemeLayout;

    public Link currentLink;
    public EmojiInputLayout emojiInputLayout;
    public TextView sendBtn;

    /**
     * Guards logContentAdd so the add event fires at most once per activity instance.
     */
    public boolean logAdded;

    /**
     * Collects timestamps and labels during the session: start time, submit time, content type and
     * emoji use.
     */
    public Map<String, Object> logMap = new HashMap<String, Object>();
    /**
     * Duration of the selected video in seconds, set by showVideo.
     */
    public long videoLength;

    public abstract int getLayout();

    public abstract int getSendBtnRes();

    public abstract void onEmojiAdd(String emoji);

    /**
     * Called on the background thread after uploads. uploadImages is null for text or link posts
     * and empty for video. The fourth argument receives the videoId from the upload response.
     */
    public abstract T api(String content, List<String> uploadImages, String videoUrl, String videoCoverUrl) throws ApiException, HttpStatusException, JSONException;

    public abstract String getContentType();

    /**
     * Default -1, passed to the edit-show analytics event in onCreate.
     */
    public long eventId() {

        return -1;
    }

    public boolean isEvent() {

        return false;
    }

    /**
     * Checked first on send; returning false aborts without any message from this class, so a
     * subclass must show its own.
     */
    public boolean checkParams() {

        return true;
    }

    public boolean supportLink() {

        return true;
    }

    /**
     * When true, an empty selection opens the picker in mode 1 instead of mode 3.
     */
    public boolean onlyImage() {

        return false;
    }

    /**
     * Combined with non-empty text to decide whether the send button is enabled.
     */
    public boolean editReady() {

        return true;
    }

    /**
     * Must run after setContentView because it looks up every view, and onCreate keeps that order.
     * It wires close, send, the image grid, the emoji bar, link parsing and the text watcher.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {

        findViewById(R.id.close).setOnClickListener(v -> {
            DensityUtils.hideKeyboard(BasePublishActivity.this);
            DQEvent.eventExitPublish();
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        sendBtn = findViewById(R.id.send);

        ShenceUtils.setViewID(sendBtn, "发送");

        sendBtn.setBackgroundResource(getSendBtnRes());

        // Send starts disabled; only the text watcher enables it.
        sendBtn.setEnabled(false);

        sendBtn.setOnClickListener(v -> {

            if (!checkParams()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The text is trimmed, so whitespace-only content is rejected here even though the
            // watcher enabled the button.
            String momentContent = edit_moment.getText().toString().trim();

            if (TextUtils.isEmpty(momentContent)) {
                Toaster.showWhenForeground("内容不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            DensityUtils.hideKeyboard(BasePublishActivity.this);

            //动态
            publishMoment(momentContent, imageLists);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        linkLayout = findViewById(R.id.linkLayout);

        emojiInputLayout = findViewById(R.id.inputLayout);

        publishThemeLayout = findViewById(R.id.publishThemeLayout);

        publishThemeLayout.initTheme(selectTheme);

        addLinkLayout = findViewById(R.id.addLinkLayout);

        addLinkLayout.setVisibility(View.GONE);

        publishRewardLayout = findViewById(R.id.publishRewardLayout);

        edit_moment = findViewById(R.id.edit_moment);

        imageLayout = findViewById(R.id.imageLayout);

        videoCover = findViewById(R.id.video_cover);

        imageLayout.setOnDeleteClickListener(v -> {

            // The delete button's tag holds the image index. Unboxing it to int makes remove(int)
            // drop by position rather than by value.
            int position = (Integer) v.getTag();

            imageLists.remove(position);

            // showImages recomputes type, so deleting the last image returns to text mode.
            showImages();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        imageLayout.setOnAddClickListener(v -> {
            logContentAdd();
            addPic();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Starts with an empty grid; the cast selects the List overload of showImage.
        imageLayout.showImage((List<String>) null);

        emojiInputLayout.setEmojiInputListener(new EmojiInputLayout.EmojiInputListener() {

            @Override
            public void onAddPicClick(View view) {

                logContentAdd();
                addPic();
            }

            @Override
            public void onEmojiBtnClick(View view) {

            }

            @Override
            public void onEmojiSelected(String emoji) {

                logMap.put("content_emoji", "表情");
                logContentAdd();
                onEmojiAdd(emoji);
            }

            @Override
            public void onLinkAdd() {
                logContentAdd();
                addLinkLayout.setVisibility(View.VISIBLE);
            }
        });

        emojiInputLayout.bindEditText(edit_moment);

        if (!supportLink()) {

            emojiInputLayout.setaddLinkVisible(View.GONE);
        }

        // A parsed link switches to link mode: the grid is hidden and picture picking is disabled.
        addLinkLayout.setLinkParsedListener(link -> {

            type = 3;

            resetStatusByType();

            imageLayout.setVisibility(View.GONE);

            emojiInputLayout.setAddPicEnable(false);

            currentLink = link;

            linkLayout.showLink(currentLink);
            linkLayout.setVisibility(View.VISIBLE);
        });

        edit_moment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Send is enabled only when the text is non-empty and editReady() agrees; the
                // first such edit also logs the add event.
                if (!TextUtils.isEmpty(s.toString()) && editReady()) {

                    sendBtn.setEnabled(true);
                    logContentAdd();
                }
                else {

                    sendBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Maps type to widget state. 0 shows the grid and re-enables pic and, if supported, link. 1
     * and 2 disable link. 2 shows the video cover instead of the grid. 3 hides both. Pic
     * enablement is set only in case 0, so callers of the other cases toggle it themselves.
     */
    private void resetStatusByType() {

        if (type == 0) {

            if (supportLink())
                emojiInputLayout.setaddLinkEnable(true);

            emojiInputLayout.setAddPicEnable(true);

            videoCover.setVisibility(View.GONE);

            imageLayout.setVisibility(View.VISIBLE);
        }

        else if (type == 1) {

            imageLayout.setVisibility(View.VISIBLE);

            emojiInputLayout.setaddLinkEnable(false);

            videoCover.setVisibility(View.GONE);
        }

        else if (type == 2) {

            emojiInputLayout.setaddLinkEnable(false);

            videoCover.setVisibility(View.VISIBLE);

            imageLayout.setVisibility(View.GONE);
        }

        else if (type == 3) {

            emojiInputLayout.setaddLinkEnable(true);

            videoCover.setVisibility(View.GONE);

            imageLayout.setVisibility(View.GONE);
        }
    }

    private void showImages() {

        // Type follows the list size: no paths gives text mode and any paths give image mode. This
        // is also used after a video is deleted, since the list is cleared first.
        type = imageLists.size() == 0 ? 0 : 1;

        resetStatusByType();

        imageLayout.showImage(imageLists);

        alreadySelectdCount = imageLists.size();
    }

    private void showVideo(Photo video) {

        TextView videoDura = videoCover.findViewById(R.id.video_time);

        ImageView videoThumb = videoCover.findViewById(R.id.video_thumb);

        ImageLoader.forUrl(video.path).into(this, videoThumb, null);

        // duration is in milliseconds; for example, 83500 ms gives videoLength 83 and a label of
        // 01:23.
        videoLength = video.duration / 1000;

        videoDura.setText(DateUtils.formatElapsedTime(video.duration / 1000));

        videoCover.setOnClickListener(v -> {
            VideoPlayActivity.play(BasePublishActivity.this, video.path);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        videoCover.findViewById(R.id.video_delete).setOnClickListener(v -> {

            // Deleting the video empties imageLists, so showImages falls back to text mode.
            imageLists.clear();

            showImages();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Type is set last so resetStatusByType shows the cover and hides the grid.
        type = 2;

        resetStatusByType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == REQUEST_MEDIA) {

                // A video result replaces any existing selection, so imageLists then holds only
                // the video path.
                Photo video = data.getParcelableExtra("video");

                if (video != null) {

                    imageLists.clear();

                    imageLists.add(video.path);

                    showVideo(video);
                }
                else {

                    // Image results are appended, since addPic limited the picker to the slots
                    // that remain.
                    ArrayList<String> newlyImages = data.getStringArrayListExtra("data");

                    if (newlyImages != null) {

                        imageLists.addAll(newlyImages);
                    }

                    showImages();
                }
            }
            else {

                // Any other request code is treated as theme selection, and the chosen theme is
                // read back.
                publishThemeLayout.onActivityResult(requestCode, resultCode, data);

                selectTheme = publishThemeLayout.getSelectThemes();
            }

        }
    }

    @Override
    public void onBackPressed() {

        DQEvent.eventExitPublish();

        super.onBackPressed();
    }

    /**
     * Refused with a toast in link mode. With images already chosen, it opens mode 1 for 9 minus
     * the count, so 3 chosen allows 6 more. With a video chosen, it opens mode 2 with one slot.
     * With nothing chosen, it opens mode 1 or 3 for up to 9, depending on onlyImage.
     */
    private void addPic() {

        if(type == 3) {

            Toaster.showWhenForeground("不再支持选择图片");
            return;
        }

        if (imageLists.size() > 0) {

            if (type == 1)
                MultiPicActivity.launchMultiPic(this, 1, 9 - alreadySelectdCount, REQUEST_MEDIA);
            else
                MultiPicActivity.launchMultiPic(this, 2, 1, REQUEST_MEDIA);
        }
        else {

            if (onlyImage())
                MultiPicActivity.launchMultiPic(this, 1, 9, REQUEST_MEDIA);
            else
                MultiPicActivity.launchMultiPic(this, 3, 9, REQUEST_MEDIA);
        }
    }

    private void logContentAdd() {

        // Only the first content addition in the session reaches DQEvent.
        if (!logAdded) {

            logAdded = true;

            DQEvent.eventPublishAdd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fired before the layout is set, using the subclass's content type and event hooks.
        DQEvent.eventPublishEditShow(getContentType(), isEvent(), eventId());

        logMap.put("start_date", System.currentTimeMillis());

        // Read before initView, because initView passes selectTheme to
        // publishThemeLayout.initTheme.
        selectTheme = (Theme) getIntent().getSerializableExtra("theme");

        setContentView(getLayout());

        initView();

        // The content_type label is chosen from the concrete subclass.
        if (this instanceof PublishQuestionActivity2) {

            logMap.put("content_type", "发提问");
        }
        else if (this instanceof PublishExperienceActivity) {

            logMap.put("content_type", "发经验");
        }
        else if (this instanceof PublishMomentActivity) {

            logMap.put("content_type", "发动态");
        }
    }

    /**
     * 发布动态
     *
     * @param momentContent 动态内容
     * @param images        图片路径列表
     */
    private void publishMoment(String momentContent, List<String> images) {

        // Runs the publish work through TaskRunner, keyed by this activity's hashCode.
        logMap.put("submit_date", System.currentTimeMillis());

        TaskRunner.run(2, hashCode(), new TaskRunner.TaskCallback<Object, Integer, T>() {

            @Override
            public void onPreTask() {
                super.onPreTask();

                showProgress(null, "正在压缩...");
            }

            @Override
            public void onProgressUpdate(Integer[] values) {

                // Step 1 means the media is processed and uploading; step 2 means the api call is
                // under way.
                Integer step = ((Integer[]) values)[0];

                if (step == 1) {

                    showProgress(null, "正在上传...");
                }
                else if (step == 2) {

                    showProgress(null, "正在发布...");
                }
            }

            @Override
            public void onTaskFinish() {
                super.onTaskFinish();
                // Progress is closed whether the task succeeded or failed.
                closeProgress();
            }

            @Override
            public T executeTask(Object[] objects) throws Exception {

                List<File> imageFiles = new ArrayList<File>();

                List<String> uploadImgUrls = null;

                String videoUrl = null;

                String videoId = null;

                if (type == 1) {

                    int count = 0;

                    for (String path : images) {

                        // Each compressed image gets a cache file named from the current time plus
                        // a running index, so names in one batch stay distinct even within the
                        // same millisecond.
                        File imageFile = new File(StoragePaths.getCacheDir(), System.currentTimeMillis() + "_" + count);

                        CompressUtils.compressImage(path, imageFile.getAbsolutePath());

                        imageFiles.add(imageFile);

                        count++;
                    }

                    publishProgress(1);

                    uploadImgUrls = SystemApi.getInstance().uploadFile(imageFiles);
                }

                else if (type == 2 && imageLists.size() > 0){

                    // For video the image URL list is empty rather than null.
                    uploadImgUrls = new ArrayList<String>(1);

                    File newVideo = new File(StoragePaths.getCacheDir(), System.currentTimeMillis() + ".mp4");

                    File inputVideo = new File(imageLists.get(0));

                    // Videos over 100 MiB (104,857,600 bytes) are re-encoded; smaller ones are
                    // copied unchanged into the new cache file.
                    if (inputVideo.length() > 1024 * 1024 * 100) {

                        Context context = AppContextHolder.context;

                        String inputPath = imageLists.get(0);

                        String outPath = newVideo.getAbsolutePath();

                        // Target video bitrate is 2,097,152 at 30 fps.
                        Integer bitrate = (2 * 1024 * 1024);

                        Integer fps = 30;

                        int outputW;
                        int outputH;

                        MediaMetadataRetriever m = new MediaMetadataRetriever();

                        int width;
                        int height;
                        int degrees;
                        int srcBitrate;
                        int durationMs;

                        try {

                            m.setDataSource(inputPath);

                            // parseInt throws if a metadata key is missing, which aborts the task
                            // before any codec is created; the retriever is released either way.
                            width = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            height = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            degrees = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                            srcBitrate = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                            durationMs = Integer.parseInt(m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        }
                        finally {

                            m.release();
                        }

                        if (bitrate == null)
                            bitrate = srcBitrate;

                        // Odd dimensions are rounded up to even, so 1081 becomes 1082, since YUV
                        // 4:2:0 encoders need even sizes.
                        if (width % 2 != 0)
                            width++;

                        if (height % 2 != 0)
                            height++;

                        // At 90 or 270 degrees width and height swap, so a 1920x1080 stream tagged
                        // 90 gives a 1080x1920 output.
                        if (degrees == 90 || degrees == 270) {

                            outputW = height;

                            outputH = width;
                        }
                        else {

                            outputW = width;

                            outputH = height;
                        }

                        MediaExtractor extractor = new MediaExtractor();

                        MediaMuxer muxer = null;

                        FrameDecoder frameDecoder;

                        VideoEncoder videoEncoder;

                        AudioEncoder audioEncoder;

                        try {

                        extractor.setDataSource(inputPath);

                        int videoTrackIndex = TrackUtil.findTrack(extractor, false);

                        int audioTrackIndex = TrackUtil.findTrack(extractor, true);

                        muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                        int dstAudioTrack = 0;

                        int audioDurationUs = 0;

                        // The audio track is optional; without one, dstAudioTrack stays 0.
                        if (audioTrackIndex >= 0) {

                            MediaFormat inAudioFormat = extractor.getTrackFormat(audioTrackIndex);

                            int audioBitrate = AudioFormatUtil.getBitrate(inAudioFormat);

                            int srcChannelCount = inAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                            int sampleRate = inAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                            int maxInputSize = AudioFormatUtil.getMaxInputSize(inAudioFormat);

                            // Output audio is AAC-LC and keeps the source sample rate and channel
                            // count.
                            MediaFormat outputAudioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, srcChannelCount);

                            outputAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
                            outputAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                            outputAudioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);

                            if (false)
                                audioDurationUs = (int) inAudioFormat.getLong(MediaFormat.KEY_DURATION);

                            ByteBuffer csd_0 = ByteBuffer.allocate(2);

                            int samplingFreq = sampleRate;

                            int samplingFreqIndex = 4;

                            // The index stays at 4 when the sample rate is not in the map.
                            if (AudioFormatUtil.sampleRateIndexMap.containsKey(samplingFreq))
                                samplingFreqIndex = AudioFormatUtil.sampleRateIndexMap.get(samplingFreq);

                            byte profile = 2;

                            // AAC audio specific config: profile, sampling frequency index, channel count
                            csd_0.put(0, (byte) (profile << 3 | samplingFreqIndex >> 1));
                            csd_0.put(1, (byte) ((samplingFreqIndex << 7) & 0x80 | srcChannelCount << 3));

                            outputAudioFormat.setByteBuffer("csd-0", csd_0);

                            // The audio track is registered on the muxer with the hand-built csd-0
                            // config.
                            dstAudioTrack = muxer.addTrack(outputAudioFormat);
                        }

                        int inVideoFrameRate;
                        // The shared extractor is set to the video track at its start before
                        // FrameDecoder uses it.
                        extractor.selectTrack(videoTrackIndex);
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                        TranscodeParams params = new TranscodeParams(null);
                        params.listener = null;
                        params.startTime = 0;
                        params.durationMs = durationMs;

                        // runningFlag is shared by FrameDecoder and VideoEncoder, and the latch by
                        // FrameDecoder and AudioEncoder.
                        AtomicBoolean runningFlag = new AtomicBoolean(false);
                        CountDownLatch videoDecodeFinishLatch = new CountDownLatch(1);

                        frameDecoder = new FrameDecoder(extractor, muxer, bitrate, outputW, outputH, 1,

                                fps == null ? 20 : fps, videoTrackIndex, runningFlag, videoDecodeFinishLatch);

                        // The input frame rate comes from the track format when present; otherwise
                        // a separate extractor counts every sample.
                        int inFrameRate = -1;
                        MediaExtractor ex = new MediaExtractor();

                        try {
                            ex.setDataSource(inputPath);
                            int id = TrackUtil.findTrack(ex, false);
                            MediaFormat format = ex.getTrackFormat(id);

                            if (format.containsKey(MediaFormat.KEY_FRAME_RATE))
                                inFrameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        } catch (IOException e) {
                            // frame rate stays unknown and is counted from the samples below
                        } finally {
                            ex.release();
                        }

                        if (inFrameRate <= 0) {

                            MediaExtractor ex1 = new MediaExtractor();

                            ex1.setDataSource(inputPath);
                            ex1.selectTrack(TrackUtil.findTrack(ex1, false));

                            int videoFrameCount = 0;
                            long lastSampleTime = 0L;

                            while (true) {

                                long sampleTime = ex1.getSampleTime();
                                if (sampleTime < 0) {
                                    break;
                                }

                                lastSampleTime = sampleTime;
                                videoFrameCount++;
                                ex1.advance();
                            }
                            ex1.release();

                            // Sample times are in microseconds and are converted to seconds: 300
                            // samples with the last at 9,966,666 us gives ceil(300 / 9.97) = 31.
                            float durationUs = lastSampleTime * 1.0f / 1000 / 1000;

                            inFrameRate = (int) Math.ceil(videoFrameCount / durationUs);
                        }

                        inVideoFrameRate = inFrameRate;

                        videoEncoder = new VideoEncoder(frameDecoder, extractor, null, null,
                                inVideoFrameRate, fps == null ? 20 : fps, null, true, videoTrackIndex, runningFlag);

                        audioEncoder = new AudioEncoder(context, false ? inputPath: inputPath, muxer, null, null, null,
                                dstAudioTrack, videoDecodeFinishLatch);

                        frameDecoder.params = params;
                        audioEncoder.params = params;

                        // All three workers run as threads. The video pair is joined first and
                        // then audio, so the muxer is released only after all three end.
                        videoEncoder.start();
                        frameDecoder.start();

                        audioEncoder.start();

                        try {

                            long videoStart = System.currentTimeMillis();
                            videoEncoder.join();
                            frameDecoder.join();

                            long videoEnd = System.currentTimeMillis();

                            audioEncoder.join();

                            long audioEnd = System.currentTimeMillis();

                            String.format("编解码:%dms,音频:%dms", (videoEnd - videoStart), (audioEnd - videoStart));

                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }

                        } catch (Exception e) {

                            // On any failure the muxer and extractor are released before
                            // rethrowing, so the task reports the error.
                            try {

                                if (muxer != null)
                                    muxer.release();
                            }
                            catch (Exception ig) {

                            }

                            extractor.release();

                            throw e;
                        }

                        try {

                            // On the normal path both are released and release errors are ignored.
                            muxer.release();

                            extractor.release();
                        }
                        catch (Exception ig) {

                        }

                        // Errors captured inside the worker threads are rethrown in decoder,
                        // video, audio order, so only the first one is reported.
                        if (frameDecoder.getError() != null)
                            throw frameDecoder.getError();

                        if (videoEncoder.getError() != null)
                            throw videoEncoder.getError();

                        if (audioEncoder.getError() != null)
                            throw audioEncoder.getError();
                    }
                    else {

                        FileUtil.copyFile(inputVideo, newVideo);
                    }

                    publishProgress(1);

                    // The upload response is JSON; getString throws if videoUrl or videoId is
                    // missing, which fails the task.
                    JSONObject result = new JSONObject(SystemApi.getInstance().uploadVideoFile(newVideo, momentContent));

                    videoUrl = result.getString("videoUrl");

                    videoId = result.getString("videoId");
                }

                publishProgress(2);

                return (T) api(momentContent, uploadImgUrls, videoUrl, videoId);
            }

            @Override
            public void onTaskSuccess(T result) {

                // The id is taken from whichever of the four known result types came back. Any
                // other type leaves it 0, which skips the EventBus post and the publish event.
                long id = 0;

                if (result instanceof Moment) {

                    Moment r = (Moment) result;

                    id = r.getId();
                }

                else if (result instanceof Question) {

                    Question r = (Question) result;

                    id = r.getId();
                }

                else if (result instanceof Experience) {

                    Experience r = (Experience) result;

                    id = r.getId();
                }

                else if (result instanceof TopicFeed) {

                    TopicFeed r = (TopicFeed) result;

                    id = r.getId();
                }

                if (result != null && id > 0) {

                    org.greenrobot.eventbus.EventBus.getDefault().post(result);

                    DQEvent.eventPublish(id, selectTheme, getContentType(), imageLists.size(),
                            type == 2, publishRewardLayout.getFlowerCountNum(), isEvent(), currentLink != null, type);
                }

                // A subclass returning true takes over, skipping the success toast and finish.
                if (handleResult(result)) {

                    return;
                }

                ToastUtils.showToastView(R.drawable.icon_success_tip, "发布成功", 10);

                finish();
            }

            @Override
            public void onTaskError(Exception e) {
                super.onTaskError(e);
            }
        });
    }

    /**
     * The default false lets onTaskSuccess show the success toast and close the screen.
     */
    public boolean handleResult(T result) {

        return false;
    }
}
