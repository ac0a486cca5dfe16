/*
 * Stand-in for the Wear OS support library's WearableListView, which no registry serves. The
 * project only uses its ViewHolder, as the base of the holders its RecyclerView adapters create.
 */
package android.support.wearable.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WearableListView {

    /** A plain RecyclerView holder for one row view. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
