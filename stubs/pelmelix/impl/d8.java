// Stand-in for the maker's cleaner SDK (pelmelix): its current-package lookup: the application's package.
package pelmelix.impl;

import android.content.Context;

import pelmelix.common.PELMELIXContext;

public class d8 {
    public String c() {
        Context context = PELMELIXContext.getApplicaionContext();
        return context == null ? "" : context.getPackageName();
    }
}
