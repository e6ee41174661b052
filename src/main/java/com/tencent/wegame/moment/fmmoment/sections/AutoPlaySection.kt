/*
 * Abstract base marking a feed section as an AutoPlayMedia implementation.
 */
package com.tencent.wegame.moment.fmmoment.sections

import com.tencent.wegame.autoplay.AutoPlayMedia

abstract class AutoPlaySection : AutoPlayMedia
