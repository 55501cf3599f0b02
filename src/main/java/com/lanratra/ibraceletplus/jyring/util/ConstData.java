/*
 * Broadcast action names for notification-posted and notification-removed events.
 */
package com.lanratra.ibraceletplus.jyring.util;

public class ConstData {
    public interface BroadCastMsg {
        String NOTIFY_POSTED = "notify_posted";
        String NOTIFY_REMOVED = "notify_removed";
    }
}
