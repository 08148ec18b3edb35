// Stand-in for the Umeng push SDK's message entity (UMessage, obfuscated as com.umeng.message.a.a_2).
package com.umeng.message.a;

public class a_2 {

    /** The custom payload (a JSON string). */
    public String r;
}
