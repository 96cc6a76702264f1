/*
 * Binds one row per BigFileBean in the list the activity passes in. Each bind shows the file's
 * name, its modification date read from disk, its size and an icon chosen by file type. It also
 * wires the row's checkbox to write straight into the item's selected flag and report the change
 * through the optional CheckBoxChangeListener.
 */
package com.melnetec.superclean.activity.wechat.file;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.utils.FileTypeUtils;
import com.melnetec.superclean.utils.DateFormatUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.io.File;
import java.util.List;

public class WeChatFileAdapter extends BaseRecyAdapter<BigFileBean> {

    private Context context;
    private List<BigFileBean> files;

    /**
     * Optional: while it is null, a checkbox change only updates the item.
     */
    private CheckBoxChangeListener checkBoxListener;

    //定义回调接口
    public interface CheckBoxChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    public void setOnCheckBoxChangeListener(CheckBoxChangeListener listener) {
        this.checkBoxListener = listener;
    }

    public WeChatFileAdapter(Context mContext, List<BigFileBean> list) {
        super(mContext, list);
        this.context = mContext;
        this.files = list;
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
        // Every row uses this layout, which must contain the ids used in convert.
        return R.layout.item_wechat_voice_clean_list;
    }

    public List<BigFileBean> getFiles() {
        return files;
    }

    @Override
    protected void convert(BaseViewHolder holder, BigFileBean item, int position) {
        String fileName = item.getFileName();
        holder.setText(R.id.tv_name, fileName);
        // The disk is read on every bind, and lastModified gives 0 for a file that no longer
        // exists.
        long date = new File(item.getFilePath()).lastModified();
        holder.setText(R.id.tv_date, DateFormatUtils.format(date, DateFormatUtils.DATE_PATTERN));
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(context, item.getFileSize()));
        // A recycled holder's old listener is detached first, so it can't write this state into
        // the item it was last bound to; the listener below is attached afterwards.
        ((CheckBox) holder.getView(R.id.check_box)).setOnCheckedChangeListener(null);
        holder.setChecked(R.id.check_box, item.isSelected());
        // The archive test runs first, then case-sensitive extension checks on the name, so
        // "REPORT.PDF" falls through to the default icon.
        if (FileTypeUtils.isArchive(item.getFilePath())) {
            holder.setImageResource(R.id.iv_image, R.drawable.icon_file_zip_rar);
        } else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
            holder.setImageResource(R.id.iv_image, R.drawable.icon_file_excel);
        } else if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            holder.setImageResource(R.id.iv_image, R.drawable.icon_file_word);
        } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
            holder.setImageResource(R.id.iv_image, R.drawable.icon_file_ppt);
        } else if (fileName.endsWith(".pdf")){
            holder.setImageResource(R.id.iv_image, R.drawable.icon_file_pdf);
        } else {
            holder.setImageResource(R.id.iv_image, R.drawable.icon_file_android);
        }

        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
        // A fresh listener per bind captures this row's item, so a recycled view always writes to
        // the bean it currently shows.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing to the shared bean is what lets select-all and delete in the activity
                // see the tick.
                item.setSelected(isChecked);
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckChanged(isChecked);
                }
            }
        });
    }
}
