// Stand-in for Play services' Api on this machine (a client of the Play services app, which this host
// lacks): names an API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public Api() {
    }

    public interface ApiOptions {

        interface HasOptions extends ApiOptions {
        }
    }
}
