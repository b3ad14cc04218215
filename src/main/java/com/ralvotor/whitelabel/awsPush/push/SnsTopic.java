package com.ralvotor.whitelabel.awsPush.push;

/**
 * A push topic (its ARN) and, once the device is subscribed to it, the subscription's ARN.
 */
public class SnsTopic {

    private final String topicArn;
    private String subscriptionArn;

    public SnsTopic(String topicArn, String subscriptionArn) {
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn;
    }

    public String getTopicArn() {
        return topicArn;
    }

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }

    public boolean isSubscribed() {
        return subscriptionArn != null && !subscriptionArn.isEmpty();
    }

    /**
     * The topic's name: the last part of its ARN ("arn:aws:sns:region:account:name" gives
     * "name").
     */
    public String getDisplayName() {
        if (topicArn == null) {
            return "";
        }
        return topicArn.substring(topicArn.lastIndexOf(':') + 1);
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
