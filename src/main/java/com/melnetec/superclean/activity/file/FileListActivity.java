/*
 * Lists the files recorded for one extension in FileTypeRepository, lets the user tick them and
 * deletes the ticked ones. Ticks live in the checked set, and that set drives the row icons, the
 * select-all box and the size on the delete button through updateDeleteText. Deleting first sums
 * the ticked sizes, then removes each file through FileDeleteUtils. It then finishes with
 * RESULT_OK and that total under EXTRA_DELETE_FILE_SIZE, so a caller that launched through start
 * receives it for REQUEST_CODE_123.
 */
package com.melnetec.superclean.activity.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.AppConstants;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.FileType;
import com.melnetec.superclean.manager.FileIconProvider;
import com.melnetec.superclean.utils.FileDeleteUtils;
import com.melnetec.superclean.utils.FileSizeUtils;
import com.melnetec.superclean.utils.FileTypeRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The files of one document category; deletes the ticked ones and returns the freed bytes as
 * EXTRA_DELETE_FILE_SIZE for request 123.
 */
public class FileListActivity extends AC_Base {
    /**
     * Rows in repository order; if several file types carry the same extension, their items are
     * appended one after another.
     */
    private final List<FileItem> items = new ArrayList<>();
    /**
     * Ticked rows, a subset of items; the select-all box empties it and refills it as a whole.
     */
    private final Set<FileItem> checked = new HashSet<>();
    private CheckBox checkBox;
    private TextView tvDelete;

    /**
     * Launches for a result so the caller can read the freed byte count; leaving through the back
     * arrow sets no result, so the caller then sees RESULT_CANCELED.
     */
    public static void start(Activity activity, String fileExt) {
        Intent intent = new Intent(activity, FileListActivity.class);
        intent.putExtra("fileExt", fileExt);
        activity.startActivityForResult(intent, AppConstants.REQUEST_CODE_123);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        // With no extra, fileExt is null and String.equals(null) is false, so no type matches and
        // the list stays empty.
        String fileExt = getIntent().getStringExtra("fileExt");
        for (FileType fileType : FileTypeRepository.getInstance().getFileTypes()) {
            if (fileType.mFileExt.equals(fileExt) && fileType.mFileItems != null) {
                items.addAll(fileType.mFileItems);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        checkBox = findViewById(R.id.check_box);
        tvDelete = findViewById(R.id.tv_delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.expend_rublish_list_content, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                FileItem item = items.get(position);
                // mFileSize is held as text and must parse as a whole number of bytes, or
                // Long.parseLong throws while the row binds; the tick icon follows membership in
                // checked.
                View view = holder.itemView;
                ((ImageView) view.findViewById(R.id.iv_res)).setImageDrawable(FileIconProvider.instance.getFileIcon(item.mFilePath));
                ((TextView) view.findViewById(R.id.tv_title)).setText(item.mFileName);
                ((TextView) view.findViewById(R.id.tv_subtitle)).setText(item.mFilePath);
                ((TextView) view.findViewById(R.id.tv_size)).setText(FileSizeUtils.formatSize(view.getContext(), Long.parseLong(item.mFileSize)));
                ((ImageView) view.findViewById(R.id.iv_select)).setImageResource(checked.contains(item) ? R.drawable.icon_runlish_selected : R.drawable.icon_runlish_unselected);
                // Tapping toggles the tick: remove returns false when the item was not ticked, and
                // the item is then added. The select-all box is re-derived from the counts, e.g.
                // ticking the last of 3 rows makes 3 == 3 and checks it.
                view.setOnClickListener(v -> {
                    if (!checked.remove(item)) {
                        checked.add(item);
                    }
                    checkBox.setChecked(checked.size() == items.size());
                    // The position is read at tap time rather than taken from the bind call,
                    // because the bound value can be stale; rebinding redraws the tick icon.
                    notifyItemChanged(holder.getAdapterPosition());
                    updateDeleteText();
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // The click has already toggled the box, so its new state decides whether every row is
        // ticked or none.
        checkBox.setOnClickListener(v -> {
            checked.clear();
            if (checkBox.isChecked()) {
                checked.addAll(items);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            updateDeleteText();
        });
        tvDelete.setOnClickListener(v -> deleteChecked());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    /**
     * Adds the recorded sizes of the ticked files, e.g. 1024 and 2048 give 3072; it reads the
     * stored strings, not the files on disk.
     */
    private long checkedSize() {
        long size = 0;
        for (FileItem item : checked) {
            size += Long.parseLong(item.mFileSize);
        }
        return size;
    }

    private void updateDeleteText() {
        long size = checkedSize();
        // A zero total shows the bare delete label; any other total appends the formatted size.
        tvDelete.setText(size == 0 ? "删除" : "删除" + FileSizeUtils.formatSize(this, size));
    }

    private void deleteChecked() {
        // With nothing ticked the tap does nothing and the page stays open.
        if (checked.isEmpty()) {
            return;
        }
        // The total is summed from the recorded sizes before any deletion runs, and this sum is
        // what the caller receives.
        long size = checkedSize();
        for (FileItem item : checked) {
            FileDeleteUtils.deleteFile(this, item.mFileId, item.mFilePath);
        }
        Intent data = new Intent();
        data.putExtra("EXTRA_DELETE_FILE_SIZE", size);
        setResult(RESULT_OK, data);
        finish();
    }
}
