package maha;

import android.view.View;

/**
 * Callback fired when a list row is clicked, with the row view and its adapter position.
 */
public interface ItemClickListener {
    public void onItemClick(View bodyLayout,int position);
}
