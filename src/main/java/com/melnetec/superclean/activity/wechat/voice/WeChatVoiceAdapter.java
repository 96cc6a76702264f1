/*
 * Binds each AudioFileBean to a row that shows its name, date and formatted size, plus a checkbox
 * whose state is stored on the bean itself. A tap on a row's box writes the new state into that
 * bean and reports it to one optional OnCheckBoxChangeListener; the activity uses that report to
 * clear its select-all box. The list passed to the constructor is the one getItems returns.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.utils.DateFormatUtils;
import com.melnetec.superclean.utils.FileSizeUtils;

import java.io.File;
import java.util.List;

public class WeChatVoiceAdapter extends BaseRecyAdapter<AudioFileBean> {

    /**
     * Holds the list given to the constructor; getItems returns it unchanged.
     */
    private List<AudioFileBean> fileList;
    private Context context;
    private OnCheckBoxChangeListener onCheckBoxChangeListener;

    public WeChatVoiceAdapter(Context context, List<AudioFileBean> items) {
        super(context, items);
        this.context = context;
        this.fileList = items;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AudioFileBean item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        File file = new File(item.getPath());
        // The date comes from getCreateTime, which the scan fills with the file's last-modified
        // time.
        holder.setText(R.id.tv_date, DateFormatUtils.format(item.getCreateTime(), DateFormatUtils.DATE_PATTERN));
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(context, item.getSize()));
        // The old listener is detached and the checked state set before the new listener is
        // attached. Otherwise a recycled view's old listener would fire and write this state onto
        // another row's item.
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
        checkBox.setOnCheckedChangeListener(null);
        holder.setChecked(R.id.check_box, item.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setCheck(b);
                // Reached only by changes made while the listener is attached. Bind-time
                // setChecked runs with it detached, so binding never reports a change.
                if (onCheckBoxChangeListener != null) {
                    onCheckBoxChangeListener.onCheckChanged(b);
                }
            }
        });
    }

    @Override
    protected int getItemLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_wechat_voice_clean_list;
    }

    /**
     * Only one listener is held: a second call replaces the first, and null turns reporting off.
     */
    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener onCheckBoxChangeListener) {
        this.onCheckBoxChangeListener = onCheckBoxChangeListener;
    }

    public List<AudioFileBean> getItems() {
        return fileList;
    }

    /**
     * isCheck is the row's new state, passed after the bean has already been updated.
     */
    public interface OnCheckBoxChangeListener {
        void onCheckChanged(boolean isCheck);
    }

}
