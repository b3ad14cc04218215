// Stand-in for Amazon SNS, the push service the app's awsPush.push.PushManager registers the
// device's push token with and subscribes to topics on. SNS can't be reached here: this keeps
// the platform endpoints (one per application and token) and the topic subscriptions in memory,
// for the process's lifetime, and refuses what SNS refuses (an unknown endpoint or subscription,
// an empty topic).
package standin.push;

import java.util.HashMap;
import java.util.Map;

public final class PushService {

    private static final Map<String, Boolean> endpointsEnabled = new HashMap<>();
    private static final Map<String, String> endpointsByToken = new HashMap<>();
    private static final Map<String, String[]> subscriptions = new HashMap<>();
    private static int counter;

    private PushService() {
    }

    /**
     * The endpoint of a device token in a platform application; the same token gets the same
     * endpoint again.
     */
    public static synchronized String createPlatformEndpoint(String platformApplicationArn, String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Invalid parameter: Token");
        }
        String key = platformApplicationArn + "|" + token;
        String endpointArn = endpointsByToken.get(key);
        if (endpointArn == null) {
            endpointArn = "arn:standin:sns:endpoint/" + (++counter);
            endpointsByToken.put(key, endpointArn);
            endpointsEnabled.put(endpointArn, true);
        }
        return endpointArn;
    }

    public static synchronized void setEndpointEnabled(String endpointArn, boolean enabled) {
        if (!endpointsEnabled.containsKey(endpointArn)) {
            throw new IllegalArgumentException("Endpoint does not exist: " + endpointArn);
        }
        endpointsEnabled.put(endpointArn, enabled);
    }

    public static synchronized boolean isEndpointEnabled(String endpointArn) {
        return Boolean.TRUE.equals(endpointsEnabled.get(endpointArn));
    }

    /**
     * Subscribes an endpoint to a topic; subscribing the same pair again gives the same
     * subscription.
     */
    public static synchronized String subscribe(String topicArn, String endpointArn) {
        if (topicArn == null || topicArn.isEmpty()) {
            throw new IllegalArgumentException("Invalid parameter: TopicArn");
        }
        if (endpointArn == null || !endpointsEnabled.containsKey(endpointArn)) {
            throw new IllegalArgumentException("Endpoint does not exist: " + endpointArn);
        }
        for (Map.Entry<String, String[]> entry : subscriptions.entrySet()) {
            if (entry.getValue()[0].equals(topicArn) && entry.getValue()[1].equals(endpointArn)) {
                return entry.getKey();
            }
        }
        String subscriptionArn = topicArn + ":subscription/" + (++counter);
        subscriptions.put(subscriptionArn, new String[]{topicArn, endpointArn});
        return subscriptionArn;
    }

    public static synchronized void unsubscribe(String subscriptionArn) {
        if (subscriptionArn == null || subscriptions.remove(subscriptionArn) == null) {
            throw new IllegalArgumentException("Subscription does not exist: " + subscriptionArn);
        }
    }

    public static synchronized boolean isSubscribed(String topicArn, String endpointArn) {
        for (String[] subscription : subscriptions.values()) {
            if (subscription[0].equals(topicArn) && subscription[1].equals(endpointArn)) {
                return true;
            }
        }
        return false;
    }
}
