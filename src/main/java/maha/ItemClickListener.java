package maha;

import android.view.View;

/**
 * Callback fired when a list row's body layout is ready, with its adapter position.
 */
public interface ItemClickListener {
    public void onViewReady(View bodyLayout,int position);
}
