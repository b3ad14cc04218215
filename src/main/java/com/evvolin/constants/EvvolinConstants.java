/*
 * Mutable static state shared across the SDK: two string-keyed channel maps, a config-read flag, a
 * player-release flag, and fixed strings for the notification channel id, intent actions and the
 * config address.
 */
package com.evvolin.constants;

import com.evvolin.model.ChannelModel;
import com.evvolin.model.ConfigModel;

import java.util.HashMap;
import java.util.Map;

public class EvvolinConstants {

    /**
     * EvvolinAnalytics.getTracker looks up a channel id here to get its analytics id.
     */
    public static Map<String, ChannelModel> newChannelMap = new HashMap<>();

    public static Map<String , ConfigModel> channelMap = new HashMap<>();
    public static boolean isConfigReadingCompleted = false;
    public static String CHANNEL_ID_EVVOLIN = "com.evvolin.notification.channel";
    public static String PLAY_ACTION = "play_action";
    public static String REMOVE_ACTION = "remove_action";
    public static Boolean isPlayerReleased = false;

    public static String CONFIG_URL  = "https://config.streamly.example/prod/channel/livemidroll_sdk.json";
}
