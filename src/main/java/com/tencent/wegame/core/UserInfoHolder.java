/*
 * Bare data holder for a title, subtitle and URL.
 */
package com.tencent.wegame.core;

class UserInfoHolder {
    String title;
    String subtitle;
    String url;
}
