/*
 * Renders a stored placement type as a placementType script fragment.
 */
package com.elmelia.ads.lw.mraid;

class PlacementTypeProperty extends MraidProperty {
    private final LVDOMraidView.PlacementType placementType;

    PlacementTypeProperty(LVDOMraidView.PlacementType t) {
        placementType = t;
    }

    static public PlacementTypeProperty of(LVDOMraidView.PlacementType t) {
        return new PlacementTypeProperty(t);
    }

    @Override
    public String toScript() {
        // Lowercases the enum's toString() and wraps it in single quotes.
        return "placementType: '"+placementType.toString().toLowerCase()+"'";
    }
}
