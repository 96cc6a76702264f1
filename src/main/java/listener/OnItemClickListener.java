/*
 * Called with the clicked view and the position of its item.
 */
package listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
