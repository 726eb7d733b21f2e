/*
 * Stand-in for com.bigkoo:alertview's click listener (not served by any registry reachable here).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object o, int position);
}
