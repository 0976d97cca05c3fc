/*
 * Lists second-level drug categories, with each row showing the category name and a tag cloud of
 * its third-level categories, and forwards taps to an OnCategoryClickListener. bindCategory fills
 * a row from the category's name and getDrugThirdCategoryList. A tap on the name area reports the
 * whole second-level category. A tap on tag i reports entry i of that category's getSub_menu list,
 * so the tag list and the sub-menu list have to be in the same order for the right item to be
 * reported. setCategories swaps the data and redraws every row.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.entity.TvItemInfo;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.widget.tagview.TagContainerLayout;
import com.cysaria.health.drug.common.widget.tagview.TagView;
import com.cysaria.health.drug.drug160.entity.category.DrugSecondCategory;
import com.cysaria.health.drug.drug160.entity.category.DrugThirdCategory;

import java.util.List;

/**********************************************************************************
 *
 * =========== 二级药品标签适配器 =============
 *
 ***********************************************************************************/
public class DrugSecondCategoryListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<DrugSecondCategory> categories;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryHolder) holder, position);
    }

    public DrugSecondCategoryListAdapter(Context context, List<DrugSecondCategory> categories) {
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * from the new list.
     */
    public void setCategories(List<DrugSecondCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(inflater.inflate(R.layout.row_drug_second_category, parent, false));
    }

    /**
     * Optional; while it is null, taps on names and tags are ignored.
     */
    private OnCategoryClickListener listener;

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }


    public void bindCategory(CategoryHolder holder, int position) {
        DrugSecondCategory category = categories.get(position);

        // The name and the tags are bound separately, so a category with no third-level entries
        // still shows its name.
        bindName(holder, category.getName());
        bindTags(holder, category.getDrugThirdCategoryList());
    }

    private void bindTags(CategoryHolder holder, List<TvItemInfo> tags) {
        // A null or empty list clears the container, so a recycled row does not show the previous
        // category's tags.
        if (tags != null && tags.size() > 0) {
            holder.tagContainer.setTags(tags);
        } else {
            holder.tagContainer.removeAllTags();
        }
    }

    private void bindName(CategoryHolder holder, String name) {
        // A null or empty name is shown as an empty string.
        String cName = (TextUtils.isEmpty(name)) ? "" : name;
        holder.nameView.setText(cName);
    }


    @Override
    public int getItemCount() {
        return (categories == null) ? 0 : categories.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        private View categoryLayout;
        private TextView nameView;
        private TagContainerLayout tagContainer;

        /**
         * Listeners are attached once per holder and look up the row's position on each tap, so
         * they stay correct when the holder is rebound to another category.
         */
        public CategoryHolder(View itemView) {
            super(itemView);
            categoryLayout = itemView.findViewById(R.id.layout_category_name);
            nameView = (TextView) itemView.findViewById(R.id.tv_category_name);
            tagContainer = ((TagContainerLayout) itemView.findViewById(R.id.tag_container));

            bindListeners();
        }

        private void bindListeners() {
            categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        int position = getAdapterPosition();
                        DrugSecondCategory category = categories.get(position);
                        listener.onSecondCategoryClick(category);
                    }
                }
            });

            tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, Object tag) {
                    if(listener != null) {
                        int adapterPosition =getAdapterPosition();
                        // The tag index from the container is used as an index into getSub_menu.
                        // The tags themselves were set from getDrugThirdCategoryList in bindTags.
                        List<DrugThirdCategory> subMenu = categories.get(adapterPosition).getSub_menu();
                        if (subMenu != null && subMenu.size() > 0) {
                            DrugThirdCategory thirdCategory = subMenu.get(position);
                            if (thirdCategory != null) {
                                listener.onThirdCategoryClick(thirdCategory);
                            }
                        }
                    }
                }

                @Override
                public void onTagSelected(int position) {

                }

                @Override
                public void onTagLongClick(int position, Object tag) {

                }
            });

        }
    }

    /**
     * 二级和三级标签点击回调接口
     */
    public interface OnCategoryClickListener {

        /**
         * 二级标签点击
         */
        void onSecondCategoryClick(DrugSecondCategory secondCategory);

        /**
         * 三级目录的标签点击
         */
        void onThirdCategoryClick(DrugThirdCategory thirdCategory);
    }

}
