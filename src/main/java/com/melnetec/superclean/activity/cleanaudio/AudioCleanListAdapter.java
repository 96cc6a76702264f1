/*
 * Binds each AudioFileBean to a row showing its name, formatted date, formatted size and a
 * checkbox. A checkbox change is written back into the bean before the activity is told through
 * CheckBoxChangeListener. The activity passes in its own list and reads the ticked flags from the
 * beans, so those flags are the state the two share.
 */
package com.melnetec.superclean.activity.cleanaudio;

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

import java.util.List;

public class AudioCleanListAdapter extends BaseRecyAdapter<AudioFileBean> {

    private List<AudioFileBean> items;
    private Context context;
    private CheckBoxChangeListener listener;

    public AudioCleanListAdapter(Context context, List<AudioFileBean> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    protected int getItemLayoutId(ViewGroup viewGroup, int i) {
        return R.layout.item_audio_clean_list;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AudioFileBean item, int i) {
        baseViewHolder.setText(R.id.tv_name, item.getName());
        baseViewHolder.setText(R.id.tv_date, DateFormatUtils.format(item.getCreateTime(), DateFormatUtils.DATE_PATTERN));
        baseViewHolder.setText(R.id.tv_size, FileSizeUtils.formatSize(context, item.getSize()));

        CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.check_box);
        // A recycled row still carries the listener bound to its previous item. Setting the state
        // with that listener attached would write the flag into the old item and call back to the
        // activity, so the listener is cleared first and attached again after.
        checkBox.setOnCheckedChangeListener(null);
        baseViewHolder.setChecked(R.id.check_box, item.isCheck());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);

                // 当CheckBox状态改变时，回调接口方法
                if (listener != null) {
                    listener.onItemChecked(isChecked);
                }
            }
        });
    }

    public void setOnCheckBoxChangeListener(CheckBoxChangeListener listener) {
        this.listener = listener;
    }

    public List<AudioFileBean> getItems() {
        return items;
    }

    public interface CheckBoxChangeListener {
        void onItemChecked(boolean isChecked);
    }
}
