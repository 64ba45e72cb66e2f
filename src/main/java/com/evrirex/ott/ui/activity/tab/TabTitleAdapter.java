/*
 * Supplies the main screen's tab title views from two parallel arrays, TITLES and IDS, cut to six
 * or seven entries by the constructor's argument.
 */
package com.evrirex.ott.ui.activity.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.adapter.BaseTabTitleAdapter;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.evrirex.ott.plugin.dangbei.R;

/**
 * The main screen's tab titles, in the order of its pages: six subjects, and 精品动画 as the seventh when the
 * channel's qiyiguo state is "1". Title i has the id title_bar(i+1).
 */
public class TabTitleAdapter extends BaseTabTitleAdapter {

    /**
     * Index i of TITLES goes with index i of IDS; both arrays must keep the same length and order,
     * and count never exceeds that length.
     */
    private static final String[] TITLES = {"推荐", "数学", "英语", "语文", "科学探索", "免费专区", "精品动画"};
    private static final int[] IDS = {R.id.title_bar1, R.id.title_bar2, R.id.title_bar3, R.id.title_bar4,
            R.id.title_bar5, R.id.title_bar6, R.id.title_bar7};

    private final int count;

    public TabTitleAdapter(String qiyiguoState) {
        // Only the exact string "1" shows the seventh tab; null, "0" or " 1" give six. Calling
        // equals on the literal avoids a null check.
        count = "1".equals(qiyiguoState) ? 7 : 6;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh title view; position must be
        // below getCount() or the array lookups throw.
        TextViewWithTTF title = (TextViewWithTTF) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_view_title, parent, false);
        title.setId(IDS[position]);
        title.setText(TITLES[position]);
        return title;
    }
}
