/*
 * Holds one battle tag as an id and name, alongside package-level constants that number tag kinds.
 */
package com.tencent.wegame.minepage.standings;

import android.support.annotation.Keep;

@Keep
class BattleTag {
    /**
     * The constants run from 1 to 12 with no gaps. A tag_id outside that range has no named
     * constant here.
     */
    static final int BTAG_KILL                                = 1;
    static final int BTAG_ASSIT                               = 2;
    static final int BTAG_RICH                                = 3;
    static final int BTAG_FLEE                                = 4;
    static final int BTAG_TRIPLE_KILL                         = 5;
    static final int BTAG_QUADRA_KILL                         = 6;
    static final int BTAG_PENTA_KILL                          = 7;
    static final int BTAG_UNREAL_KILL                         = 8;
    static final int BTAG_MINORS                              = 9;
    static final int BTAG_TURRETS                             = 10;
    static final int BTAG_TANK                                = 11;
    static final int BTAG_TOTAL_DAMAGE_DEALT_TO_CHAMPIONS     = 12;

    int tag_id;
    String name;
}
