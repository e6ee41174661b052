/*
 * Constants for reading FlowItemLayout's attributes out of the shared FlowLayout styleable.
 */
package com.tencent.wegame.search;

import com.tencent.wegame.ResourceIds;

/**
 * FlowItemLayout's styleable: line spacing and row limit, the same attributes FlowLayout reads
 * through ResourceIds.FlowLayout (index 0 and 1).
 */
public class SearchResourceIds3 {
    /**
     * This is the same array object as ResourceIds.FlowLayout, not a copy, so the two indices
     * below must follow its order.
     */
    public static final int[] FlowLayout = ResourceIds.FlowLayout;
    public static final int FlowLayout_lineSpacing = 0;
    public static final int FlowLayout_maxLine = 1;
}
