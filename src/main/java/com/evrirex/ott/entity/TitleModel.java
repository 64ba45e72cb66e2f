/*
 * Builds a new mutable list of four Title entries on each call, numbered 0 to 3 in the order they
 * are added.
 */
package com.evrirex.ott.entity;

import java.util.ArrayList;
import java.util.List;

public class TitleModel {

    public static List<Title> getTitleList() {
        List<Title> titles = new ArrayList<>();
        titles.add(new Title(0, "我的"));
        titles.add(new Title(1, "推荐"));
        titles.add(new Title(2, "同步课堂"));
        titles.add(new Title(3, "卡通课程"));
        return titles;
    }
}
