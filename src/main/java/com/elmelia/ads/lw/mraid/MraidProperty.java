package com.elmelia.ads.lw.mraid;

/**
 * One MRAID property as the fragment of a JavaScript object literal that a change event carries.
 */
abstract class MraidProperty {
    public abstract String toScript();
}
