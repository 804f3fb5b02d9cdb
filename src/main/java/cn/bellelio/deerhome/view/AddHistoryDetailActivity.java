/*
 * Shows one saved case history, fetched by the "history_id" extra. It shows the title, the
 * description, a horizontal row of videos and the comment list below them. The description and the
 * video row live in an inflated header view that the comment adapter shows above the comments. The
 * presenter answers getDetail through showDetail, which refills both shared lists and refreshes
 * their adapters, and tapping a video opens VideoPlayerActivity.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CaseVideoAdapter;
import cn.bellelio.deerhome.adapter.HistoryCommentAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.contract.AddHistoryDetailContract;
import cn.bellelio.deerhome.entity.HistoryComment;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.entity.HistoryDetailData;
import cn.bellelio.deerhome.entity.HistoryVideo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.model.AddHistoryDetailModel;
import cn.bellelio.deerhome.presenter.AddHistoryDetailPresenter;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddHistoryDetailActivity extends BaseActivity<AddHistoryDetailModel, AddHistoryDetailPresenter> implements AddHistoryDetailContract.AddHistoryDetailViewContract, CaseVideoAdapter.ClickVideoListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Lives in the header view, so it is found by id rather than bound by ButterKnife.
     */
    private TextView tvDes;
    private HistoryCommentAdapter mAdapter;  //评论列表数据绑定

    private View headView;
    private RecyclerView rvVideo;
    private CaseVideoAdapter videoAdapter;
    private LayoutInflater mInflater;
    /**
     * Stays 0 when the intent lacks the extra; no detail is requested then.
     */
    private int historyId = 0;
    /**
     * Shared with mAdapter; showDetail changes it in place and then notifies.
     */
    private List<HistoryComment> comments = new ArrayList<>();
    /**
     * Shared with videoAdapter, filled from the history's videos by initVideos.
     */
    private List<PostCardVideo> videos = new ArrayList<>();    //视频

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddHistoryDetailModel model = new AddHistoryDetailModel(this);
        AddHistoryDetailPresenter presenter = new AddHistoryDetailPresenter(this, model);
        initMVP(model, presenter);
        mInflater = getLayoutInflater();
        initView();
        initData();
    }

    private void initView() {
        // The header must exist before the comment adapter is built, since addHeaderView attaches
        // it.
        initHeadView();
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
        }
        mAdapter = new HistoryCommentAdapter(R.layout.item_article_comment, comments);
        // The header row scrolls together with the comments as one list.
        mAdapter.addHeaderView(headView);
        rvContent.setAdapter(mAdapter);
    }

    private void initHeadView() {
        // The header is inflated without a parent and is handed to the comment adapter as its
        // header.
        headView = mInflater.inflate(R.layout.head_add_history_detail, null);
        tvDes = (TextView) headView.findViewById(R.id.tv_des);
        rvVideo = (RecyclerView) headView.findViewById(R.id.case_videos);
        if (null == rvVideo.getLayoutManager()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvVideo.setLayoutManager(layoutManager);
        }
        videoAdapter = new CaseVideoAdapter(R.layout.item_case_post_video, videos);
        videoAdapter.setClickVideoListener(this);
        rvVideo.setAdapter(videoAdapter);
    }

    private void initData() {
        historyId = getIntent().getIntExtra("history_id", 0);
        if (0 != historyId) {
            mPresenter.getDetail(historyId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_history_detail;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @Override
    public void showDetail(HistoryDetail<HistoryDetailData> detail) {
        tvTitle.setText(detail.getType_text());
        tvDes.setText(detail.getContent());
        // Both lists are cleared before refilling, so a repeated call replaces their contents
        // rather than appending.
        videos.clear();
        // Each server video is converted with initVideos so that the shared CaseVideoAdapter can
        // show it.
        for (HistoryVideo historyVideo : detail.getData().getVideo()) {
            videos.add(initVideos(historyVideo));
        }
        videoAdapter.notifyDataSetChanged();
        comments.clear();
        comments.addAll(detail.getComment());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * There is no add tile here, so every tapped entry is played whatever its type.
     */
    @Override
    public void clickVideo(PostCardVideo video, int position) {
        String videoUrl = StringUtil.getVideoUrl(video.getSrc());
        String videoName = video.getName();
        // When no playable URL is produced, nothing opens.
        if (null != videoUrl) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("video_play_type_url", videoUrl);
            intent.putExtra("video_play_type_path", "");
            intent.putExtra("video_name", videoName);
            startActivity(intent);
        }
    }

    /**
     * Fills PostCardVideo from two sources: the type and name come from the template, and the
     * path, poster, src and convert come from the video record.
     */
    private PostCardVideo initVideos(HistoryVideo historyVideo) {
        PostCardVideo video = new PostCardVideo();
        video.setType(historyVideo.getTemplate().getId());
        video.setName(historyVideo.getTemplate().getName());
        video.setPath(historyVideo.getVideo().getPath());
        video.setPoster(historyVideo.getVideo().getPoster());
        video.setSrc(historyVideo.getVideo().getSrc());
        video.setConvert(historyVideo.getVideo().getConvert());
        return video;
    }
}
