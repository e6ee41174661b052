/*
 * Wraps a card's inflated root so onBindView can find views in it.
 */
package com.tencent.wegame.framework.common.card;

import android.view.View;

/** The view a BaseCardView made. */
public class CardHolder {
    public final View itemView;

    public CardHolder(View itemView) {
        this.itemView = itemView;
    }
}
