package com.quanefen.sight.view;

import android.view.View;

/**
 * Shows the overlay while the search text has the focus and hides it again when the focus leaves.
 */
final class SearchOverlayFocusListener implements View.OnFocusChangeListener {

    private final View searchOverlay;

    SearchOverlayFocusListener(View searchOverlay) {
        this.searchOverlay = searchOverlay;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        searchOverlay.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
