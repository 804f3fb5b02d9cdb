/*
 * Composes a comment on an article or post, or a reply to an existing comment. onCreate reads the
 * type, target id and optional parent id and name from the intent, and initView titles the screen
 * as a reply when a parent is given. The radio button toggles isAnonymous between 0 and 1. On
 * publish with non-empty text, postComment builds the parameters and getCommentResult picks the
 * endpoint from the type. On code 10000 the activity finishes and posts the returned
 * ArticleComment on EventBus.
 */
package cn.bellelio.deerhome.view;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.entity.ArticleComment;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvPost;

    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.rb_no_name)
    RadioButton rbNoName;

    /**
     * Compared against ArticleDetailActivity's COMMENT_TYPE_ARTICLE and COMMENT_TYPE_POST; it
     * chooses both the id key and the endpoint.
     */
    private int commentType = 0;
    private int paretId = 0;
    private String parentName ="";
    private int articleId = 0;
    private int isAnonymous = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentType = getIntent().getIntExtra("article_type",0);
        articleId = getIntent().getIntExtra("article_id", 0);
        paretId = getIntent().getIntExtra("comment_parent_id",0);
        // getStringExtra gives null when the extra is absent; the && checks below only dereference
        // parentName when paretId is nonzero.
        parentName = getIntent().getStringExtra("comment_parent_name");
        initView();
    }

    private void initView() {
        if(paretId!=0&&!parentName.isEmpty()){
            tvTitle.setText("回复"+parentName);
        }else {
            tvTitle.setText("发表评论");
        }

        tvPost.setText("发布");
        rbNoName.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_comment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            isAnonymous =1;
        }else {
            isAnonymous=0;
        }
    }

    @OnClick(R.id.iv_back)
    public void goback(){
        finish();
    }

    @OnClick(R.id.tv_action)
    public void publishComment(){
        // Only an empty string is rejected; whitespace-only text is still posted.
        if(!etComment.getText().toString().isEmpty()){
            postComment();
        }
    }

    private void postComment(){
        String use_Agent = PhoneUtil.getPhoneBaseInfo();
        String token = StringUtil.getToken();
        Map<String,Object> parameters = new HashMap<>();
        // If the type matches neither constant, no id key is added.
        if(commentType==ArticleDetailActivity.COMMENT_TYPE_ARTICLE){
            parameters.put("article_id",articleId);
        }else if(commentType==ArticleDetailActivity.COMMENT_TYPE_POST){
            parameters.put("post_id",articleId);
        }

        parameters.put("is_anonymous",isAnonymous);
        if(paretId!=0&&!parentName.isEmpty()){
            // For a reply, the parent name is prefixed; for example, a parent "x" and text "hi"
            // give "@x：hi".
            String content =  "@"+parentName+"："+etComment.getText().toString();
            parameters.put("content",content);
        }else {
            parameters.put("content",etComment.getText().toString());
        }

        getCommentResult(use_Agent,token,parameters).enqueue(new Callback<NetworkResponse<ArticleComment>>() {
            @Override
            public void onResponse(Call<NetworkResponse<ArticleComment>> call, Response<NetworkResponse<ArticleComment>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        // Finishing first does not stop the post below, so subscribers still
                        // receive the new comment.
                        finish();
                        EventBus.getDefault().post(response.body().getData());
                    }
                } else {
                    // A null body shows the network toast, but a body with any code other than
                    // 10000 is ignored silently.
                    showToast("网络异常！");
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<ArticleComment>> call, Throwable t) {
                t.printStackTrace();
                showToast("网络异常！");
            }
        });


    }

    /**
     * Returns null for any commentType other than the two known constants.
     */
    private Call<NetworkResponse<ArticleComment>> getCommentResult(String agent, String token, Map<String, Object> parameters) {
        if (commentType == ArticleDetailActivity.COMMENT_TYPE_ARTICLE) {
            return Api.getApiServer().commentArticle(agent, token, parameters);
        } else if (commentType == ArticleDetailActivity.COMMENT_TYPE_POST) {
            return Api.getApiServer().commentPost(agent, token, parameters);
        }
        return null;
    }
}
