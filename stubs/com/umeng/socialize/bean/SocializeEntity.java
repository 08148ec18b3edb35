// Stand-in for the Umeng social share SDK: the entity a share is made for (its descriptor).
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
