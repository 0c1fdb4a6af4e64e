/*
 * Caches the key and value TextViews of one disclaimer row.
 */
package com.instabug.bug.view.disclaimer;

import android.widget.TextView;

class ViewHolder {
    TextView keyView;
    TextView valueView;
}
