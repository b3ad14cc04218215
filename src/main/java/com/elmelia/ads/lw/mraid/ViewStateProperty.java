/*
 * Renders a view state as a quoted, lowercased state script fragment.
 */
package com.elmelia.ads.lw.mraid;

class ViewStateProperty extends MraidProperty {
    private final LVDOMraidView.ViewState state;

    ViewStateProperty(LVDOMraidView.ViewState state) {
        this.state = state;
    }

    static public ViewStateProperty of(LVDOMraidView.ViewState s) {
        return new ViewStateProperty(s);
    }

    @Override
    public String toScript() {
        // A null state passed to of() fails here with NullPointerException.
        return "state: '"+state.toString().toLowerCase()+"'";
    }
}
