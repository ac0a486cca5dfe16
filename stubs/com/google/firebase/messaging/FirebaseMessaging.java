/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the served client registers with
 * Google's servers through Play services, which these machines lack; this one records topics in the
 * app's process and reaches no network.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Records the topic; the task fails when the name is not a valid topic name. */
    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !TOPIC_NAME.matcher(topic).matches()) {
            return new Task<>(false);
        }
        synchronized (topics) {
            topics.add(topic);
        }
        return new Task<>(true);
    }
}
