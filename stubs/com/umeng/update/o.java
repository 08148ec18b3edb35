// Stand-in for the Umeng update SDK's update info (UpdateResponse, obfuscated as com.umeng.update.o).
package com.umeng.update;

public class o {
}
