/* Stand-in for the Mobile Ads SDK, which no registry here serves: there is no ad network, so no ad ever loads. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
