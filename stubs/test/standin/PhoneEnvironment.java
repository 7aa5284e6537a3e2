/*
 * The phone's Environment, for the tests and the start runner: a phone makes no folder for the path it is
 * asked about; Robolectric's Environment does, so a download into Downloads would find a folder there.
 */
package standin;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@Implements(Environment.class)
public class PhoneEnvironment extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(ShadowEnvironment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile(), type);
    }
}
