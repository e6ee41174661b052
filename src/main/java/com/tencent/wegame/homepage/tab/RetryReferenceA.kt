package com.tencent.wegame.homepage.tab

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference to GameTabArticleActivity.retry with arity 0; the activity is kept as the
 * receiver, so it lives as long as this object.
 */
internal class RetryReferenceA(activity: GameTabArticleActivity) : FunctionReference(0, activity), Function0<Unit> {

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(GameTabArticleActivity::class.java)
    }

    override val name: String get() {
        return "retry"
    }

    /**
     * Must match the JVM signature of retry: no arguments, void return.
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
