package com.wu.uic.elements.html;

import android.view.View;

/*
 * HTML abstraction for Group element
 * Does not correspond directly to android view but to grouped views
 */
public class Group extends BaseContainer {

    public Group() {
        super("group");
    }

    @Override
    public View getView(Renderer renderer, View parent) {
        return null;
    }

    @Override
    public void resetStyle() {
        background = null;
        padding = null;
        border = null;
        margin = null;
    }
}
