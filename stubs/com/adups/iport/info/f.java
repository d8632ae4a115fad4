// Stand-in for the Adups FOTA SDK's version info (com.adups.iport.info.f; names kept as called):
// b is the offered firmware's version name, e its MD5 in hex.
package com.adups.iport.info;

public class f {

    private static final f instance = new f();

    public String b;
    public String e = "";

    public static f a() {
        return instance;
    }
}
