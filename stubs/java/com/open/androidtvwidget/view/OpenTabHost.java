/* Stand-in for the TV widget library's OpenTabHost: a row of title views made by a BaseTabTitleAdapter; a title
   that gains focus is the selected tab and is reported to the OnTabSelectListener. */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import com.open.androidtvwidget.adapter.BaseTabTitleAdapter;
import java.util.ArrayList;
import java.util.List;

public class OpenTabHost extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelect(OpenTabHost openTabHost, View titleWidget, int position);
    }

    private final List<View> titles = new ArrayList<>();
    private OnTabSelectListener listener;

    public OpenTabHost(Context context) {
        super(context);
    }

    public OpenTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseTabTitleAdapter adapter) {
        removeAllViews();
        titles.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = adapter.getView(i, null, this);
            title.setFocusable(true);
            addView(title);
            titles.add(title);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public List<View> getAllTitleView() {
        return new ArrayList<>(titles);
    }

    public View getTitleViewIndexAt(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    /** Same as getTitleViewIndexAt: the argument is the tab's index. */
    public View getTitleViewIdAt(int index) {
        return getTitleViewIndexAt(index);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int index = titles.indexOf(child);
        if (index >= 0 && listener != null) {
            listener.onTabSelect(this, child, index);
        }
    }
}
