// Stand-in for Play services' Google+ Account API on this machine (not served; see Plus).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {

    String getAccountName(GoogleApiClient googleApiClient);
}
