/*
 * Feeds an expandable list of patient groups. Each group row shows the group's name, its patient
 * count and an up or down arrow, and each child row shows a patient's name, gender label, age and
 * avatar. setData swaps in a group list plus a map from each group to its patients and asks the
 * list to redraw; the list then calls the count, get and view methods against those two
 * structures. Group and child rows keep their subviews in a holder stored as the row's tag, so a
 * recycled row skips the findViewById lookups. Until setData runs, only getGroupCount copes with
 * the missing data.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;
import java.util.Map;

public class PatientGroupAdapter extends BaseExpandableListAdapter{

    /**
     * List order fixes group positions. childrenMap is looked up with these same group objects as
     * keys, so each group needs a map entry for the child methods to work.
     */
    private List<HomePatientGroup> groups;
    private Map<HomePatientGroup,List<HomePatient>> childrenMap;
    private LayoutInflater inflater;
    private Context context;
    private Resources resources;

    public PatientGroupAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    /**
     * Both references are stored as given, with no copy, and a single notify covers the change to
     * groups and children together.
     */
    public void setData(List<HomePatientGroup> groups, Map<HomePatientGroup,List<HomePatient>> childrenMap){
        this.childrenMap = childrenMap;
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires a map entry for the group. Without one, get returns null and size() throws
        // NullPointerException.
        return childrenMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenMap.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so child ids repeat across groups; for example, the first child of
     * every group has id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class GroupViewHolder{
        TextView nameView;
        TextView countView;
        ImageView arrowView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // Inflates and caches the subviews only for a new row. A recycled row gets its holder back
        // from the tag and is then fully rebound below.
        if(groupView == null){
            groupViewHolder = new GroupViewHolder();
            groupView = inflater.inflate(R.layout.row_home_patient_expandable_group,null);
            groupViewHolder.nameView = (TextView) groupView.findViewById(R.id.tv_name);
            groupViewHolder.countView = (TextView) groupView.findViewById(R.id.tv_count);
            groupViewHolder.arrowView = (ImageView) groupView.findViewById(R.id.btn_open_or_close);
            groupView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) groupView.getTag();
        }
        HomePatientGroup group = groups.get(groupPosition);
        groupViewHolder.nameView.setText(group.getName());
        // A group with no entry in the map shows a count of "0" rather than failing.
        if(childrenMap.containsKey(group)) {
            groupViewHolder.countView.setText(String.valueOf(childrenMap.get(group).size()));
        }else{
            groupViewHolder.countView.setText("0");
        }
        // The arrow is reset on every bind because a recycled row may still show the other state.
        if(isExpanded){
            groupViewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_tv_filter_arrow_up));
        }else{
            groupViewHolder.arrowView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_tv_filter_arrow_down));
        }
        return groupView;
    }

    private class ChildViewHolder{
        TextView nameView,genderView,ageView;
        ImageView avatarView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if(convertView == null){
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.row_home_patient_info,null);
            childViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            childViewHolder.genderView = (TextView) convertView.findViewById(R.id.tv_gender);
            childViewHolder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
            childViewHolder.avatarView = (ImageView) convertView.findViewById(R.id.img_avatar);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // An out-of-range position returns the row unbound, so a recycled row keeps whatever it
        // last displayed.
        if (groupPosition < 0 || groupPosition >= groups.size()){
            return convertView;
        }
        // This check still assumes the group has a map entry; it only guards childPosition against
        // that group's list size.
        if (childPosition < 0 || childPosition >= childrenMap.get(groups.get(groupPosition)).size()){
            return convertView;
        }
        HomePatient patient = childrenMap.get(groups.get(groupPosition)).get(childPosition);

        childViewHolder.nameView.setText(patient.getName());
        // A true gender value selects the gender_man string, and false selects gender_woman.
        childViewHolder.genderView.setText(patient.getGender() ? resources.getString(R.string.gender_man) :
                resources.getString(R.string.gender_woman));
        // The default patient avatar resource is passed for both drawable arguments.
        ImageLoader.getInstance().displayRange(context,childViewHolder.avatarView,
                patient.getAvatar(), R.drawable.icon_patient_default_avatar,
                R.drawable.icon_patient_default_avatar);
        String age = DateUtils.getAge(patient.getBirthday());
        childViewHolder.ageView.setText(age);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
