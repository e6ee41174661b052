/*
 * Carries no data; SignInActivity's onEvent subscriber reacts to it by calling showLoading.
 */
package com.tencent.wegame.pointmall

class SignInEvent
