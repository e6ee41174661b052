// Stand-in for the maker's cleaner SDK (pelmelix): its content-resolver delete; answers false, so the caller
// falls back to File.delete.
package pelmelix.impl;

import android.content.ContentResolver;

import java.io.File;
import java.io.IOException;

public class s9 {
    public s9(ContentResolver resolver, File file) {
    }

    public boolean a() throws IOException {
        return false;
    }
}
