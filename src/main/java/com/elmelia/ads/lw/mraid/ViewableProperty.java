/*
 * Renders a boolean as an unquoted viewable script fragment, such as viewable: true.
 */
package com.elmelia.ads.lw.mraid;

class ViewableProperty extends MraidProperty {
    private final boolean viewable;

    ViewableProperty(boolean v) {
        viewable = v;
    }

    static public ViewableProperty of(boolean v) {
        return new ViewableProperty(v);
    }

    @Override
    public String toScript() {
        // Writes the bare literal true or false, never quoted.
        return "viewable: "+(viewable?"true":"false");
    }
}
