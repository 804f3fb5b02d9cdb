/*
 * Popup list of MenuType items. The constructor inflates the layout, fixes the width and wires a
 * vertical RecyclerView to a MenuTypeAdapter that shares the menuTypes list. setData refills that
 * shared list in place, and notifyDataSetChanged makes the adapter show the new items. Tapping an
 * item closes the popup and then passes that item to the AddTypeListener.
 */
package cn.bellelio.deerhome.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.MenuTypeAdapter;
import cn.bellelio.deerhome.entity.MenuType;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuPop extends PopupWindow implements BaseQuickAdapter.OnItemClickListener{
    private View rootView;
    private RecyclerView rvMenuContent;

    private MenuTypeAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is never replaced, only cleared and refilled.
     */
    private List<MenuType> menuTypes = new ArrayList<>();

    //popupwindow弹出时候捆绑的view
    public View location;

    private Context mContext;

    private AddTypeListener mListener;

    public MenuPop(Context context, int width) {

        super(context);
        mContext = context;
         init(width);
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the popup; a null
     * argument makes addAll throw.
     */
    public void setData(List<MenuType> menuTypes) {
        this.menuTypes.clear();
        this.menuTypes.addAll(menuTypes);
        mAdapter.notifyDataSetChanged();
    }

    private void init(int width) {

        rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_menu, null);
        setContentView(rootView);

        //设置弹出框宽度和高度
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置颜色透明,点击空白处消失
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        rvMenuContent = (RecyclerView) rootView.findViewById(R.id.rv_menu_content);

        mAdapter = new MenuTypeAdapter(R.layout.item_menu_type, menuTypes);

        // A layout manager is added only when the inflated layout did not already set one.
        if (rvMenuContent.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMenuContent.setLayoutManager(layoutManager);
        }

        mAdapter.setOnItemClickListener(this);

        rvMenuContent.setAdapter(mAdapter);

    }

    @Override
    public void showAsDropDown(View anchor) {
        location = anchor;
        super.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        dismiss();
        if(mListener != null) {
            mListener.onClickType(menuTypes.get(position));
        }
    }

    public interface AddTypeListener{
        void onClickType(MenuType menuType);
    }

    public void setTypeListener(AddTypeListener listener) {
        mListener = listener;
    }
}
