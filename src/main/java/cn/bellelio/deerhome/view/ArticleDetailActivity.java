/*
 * Shows one article or forum post, with its body in a web view placed as the header of a comment
 * list. onCreate reads the type and id extras and inflates the matching header layout. It then
 * calls initView, initWx and initData, and registers for EventBus. The presenter answers through
 * showArticleDetail or shoePostDetail and showComments, which fill the header and add pages of
 * comments. The share dialog, report dialog and comment adapter call back into this activity,
 * which forwards favor, report, delete and share actions to the presenter or to the WeChat API,
 * using the shared articleId and commentType.
 */
package cn.bellelio.deerhome.view;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.ArticleCommentAdapter;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.ArticelDetailContract;
import cn.bellelio.deerhome.entity.Article;
import cn.bellelio.deerhome.entity.ArticleComment;
import cn.bellelio.deerhome.entity.ArticleCommentInfo;
import cn.bellelio.deerhome.entity.Post;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.model.ArticleDetailModel;
import cn.bellelio.deerhome.presenter.ArticleDetailPresenter;
import cn.bellelio.deerhome.ui.ArticleShareDialog;
import cn.bellelio.deerhome.ui.PostReportDialog;
import cn.bellelio.deerhome.util.ScreenUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * Implements the view contract and three listener interfaces, so presenter results, share dialog
 * buttons, report choices and comment taps all arrive here and act on the same articleId and
 * commentType.
 */
