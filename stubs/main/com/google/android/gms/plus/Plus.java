// Stand-in for Play services' Google+ API (Plus) on this machine (a client of the Play services app,
// which this host lacks, and not served). Its calls need a connected client; a GoogleApiClient never
// connects here, so, as the real ones do for a client not connected, they throw IllegalStateException.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api<PlusOptions> API = new Api<>();

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            throw notConnected();
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            throw notConnected();
        }
    };

    private Plus() {
    }

    private static IllegalStateException notConnected() {
        return new IllegalStateException("GoogleApiClient is not connected: Google Play services is missing on this machine");
    }

    public static final class PlusOptions implements Api.ApiOptions.HasOptions {

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
