// Stand-in for the Umeng social share SDK: the content of a mail share.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
