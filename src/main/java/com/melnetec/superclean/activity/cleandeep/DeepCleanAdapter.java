/*
 * Feeds an expandable list from two parallel lists: groupList holds the headers and childList
 * holds the files under the header at the same index. Tick state lives on the BigFileBean and
 * BN_RublishTitle objects. Every change goes through select(), which reports only real changes to
 * the listener, so a running size total stays correct. Group and child rows rebuild their tick
 * icons from that state on each notifyDataSetChanged.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.util.List;

/**
 * Groups of big files (zip, video, music); childList.get(i) holds the files of groupList.get(i).
 * Each tick reports the file's size and direction to the listener.
 */
public class DeepCleanAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<BN_RublishTitle> groupList;
    private List<List<BigFileBean>> childList;
    /**
     * Optional; while it is null, ticks change without being reported.
     */
    private OnSelectItemListener onSelectItemListener;

    public interface OnSelectItemListener {
        void onSelectItem(long size, boolean isSelected);
    }

    public DeepCleanAdapter(Context context, List<BN_RublishTitle> groupList, List<List<BigFileBean>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    /**
     * Neither setter notifies, so call notifyDataSetChanged afterwards. Both lists must keep the
     * same length, since rows index childList by group position.
     */
    public void setGroupList(List<BN_RublishTitle> groupList) {
        this.groupList = groupList;
    }

    public void setChildList(List<List<BigFileBean>> childList) {
        this.childList = childList;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    private void select(BigFileBean file, boolean selected) {
        // Does nothing when the state already matches, so ticking a whole group reports only the
        // files that actually change.
        if (file.isSelected() == selected) {
            return;
        }
        file.setSelected(selected);
        if (onSelectItemListener != null) {
            onSelectItemListener.onSelectItem(file.getFileSize(), selected);
        }
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds is false, so they need not survive changes to
        // the lists.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_rublish_list_title, parent, false);
        }
        BN_RublishTitle title = groupList.get(groupPosition);
        List<BigFileBean> files = childList.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(FileSizeUtils.formatSize(context, title.getTotalSize()));
        ((ImageView) convertView.findViewById(R.id.iv_arrow)).setImageResource(isExpanded ? R.drawable.icon_rublish_arrow_up : R.drawable.icon_rublish_arrow_down);
        // An empty group counts as not all selected; the loop ANDs the tick of every file.
        boolean allSelected = !files.isEmpty();
        for (BigFileBean file : files) {
            allSelected &= file.isSelected();
        }
        // Stored on the title so that the click handler below acts on the state shown when the row
        // was bound.
        title.setSelect(allSelected);
        ImageView ivSelect = convertView.findViewById(R.id.iv_select);
        ivSelect.setImageResource(allSelected ? R.drawable.icon_runlish_selected : R.drawable.icon_runlish_unselected);
        // If every file was ticked, this unticks them all; otherwise it ticks them all. With a 10
        // MB file ticked and a 20 MB file not, a click ticks both and the listener gets only (20
        // MB, true).
        ivSelect.setOnClickListener(v -> {
            for (BigFileBean file : files) {
                select(file, !title.isSelect());
            }
            // Redraws headers and rows so the group icon and every file icon follow the change.
            notifyDataSetChanged();
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_rublish_list_content, parent, false);
        }
        BigFileBean file = childList.get(groupPosition).get(childPosition);
        ((ImageView) convertView.findViewById(R.id.iv_res)).setImageResource(groupList.get(groupPosition).getTitleImageId());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(file.getFileName());
        ((TextView) convertView.findViewById(R.id.tv_subtitle)).setText(file.getFilePath());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(FileSizeUtils.formatSize(context, file.getFileSize()));
        ImageView ivSelect = convertView.findViewById(R.id.iv_select);
        ivSelect.setImageResource(file.isSelected() ? R.drawable.icon_runlish_selected : R.drawable.icon_runlish_unselected);
        ivSelect.setOnClickListener(v -> {
            // Toggling one file redraws everything, so the group header works out again whether
            // all its files are ticked.
            select(file, !file.isSelected());
            notifyDataSetChanged();
        });
        return convertView;
    }
}
