// Stand-in for the maker's plugin SDK (roach): the manager that holds running actions.
package com.tencent.belnonex.roach;

import com.belnonex.roachcore.ActionI;

public class RoachManager {
    private static final RoachManager instance = new RoachManager();

    public static RoachManager getInstance() {
        return instance;
    }

    public void releaseItem(ActionI action) {
    }
}
