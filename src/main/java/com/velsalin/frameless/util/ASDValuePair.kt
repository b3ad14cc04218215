/*
 * A mutable holder for one angle in radians and one scale factor.
 */
package com.velsalin.frameless.util

class ASDValuePair(public var rad: Double, public var scale: Double) {
}
