/*
 * Shows grouped option lists in a sectioned RecyclerView: each section header prints a group
 * title, and each item row shows an option name with its choices laid out as checkable tags. The
 * adapter keeps one shared list of selected option values for all rows. Tapping a tag toggles its
 * value in that list and rebinds the row, which rebuilds the tags from the list. Callers seed the
 * selection through the constructor or setSelectItems and read it back with getSelectItems.
 */
package cn.bellelio.deerhome.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.CaseCardOption;
import cn.bellelio.deerhome.entity.CaseCardSection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CaseCardOpsitionAdapter extends BaseSectionQuickAdapter<CaseCardSection, BaseViewHolder> {
    private Context context;
    //存放当前选中的数据
    private List<Integer> selectItems = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * @param layoutResId      布局资源 id
     * @param sectionHeadResId 头布局资源 id
     * @param data             Section 数据集合
     * @param context          context
     * @param selectItems      初始选中的选项
     */
    public CaseCardOpsitionAdapter(int layoutResId, int sectionHeadResId, List<CaseCardSection> data, Context context, List<Integer> selectItems) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        // The values are copied into the adapter's own list, so later changes to the caller's list
        // do not affect the selection, and the reverse is also true.
        this.selectItems.clear();
        this.selectItems.addAll(selectItems);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CaseCardSection item) {
        TextView tvOptionType=helper.itemView.findViewById(R.id.tv_case_card_option_head);
        tvOptionType.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseCardSection item) {
        // Captured at bind time so the tag callbacks below know which row to refresh after a
        // toggle.
        final int pos=helper.getAdapterPosition();
        TextView tvOptionsName=helper.itemView.findViewById(R.id.options_name);
        TagFlowLayout rgOptions=(TagFlowLayout)helper.itemView.findViewById(R.id.rg_options);
        tvOptionsName.setText(item.t.getName());
        final List<CaseCardOption.ItemsBeanX.ItemsBean> options= item.t.getItems();
        // A new TagAdapter is built on each bind. Its views and preselection come from
        // selectItems, so the tags always reflect the shared list and not the tag layout's own
        // state.
        TagAdapter mOptionsAdapter=new TagAdapter(options) {

            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                CheckBox tv = (CheckBox) inflater.inflate(R.layout.radiobutton_casecard_option, null);
                CaseCardOption.ItemsBeanX.ItemsBean option= (CaseCardOption.ItemsBeanX.ItemsBean) o;
                tv.setText(option.getName());
                // Membership is checked by option value, not by tag position. The same value in
                // two groups is therefore checked in both.
                if (selectItems.contains(options.get(position).getValue())){
                    tv.setChecked(true);
                }else {
                    tv.setChecked(false);
                }
                return tv;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Both select and unselect call the same toggle, so the value's presence in
                // selectItems decides whether it is added or removed, not which callback fired.
                handleData(options.get(position).getValue(),pos);
                Log();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                handleData(options.get(position).getValue(),pos);
                Log();
            }
        };

        // Tags whose values are already selected are marked before setAdapter, so the layout
        // starts with them checked.
        for (int i=0;i<options.size();i++){
            if (selectItems.contains(options.get(i).getValue())){
                mOptionsAdapter.setSelected(i,options.get(i));
            }
        }
        rgOptions.setAdapter(mOptionsAdapter);
        // The set-level callback is empty. Selection changes are handled in the TagAdapter's
        // onSelected and unSelected.
        rgOptions.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    /**
     * Writes the current selected values to logcat at info level. For example, with selections 3
     * and 7 it logs "选中的：—— 3 7".
     */
    private void Log(){
        StringBuffer log=new StringBuffer("选中的：——");
        for (int i:selectItems){
            log.append(" "+i);
        }
        android.util.Log.i("000",log.toString());
    }

    /**
     * 添加、删除选中的选项
     * @param flag
     * @param postion
     */
    private void handleData(Integer flag, int postion){
        // flag is an Integer, so remove takes the remove(Object) overload and deletes the value 5,
        // not the element at index 5.
        if (selectItems.contains(flag)){
            selectItems.remove(flag);
        }else {
            selectItems.add(flag);
        }
        // Rebinding the row rebuilds its tags from the updated list.
        notifyItemChanged(postion);
    }

    /***
     * 设置当前选中item
     * @param selectItems
     */
    public void setSelectItems(List<Integer> selectItems) {
        // Replaces the whole selection with a copy of the given values and redraws every row.
        this.selectItems.clear();
        this.selectItems.addAll(selectItems);
        notifyDataSetChanged();
    }
    /***
     * 返回当前选中的选项
     */
    public List<Integer> getSelectItems(){
        // Returns the adapter's own list, not a copy, so changes the caller makes also change what
        // the rows show on their next bind.
        return selectItems;
    }
}
