package com.tencent.wegame.homepage.tab

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Same bound retry reference as the other two classes; each invoke calls retry on the activity
 * passed in.
 */
internal class RetryReferenceB(activity: GameTabArticleActivity) : FunctionReference(0, activity), Function0<Unit> {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameTabArticleActivity::class.java)
    }

    override val name: String get() {
        return "retry"
    }

    /**
     * Equality of function references compares owner, name and signature, so these values must
     * stay exact.
     */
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
