/*
 * Feeds an ExpandableListView of cleanable items. Each group is a category with a title, a total
 * size and a select toggle, and children are items with an icon, a name, a type or hint text, a
 * size and their own toggle. Selection is stored in the model objects: toggling a child recomputes
 * its group's all-selected flag, and toggling a group copies its new state to every child. Both
 * paths then redraw the list and post an ET_Clean select-size refresh on the default EventBus. The
 * large-file group routes selection through dialogs, and the memory group hides sizes.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.library_imageloader.ImageLoader;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.manager.FileIconProvider;
import com.melnetec.superclean.utils.DialogHelper;
import com.melnetec.superclean.utils.FileSizeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class RubbishListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<BN_RublishTitle> groupData;
    /**
     * Parallel to groupData, so childData.get(i) holds the children of group i; both lists need
     * the same order and length.
     */
    private List<List<BN_AppInfo>> childData;

    public RubbishListAdapter(Context context, List<BN_RublishTitle> groupData, List<List<BN_AppInfo>> childData) {
        super();
        this.context = context;
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * Uses an icon from FileIconProvider when it supplies one, and otherwise hands the path to the
     * image loader to fill the view.
     */
    private void loadIcon(ImageView img, String path) {
        Drawable drawable = FileIconProvider.instance.getFileIcon(path);
        if (drawable == null) {
            ImageLoader.loadImage(context, path, img);
        } else {
            img.setImageDrawable(drawable);
        }
    }

    /**
     * Maps the file extension to a type label; the match ignores case, so ".JPG" is a picture.
     */
    private void setTypeText(TextView subtitleTv, String path) {
        // Null and empty paths are handled before lowercasing, which would fail on null.
        if (path == null || path.isEmpty()) {
            subtitleTv.setText("未知");
            return;
        }
        // Locale.ROOT keeps case folding independent of the device language. For example,
        // "/a/B.PNG" becomes "/a/b.png" and lands in the picture branch.
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".mp4")) {
            subtitleTv.setText("视频");
            return;
        } else if (path.endsWith(".mp3")) {
            subtitleTv.setText("音乐");
            return;
        } else if (path.endsWith(".zip")) {
            subtitleTv.setText("压缩包");
            return;
        } else if (path.endsWith(".jpg")
                || path.endsWith(".jpeg")
                || path.endsWith(".bmp")
                || path.endsWith(".png")) {
            subtitleTv.setText("图片");
            return;
        } else if (path.endsWith(".pdf")
                || path.endsWith(".ppt")
                || path.endsWith(".doc")
                || path.endsWith(".xlsx")) {
            subtitleTv.setText("文档");
            return;
        }
        // Any extension not listed falls through to this label; for example, ".docx" does not end
        // with ".doc" and so shows as unknown.
        subtitleTv.setText("未知");
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        // When there are no child lists at all, the method returns null instead of indexing.
        if (childData == null || childData.size() == 0) {
            return null;
        }
        return childData.get(groupPos).get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // The id is simply the child's index within its group.
        return childPos;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Rows are inflated once and their five views are cached in a ChildViewHolder tag, so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expend_rublish_list_content, null);
            holder.titleTv = convertView.findViewById(R.id.tv_title);
            holder.subtitleTv = convertView.findViewById(R.id.tv_subtitle);
            holder.iconIv = convertView.findViewById(R.id.iv_res);
            holder.sizeTv = convertView.findViewById(R.id.tv_size);
            holder.selectIv = convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        //绑定数据
        BN_RublishTitle groupData = this.groupData.get(groupPosition);
        BN_AppInfo childData = this.childData.get(groupPosition).get(childPosition);
        // Rows in the large-file group get a file icon and a type label derived from the path,
        // while other groups use the item's own drawable and a fixed cleanup hint.
        if ("大文件（>5M）".equals(groupData.getTitle())) {
            loadIcon(holder.iconIv, childData.getPath());
            setTypeText(holder.subtitleTv, childData.getPath());
        } else {
            holder.iconIv.setImageDrawable(childData.getIcon());
            holder.subtitleTv.setText("建议清理");
        }
        holder.titleTv.setText(childData.getAppName());
        long cacheSize = childData.cacheSize;
        // Rows in the memory group hide their size with INVISIBLE, keeping the column's space;
        // elsewhere every space is stripped from the formatted size.
        if ("内存加速".equals(groupData.getTitle())) {
            holder.sizeTv.setVisibility(View.INVISIBLE);
        } else {
            holder.sizeTv.setVisibility(View.VISIBLE);
            holder.sizeTv.setText(FileSizeUtils.formatSize(context, cacheSize).replace(" ", ""));
        }
        boolean isSelect = childData.isSelected();
        if (isSelect) {
            holder.selectIv.setImageResource(R.drawable.icon_runlish_selected);
        } else {
            holder.selectIv.setImageResource(R.drawable.icon_runlish_unselected);
        }
        // A new listener is set on each bind so it captures this row's item and group index; a
        // recycled view's old listener would otherwise act on a different item.
        holder.selectIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选中大文件前先弹窗确认
                if (!childData.isSelected() && "大文件（>5M）".equals(groupData.getTitle())) {
                    // Deselecting, and any item outside the large-file group, toggle immediately
                    // in the else branch. Here the toggle runs only from the dialog's confirm
                    // callback.
                    DialogHelper.instance.showDelFileDialog(context, childData.getPath(), FileSizeUtils.formatShortFileSize(context, childData.cacheSize), ()->{
                        toggleSelect();
                        return null;
                    });
                } else {
                    toggleSelect();
                }
            }

            // Flips this item, then marks the group selected only if every child in it is
            // selected. For example, checking the last unchecked of three children marks the
            // group, while any unchecked child clears the mark. The list is then redrawn and
            // listeners are told to recompute the selected size.
            private void toggleSelect() {
                childData.setSelected(!childData.isSelected());
                boolean allSelected = true;
                // The field has to be qualified here because the local childData variable shadows
                // it.
                for (BN_AppInfo info: RubbishListAdapter.this.childData.get(groupPosition)) {
                    if (!info.isSelected()) {
                        allSelected = false;
                        break;
                    }
                }
                RubbishListAdapter.this.groupData.get(groupPosition).setSelect(allSelected);
                RubbishListAdapter.this.notifyDataSetChanged();
                EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE));
            }
        });
        return convertView;
    }

    class ChildViewHolder {
        public TextView titleTv;
        public TextView subtitleTv;
        public ImageView iconIv;
        public TextView sizeTv;
        public ImageView selectIv;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        // Returns 0 instead of indexing when no child lists exist, so the groups can still be
        // shown without children.
        if (childData == null || childData.size() == 0) {
            return 0;
        }
        return childData.get(groupPos).size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return groupData.get(groupPos);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expend_rublish_list_title, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.sizeTv = (TextView) convertView.findViewById(R.id.tv_size);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow reflects the expanded state passed in by the list for this bind.
        if (isExpanded) {
            holder.arrowIv.setImageResource(R.drawable.icon_rublish_arrow_up);
        } else {
            holder.arrowIv.setImageResource(R.drawable.icon_rublish_arrow_down);
        }
        BN_RublishTitle groupData = this.groupData.get(groupPosition);
        holder.titleTv.setText(groupData.getTitle());
        // The memory group hides its total with INVISIBLE, and other groups show the total with
        // its spaces removed.
        if ("内存加速".equals(groupData.getTitle())) {
            holder.sizeTv.setVisibility(View.INVISIBLE);
        } else {
            holder.sizeTv.setVisibility(View.VISIBLE);
            holder.sizeTv.setText(FileSizeUtils.formatSize(context, groupData.getTotalSize()).replace(" ", ""));
        }
        if (groupData.isSelect()) {
            holder.selectIv.setImageResource(R.drawable.icon_runlish_selected);
        } else {
            holder.selectIv.setImageResource(R.drawable.icon_runlish_unselected);
        }
        holder.selectIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is read once so the group and all its children receive the same new
                // value. Selecting the whole large-file group only shows a tips dialog, which
                // leaves selection to each child, but deselecting it works like any other group.
                boolean isSelect = groupData.isSelect();
                if (!isSelect && "大文件（>5M）".equals(groupData.getTitle())) {
                    DialogHelper.instance.showBigFileTipsDialog(context);
                } else {
                    groupData.setSelect(!isSelect);
                    for (BN_AppInfo info: childData.get(groupPosition)) {
                        info.setSelected(!isSelect);
                    }
                    RubbishListAdapter.this.notifyDataSetChanged();
                    EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE));
                }
            }
        });
        return convertView;
    }
    class GroupViewHolder {
        public TextView titleTv;
        public ImageView arrowIv;
        public TextView sizeTv;
        public ImageView selectIv;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items; selection happens only through the select
        // icon's click listener.
        return false;
    }

    public List<BN_RublishTitle> getGroupData() {
        return groupData;
    }

    /**
     * These setters only replace the reference, so the list redraws only after
     * notifyDataSetChanged. The two lists also need to stay index-aligned.
     */
    public void setGroupData(List<BN_RublishTitle> groupData) {
        this.groupData = groupData;
    }

    public List<List<BN_AppInfo>> getChildData() {
        return childData;
    }

    public void setChildData(List<List<BN_AppInfo>> childData) {
        this.childData = childData;
    }
}
