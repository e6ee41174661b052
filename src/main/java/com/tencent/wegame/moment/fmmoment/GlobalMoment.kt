package com.tencent.wegame.moment.fmmoment

/**
 * The feed's shared metrics are MomentStyle's; some screens name them GlobalMoment.
 */
typealias GlobalMoment = MomentStyle
