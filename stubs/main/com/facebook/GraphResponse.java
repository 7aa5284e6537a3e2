// Stand-in for the Facebook SDK's GraphResponse on this machine: the Graph API cannot be reached from
// here, so a response only carries the error.
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "{GraphResponse: error: " + error.getMessage() + "}";
    }
}
