// Stand-in for the Umeng social share SDK: the content of a Renren share.
package com.umeng.socialize.media;

public class RenrenShareContent extends BaseShareContent {
}
