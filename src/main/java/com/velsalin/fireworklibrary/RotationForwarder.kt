/*
 * Forwards each player rotation angle to the now-playing model's emitter, when one exists.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworkplayer.FireworkPlayer

class RotationForwarder : FireworkPlayer.RotationListener {
    override fun rotated(angle: Int) {
        FwSDK.nowPlayingDataModel.rotationAngleEmitter?.onNext(angle)
    }
}
