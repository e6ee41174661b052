/*
 * Roulette view-holder factory that builds each IdentityItemView from the parent's context alone.
 */
package com.tencent.wegame.individual.header

import android.view.ViewGroup

import com.tencent.wegame.individual.header.roulette.ViewHolderFactory

class IdentityItemViewFactory : ViewHolderFactory<IdentityItemView> {
    override fun createHolder(parent: ViewGroup): IdentityItemView {
        return IdentityItemView(parent.context)
    }
}
