/*
 * Turns casting commands into JavaScript that runs through PlayerBridge, each prefixed with
 * playerInstance.plugins.casting. Player states are sent as their lower-cased enum name.
 */
package com.longtailvideo.jwplayer.cast;

import com.jwplayer.pub.api.PlayerState;
import com.longtailvideo.jwplayer.core.PlayerBridge;

public final class JavaScriptBridge {
    private final PlayerBridge playerBridge;

    public JavaScriptBridge(PlayerBridge playerBridge) {
        this.playerBridge = playerBridge;
    }

    public final void sendPlayerState(PlayerState newState) {
        String name = newState.name();
        StringBuilder sb = new StringBuilder();
        sb.append("setState('");
        // PlayerState.PAUSED becomes playerInstance.plugins.casting.setState('paused');.
        sb.append(name.toLowerCase());
        sb.append("');");
        evaluate(sb.toString());
    }

    final void evaluate(String expression) {
        StringBuilder sb = new StringBuilder("playerInstance.plugins.casting.");
        sb.append(expression);
        this.playerBridge.executeJavascript(sb.toString());
    }
}
