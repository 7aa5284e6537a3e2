// Stand-in for Play services' Google+ Person on this machine (not served; see Plus): a profile.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getDisplayName();

    String getUrl();

    Image getImage();

    interface Image {

        String getUrl();
    }
}
