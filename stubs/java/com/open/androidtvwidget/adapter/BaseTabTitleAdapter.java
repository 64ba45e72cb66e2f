/* Stand-in for the TV widget library's BaseTabTitleAdapter: makes the title views an OpenTabHost shows, one per tab. */
package com.open.androidtvwidget.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabTitleAdapter {

    /** Number of tabs. */
    public abstract int getCount();

    /** The title view of tab {@code position}; {@code parent} is the OpenTabHost, convertView is always null. */
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
