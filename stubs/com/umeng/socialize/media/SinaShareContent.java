// Stand-in for the Umeng social share SDK: the content of a Sina share.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
