// Stand-in for the Adups FOTA SDK's download listener (com.adups.iport.e.b; names kept as called):
// a(done, total) for progress, a(File) when done, b() when there is nothing to download.
package com.adups.iport.e;

import java.io.File;

public interface b {

    void a();

    void a(int code);

    void a(long done, long total);

    void a(File file);

    void b();
}
