/*
 * Row click listener that can be set on rows without changing how they behave; the adapter
 * argument is not kept.
 */
package com.example.magictools.main_listview_adapter;

import android.view.View;

/**
 * Click listener of a main list row. The adapter defines no row action, so a click does nothing.
 */
public class ItemClickListener implements View.OnClickListener {
    public ItemClickListener(MainListviewAdapter adapter) {
    }

    @Override
    public void onClick(View view) {
    }
}
