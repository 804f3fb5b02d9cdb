/*
 * Binds each MenuType to a one-line row by writing its title into the row's single text view; no
 * click handling or other state is kept.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.MenuType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuTypeAdapter extends BaseQuickAdapter<MenuType,BaseViewHolder> {

    public MenuTypeAdapter(@LayoutRes int layoutResId, @Nullable List<MenuType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuType item) {
        // The title is set on every bind, so a recycled row always shows the current item's title.
        TextView tvMenuItem=(TextView)helper.itemView.findViewById(R.id.tv_menu_item);
        tvMenuItem.setText(item.getTitle());
    }
}
