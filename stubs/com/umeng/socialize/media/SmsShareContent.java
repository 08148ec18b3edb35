// Stand-in for the Umeng social share SDK: the content of an SMS share.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
