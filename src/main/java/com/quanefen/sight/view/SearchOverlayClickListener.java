package com.quanefen.sight.view;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * A tap on the overlay shown behind an active search box ends the search input by taking the
 * focus away from the search view.
 */
final class SearchOverlayClickListener implements View.OnClickListener {

    private final SearchView searchView;

    SearchOverlayClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.clearFocus();
    }
}
