/*
 * Runs the same RN screen as WGRNActivity with no changes of its own.
 */
package com.tencent.framework_rn;

public class WGRNHorizontalActivity extends WGRNActivity {
}
