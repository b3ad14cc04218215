/*
 * The package and platform tokens that appear in AWSConstants.CONFIG_PATH.
 */
package com.fennerix.lib.constants;

public interface NetworkConstants {
    String PACKAGE = "@@package@@";
    String PLATFORM = "@@platform@@";
}
