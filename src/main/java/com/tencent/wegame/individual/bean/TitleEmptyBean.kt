package com.tencent.wegame.individual.bean

import android.support.annotation.Keep

/**
 * Placeholder row of the title lists ("title_empty"): shown when a list has no titles.
 */
@Keep
class TitleEmptyBean : TitleBean()