public class ArticleDetailActivity extends BaseActivity<ArticleDetailModel, ArticleDetailPresenter> implements
        ArticelDetailContract.ArticelDetailViewContract, ArticleShareDialog.OnClickShareListener, PostReportDialog.PostReportClickListener, ArticleCommentAdapter.OnClickCommentListener{
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    LayoutInflater mLayoutInflater;
    /**
     * Header views are looked up in initHeadView; postAvatar, tvPostName and tvPostTime are only
     * set for posts, and tvArticleType and tvArticleTime only for articles, so each is used only
     * on the matching detail path.
     */
    TextView articleTitle;
    ImageView ivBest;
    SimpleDraweeView postAvatar;
    TextView tvPostName;
    TextView tvArticleType;
    TextView tvArticleTime;
    TextView tvPostTime;
    BridgeWebView webContent;
    View headView;
    ArticleCommentAdapter mAdapter;
    /**
     * Handed to the adapter in initView and afterwards only cleared or appended to in place, never
     * replaced, with notifyDataSetChanged after each change.
     */
    List<ArticleComment> comments = new ArrayList<>();
    @BindView(R.id.tv_action)
    TextView tvAction;
    public IWXAPI iwxapi;
    private ArticleShareDialog shareDialog;
    private PostReportDialog reportDialog;
    /**
     * Null until a detail result arrives; goCopy checks for that, and both share methods use it as
     * the shared page address.
     */
    private String url;
    private int commentType = 0;
    private int articleId = 0;
    /**
     * Reply target for the next comment; 0 and an empty name mean a top-level comment, and
     * postComment resets both after reading them.
     */
    private int commentParentId = 0;
    private String commentParentName = "";
    /**
     * Total comment count reported by the server, compared against comments.size() to decide when
     * load-more ends.
     */
    private int commentCount = 0;
    /**
     * Both flags are passed to the share dialog each time it opens; isMe is only ever set to true,
     * in shoePostDetail.
     */
    private boolean isFavor = false;
    private boolean isMe = false;
    public static final int COMMENT_TYPE_ARTICLE = 1;
    public static final int COMMENT_TYPE_POST = 2;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Only articles set a summary, so for posts this stays empty and the WeChat session share
     * sends no description.
     */
    private String shareDes = "";
    /**
     * Decoded once per activity instance from the application resources and reused as the
     * thumbnail by both WeChat share methods.
     */
    Bitmap thump = BitmapFactory.decodeResource(Deerhome.mContext.getResources(), R.drawable.ic_share);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // headView must be inflated before initView, because initHeadView looks up its children
        // and the adapter adds it as its header.
        super.onCreate(savedInstanceState);
        flag = "article_detail";
        mLayoutInflater = getLayoutInflater();
        ArticleDetailModel articleDetailModel = new ArticleDetailModel(this);
        ArticleDetailPresenter articleDetailPresenter = new ArticleDetailPresenter(this, articleDetailModel);
        initMVP(articleDetailModel, articleDetailPresenter);
        commentType = getIntent().getIntExtra("article_type", 0);
        articleId = getIntent().getIntExtra("article_id", 0);
        if (commentType == COMMENT_TYPE_ARTICLE) {
            headView = mLayoutInflater.inflate(R.layout.head_artical, null);
            tvTitle.setText("知识详情");
        } else if (commentType == COMMENT_TYPE_POST) {
            headView = mLayoutInflater.inflate(R.layout.head_post, null);
            tvTitle.setText("帖子详情");
        }
        initView();
        initWx();
        initData();
        // Registration pairs with the unregister in onDestroy; until then any ArticleComment event
        // reloads the comment list.
        EventBus.getDefault().register(this);
    }

    private void initWx() {
        String WX_APP_ID = "YOUR_WX_APP_ID";
        // The last argument asks the SDK to check the app signature; registerApp must succeed
        // before sendReq in the share methods can reach WeChat.
        iwxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID,true);
        iwxapi.registerApp(WX_APP_ID);
    }

    /**
     * Clears the list first, so getComment sends last id 0 and the first page is requested
     * alongside the detail.
     */
    private void initData() {
        comments.clear();
        commentParentId = 0;
        commentParentName = "";
        if (commentType == COMMENT_TYPE_ARTICLE) {
            mPresenter.getArticleDetail(articleId);
        } else if (commentType == COMMENT_TYPE_POST) {
            mPresenter.getPostDetail(articleId);
        }
        getComment();
    }

    /**
     * Last id 0 with refresh flag 1 makes showComments clear the list before adding, so the list
     * restarts from the first page.
     */
    private void refreshCommment(){
        mPresenter.getComments(commentType, articleId, 0, 1);
    }

    /**
     * Pages by cursor: with comments ids 30 down to 21 loaded, the next request sends 21 and
     * refresh 0, so the result is appended.
     */
    private void getComment() {
        mPresenter.getComments(commentType, articleId, getLastId(), 0);
    }

    private void initView() {
        initHeadView();
        shareDialog = new ArticleShareDialog();
        shareDialog.setOnClickShareListener(this);
        reportDialog = new PostReportDialog();
        reportDialog.setPostReportListener(this);
        // The icon font makes the see_more string render as a glyph, which is why the size is set
        // to 20 here.
        Typeface mTf = Typeface.createFromAsset(Deerhome.mContext.getAssets(), "icofont/iconfont.ttf");
        tvAction.setTypeface(mTf);
        tvAction.setText(getResources().getString(R.string.see_more));
        tvAction.setTextSize(20);
        // Only installs a vertical manager when none was set from the layout.
        if (rvContent.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(linearLayoutManager);
        }
        mAdapter = new ArticleCommentAdapter(R.layout.item_article_comment, comments);
        mAdapter.setOnClickCommentListener(this);
        mAdapter.addHeaderView(headView);
        // Load-more fires when the list comes within 2 items of its end, rather than at the last
        // item.
        mAdapter.setAutoLoadMoreSize(2);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: commentCount 25 with 20 loaded fetches another page; at 25 the
                        // footer switches to its no-more state. Before the first page arrives
                        // commentCount is 0, so a request here ends loading.
                        if (comments.size() >= commentCount) {
                            mAdapter.loadMoreEnd();
                        } else {
                            getComment();
                        }
                    }
                }, Constant.LOAD_MORE_DELAY);
            }
        }, rvContent);
        rvContent.setAdapter(mAdapter);
    }

    private void initHeadView() {
        if (commentType == COMMENT_TYPE_POST) {
            postAvatar = (SimpleDraweeView) headView.findViewById(R.id.post_user_avatar);
            tvPostName = (TextView) headView.findViewById(R.id.tv_post_user_name);
            tvPostTime = (TextView) headView.findViewById(R.id.tv_post_time);
        } else if (commentType == COMMENT_TYPE_ARTICLE) {
            tvArticleType = (TextView) headView.findViewById(R.id.tv_knowledge_type);
            tvArticleTime = (TextView) headView.findViewById(R.id.tv_knowledge_time);
        }
        // These three ids are looked up for both types, so both header layouts must contain them.
        ivBest = (ImageView) headView.findViewById(R.id.iv_is_best);
        articleTitle = (TextView) headView.findViewById(R.id.tv_knowledge_name);
        webContent = (BridgeWebView) headView.findViewById(R.id.web_content);
        // JavaScript is required for the BridgeWebView bridge; wide viewport with overview mode
        // fits page width to the screen.
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setUseWideViewPort(true);
        webContent.getSettings().setBlockNetworkImage(false);
        webContent.getSettings().setAllowFileAccess(true);
        webContent.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webContent.getSettings().setDomStorageEnabled(true);
        webContent.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webContent.getSettings().setDisplayZoomControls(false);
        }
        webContent.getSettings().setDefaultFontSize(ScreenUtil.dpTopx(this, 18));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http resources to load inside the page whatever the scheme of the page
            // itself.
            webContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebViewClient();
    }

    private void setWebViewClient() {
        // The BridgeWebViewClient is bound to this same web view so bridge calls from the page are
        // dispatched.
        BridgeWebViewClient webViewClient = new BridgeWebViewClient(webContent);
        webContent.setWebViewClient(webViewClient);
        webContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants double what the page asked for, e.g. 5 MB requested gives a 10 MB quota,
                // so the next growth is less likely to hit the limit.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
    }

    @OnClick(R.id.btn_finish)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.tv_action)
    public void showMenu() {
        // The dialog reads isFavor and isMe at show time, so its menu reflects the latest favor
        // result and ownership.
        if (shareDialog != null) {
            shareDialog.showShareDialog(getFragmentManager(), isFavor, isMe);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_artical_detail;
    }

    @Override
    public void showComments(ArticleCommentInfo comments, int refesh) {
        // refresh 1 comes from refreshCommment; any other value appends the page to the list.
        if (refesh == 1) {
            this.comments.clear();
        }
        // Resets the adapter's loading footer so the next scroll can trigger another page.
        mAdapter.loadMoreComplete();
        commentCount = comments.getCount();
        this.comments.addAll(comments.getList());
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_send_comment)
    public void postComment() {
        // The composer gets the type, id and current reply target; the list here updates later
        // through the ArticleComment EventBus handler.
        Intent intent = new Intent(this, PostCommentActivity.class);
        intent.putExtra("article_type", commentType);
        intent.putExtra("article_id", articleId);
        intent.putExtra("comment_parent_id", commentParentId);
        intent.putExtra("comment_parent_name", commentParentName);
        // a comment tap sets the parent for this one reply only
        commentParentId = 0;
        commentParentName = "";
        startActivity(intent);
    }

    @Override
    public void showArticleDetail(Article article) {
        // Only the values 0 and 1 change the badge and favor state; any other value leaves the
        // previous state.
        if (article.getIs_best() == 0) {
            ivBest.setVisibility(View.GONE);
        } else if (article.getIs_best() == 1) {
            ivBest.setVisibility(View.VISIBLE);
        }
        articleTitle.setText(article.getTitle());
        // tvArticleType and tvArticleTime exist only in the article header, so this method relies
        // on commentType being the article type.
        tvArticleType.setText(article.getCat().getName());
        tvArticleTime.setText(article.getCreated_at());
        if (article.getIs_favorite() == 0) {
            isFavor = false;
        } else if (article.getIs_favorite() == 1) {
            isFavor = true;
        }
        url = article.getUrl();
        shareDes = article.getSummary();
        // Article HTML is parsed without cleaning, and each img is forced to full width with
        // automatic height so it scales to the screen.
        Document doc = Jsoup.parse(article.getContent());
        Elements imgs = doc.getElementsByTag("img");
        if (!imgs.isEmpty()) {
            for (Element e : imgs) {
                e.attr("width", "100%");
                e.attr("height", "auto");
            }
        }
        String content = doc.toString();
        webContent.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    @Override
    public void shoePostDetail(Post post) {
        // Compares the post author's uid with the stored user's; a post with no user never sets
        // isMe.
        if (post.getUser() != null && post.getUser().getUid() == SettingManager.getInstance().getUserInfo().getUid()) {
            isMe = true;
        }
        if (post.getIs_best() == 0) {
            ivBest.setVisibility(View.GONE);
        } else if (post.getIs_best() == 1) {
            ivBest.setVisibility(View.VISIBLE);
        }
        articleTitle.setText(post.getTitle());
        if (post.getUser() != null) {
            postAvatar.setImageURI(Uri.parse(StringUtil.getHostImageUrl(post.getUser().getHead())));
            tvPostName.setText(post.getUser().getName());
        }
        tvPostTime.setText(post.getCreated_at());
        if (post.getIs_favorite() == 0) {
            isFavor = false;
        } else if (post.getIs_favorite() == 1) {
            isFavor = true;
        }
        url = post.getUrl();
        // Post HTML is first cleaned with postContentWhitelist, removing scripts and any tag or
        // attribute outside the list, then images get full width and a fixed height of 800.
        Document doc = Jsoup.parse(Jsoup.clean(post.getContent(), postContentWhitelist()));
        Elements imgs = doc.getElementsByTag("img");
        Elements videos = doc.getElementsByTag("video");
        if (!imgs.isEmpty()) {
            for (Element e : imgs) {
                e.attr("width", "100%");
                e.attr("height", "800");
            }
        }
        if (!videos.isEmpty()) {
            for (Element e:videos){
            }
        }
        String content = doc.toString();
        webContent.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
    }

    /**
     * Extends the relaxed list with video and source tags; their src and poster attributes keep
     * only http or https values, and any other scheme drops the attribute.
     */
    private static Whitelist postContentWhitelist() {
        return Whitelist.relaxed()
                .addTags("video", "source")
                .addAttributes("video", "src", "poster", "controls", "width", "height")
                .addAttributes("source", "src", "type")
                .addProtocols("video", "src", "http", "https")
                .addProtocols("video", "poster", "http", "https")
                .addProtocols("source", "src", "http", "https");
    }

    @Override
    public void showFavorResult(boolean isSuccess) {
        if (isSuccess) {
            showToast("收藏成功！");
            isFavor = true;
        }
    }

    @Override
    public void showUnFavorResult(boolean isSuccess) {
        if (isSuccess) {
            showToast("已取消收藏！");
            isFavor = false;
        }
    }

    @Override
    public void showReportResult(boolean isSuccess) {
        if (isSuccess) {
            showToast("已举报");
        }
    }

    @Override
    public void showDeleteResult(boolean isSuccess) {
        if (isSuccess) {
            showToast("帖子已删除");
            finish();
        }
    }

    /**
     * Returns the id of the last loaded comment, or 0 for an empty list, which the server receives
     * as "start from the beginning".
     */
    private int getLastId() {
        if (comments.size() > 0) {
            ArticleComment comment = comments.get(comments.size() - 1);
            return comment.getId();
        } else {
            return 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it ends in adapter updates; the event's contents are
     * ignored, and any ArticleComment event reloads this article's comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArticleComment event){
        refreshCommment();
    }

    @Override
    public void goShareWx() {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = articleTitle.getText().toString();
        if (shareDes != null && !shareDes.isEmpty()) {
            msg.description = shareDes;
        }
        msg.setThumbImage(thump);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    @Override
    public void goShareWxCircle() {
        WXWebpageObject wxWebpageObject =  new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = articleTitle.getText().toString();
        msg.description = articleTitle.getText().toString();
        msg.setThumbImage(thump);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    @Override
    public void goShareQQ() {

    }

    @Override
    public void goFavor() {
        if (commentType == COMMENT_TYPE_ARTICLE) {
            mPresenter.favorAriticle(articleId);
        } else if (commentType ==  COMMENT_TYPE_POST) {
            mPresenter.favorPost(articleId);
        }
    }

    @Override
    public void goUnFavor() {
        if (commentType == COMMENT_TYPE_ARTICLE) {
            mPresenter.unFavorArticle(articleId);
        } else {
            mPresenter.unFavorPost(articleId);
        }
    }

    @Override
    public void goReport() {
        if (reportDialog != null) {
            reportDialog.showReporDialog(getFragmentManager(), this);
        }
    }

    @Override
    public void goCopy() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (url != null) {
            cmb.setText(url);
        }
    }

    @Override
    public void deletePost() {
        mPresenter.deletePost(articleId);
    }

    @Override
    public void goReport(int type, String des) {
        if (type != 0) {
            mPresenter.reportPost(articleId, type, des);
        }
    }

    @Override
    public void onClickComment(int commentId, String userName) {
        commentParentId = commentId;
        commentParentName = userName;
        postComment();
    }
}
