// Stand-in for the Adups FOTA SDK's version-check listener (com.adups.iport.e.a_2; names kept as
// called): a(f) when a newer firmware is offered, a(int) otherwise.
package com.adups.iport.e;

import com.adups.iport.info.f;

public interface a_2 {

    void a(int code);

    void a(f versionInfo);
}
