/*
 * Outcomes of a scan login: success, log in again, or scan again.
 */
package com.tencent.wegame.barcode

enum class ScanLoginResult {
    Success,
    ReLogin,
    ReScan
}
