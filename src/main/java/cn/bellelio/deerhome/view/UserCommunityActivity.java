/*
 * Shows the logged-in user's community page, with title, avatar and name from the stored login
 * info, and links to the user's posts, comments and favorites.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserCommunityActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.user_avatar)
    SimpleDraweeView ivUserAvatar;
    @BindView(R.id.tv_name)
    TextView tvUserName;
    @BindView(R.id.tv_community_sum)
    TextView tvCommunitySum;


    private LoginInfo loginInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView reads loginInfo; this screen expects a stored
        // user.
        initData();
        initView();
    }

    private void initData() {
        loginInfo = SettingManager.getInstance().getUserInfo();
    }

    private void initView() {
        tvTitle.setText("我的社区");
        // Avatar and name are set only when present, otherwise the layout's defaults stay.
        if (loginInfo.getHead() != null) {
            // The stored head value is turned into a full image URL by StringUtil.getHostImageUrl
            // before loading.
            ivUserAvatar.setImageURI(StringUtil.getHostImageUrl(loginInfo.getHead()));
        }
        if (loginInfo.getName() != null) {
            tvUserName.setText(loginInfo.getName());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_community;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        // Closing returns to whichever screen opened this one.
        finish();
    }

    @OnClick(R.id.tv_my_post)
    public void goMyPost() {
        Intent intent = new Intent(this, MyPostActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_my_commit)
    public void goCommit() {
        Intent intent = new Intent(this, MyCommitActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_my_star)
    public void goMyStar() {
        Intent intent = new Intent(this, UserFavoriteActivity.class);
        startActivity(intent);
    }
}
