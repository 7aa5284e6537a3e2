// Stand-in for Play services' Google+ People API on this machine (not served; see Plus).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {

    Person getCurrentPerson(GoogleApiClient googleApiClient);
}
