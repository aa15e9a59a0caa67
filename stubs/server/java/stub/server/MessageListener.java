/*
 * Stand-in for the hook between the app server and its push server (net/, im/ in the app): the
 * app server calls it whenever it stores a chat or system message for a ride or a user, holding
 * its State. PushServer, which AppServer starts beside it, sends each live session of a user in
 * the audience a "notify" frame with these fields. NONE when no push server runs.
 */
package stub.server;

import java.util.Set;

public interface MessageListener {

    MessageListener NONE = m -> { };

    /**
     * @param messageId   the message id the app later asks for (msg_askmessg)
     * @param type        2 voice, 4 text, 8 picture, 303/304 joined/quit, 309 join request,
     *                    310/311 approved/refused, 9999 SOS
     * @param userId      the sender
     * @param activityId  the ride
     * @param channelId   the channel id the app sent, if any
     * @param recipientId the user it is for, or "0" for every member of the ride
     * @param time        UTC, yyyy-MM-dd HH:mm:ss
     * @param extradata   as the app sent it
     * @param audience    the user ids that may read it
     */
    record StoredMessage(String messageId, String type, String userId, String activityId, String channelId,
                         String recipientId, String time, String extradata, Set<String> audience) {
    }

    void onStored(StoredMessage message);
}
