package com.draravia.android.app;

import com.umeng.message.a.a_2;
import com.umeng.message.k;

/**
 * Carries the message onto the main looper and uses the application context when run.
 */
class MessageDispatchTask implements Runnable {

    final PushNotificationHandler owner;
    private final a_2 message;

    MessageDispatchTask(PushNotificationHandler owner, a_2 message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
	public void run() {
        k.a(owner.app.getApplicationContext()).b(message);
    }
}
