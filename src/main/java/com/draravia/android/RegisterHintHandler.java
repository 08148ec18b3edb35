/*
 * Shows registration hints from messages. 10000 recolors the username view and sets its hint text,
 * 20000 does the same for the email view, and 30000 clears the password text. Other codes are
 * ignored.
 */
package com.draravia.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class RegisterHintHandler extends Handler {
  final RegisterActivity activity;
  RegisterHintHandler(RegisterActivity activity){
    this.activity = activity;
  }
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 10000:
        activity.usernameView.setTextColor(Color.parseColor("#cf1828"));
        activity.usernameView.setText(R.string.username_register);
        break;
      case 20000:
        activity.emailView.setTextColor(Color.parseColor("#cf1828"));
        activity.emailView.setText(R.string.email_register);
        break;
      case 30000:
        activity.passwordView.setText("");
        break;

    }
  }
}
