/*
 * Builds an ACTION_VIEW intent for a parsed URI string.
 */
package app.device2;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    public static Intent createViewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
