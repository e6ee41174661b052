package com.tencent.wegame.homepage.tab

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 0 matches Function0; invoke casts the receiver back to GameTabArticleActivity and calls
 * retry.
 */
internal class RetryReferenceC(activity: GameTabArticleActivity) : FunctionReference(0, activity), Function0<Unit> {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameTabArticleActivity::class.java)
    }

    override val name: String get() {
        return "retry"
    }

    override fun getSignature(): String {
        return "retry()V"
    }

    override fun invoke() {
        refresh()
    }

    fun refresh() {
        (this.receiver as GameTabArticleActivity).refreshAll()
    }
}
