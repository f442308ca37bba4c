package com.dalvodex.fdsg.adapter;

import android.content.Context;

import java.util.List;

/**
 * Shows the menu entries one per row, as the dialog options are shown, and reports the tapped row
 * by position, which the menu screen matches against its MENU_ITEM_* constants.
 */
public class MenuAdapter extends CommonDialogAdapter {

    public MenuAdapter(Context context, List<String> menus) {
        super(context, menus);
    }
}
