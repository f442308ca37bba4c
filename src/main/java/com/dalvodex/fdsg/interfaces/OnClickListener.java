/*
 * Callback that receives the adapter position of a tapped row.
 */
package com.dalvodex.fdsg.interfaces;

public interface OnClickListener {
    void onClick(int position);
}
