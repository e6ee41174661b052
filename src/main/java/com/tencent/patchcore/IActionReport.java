/*
 * Single-method contract whose tryReportData asks an implementer to report its data.
 */
package com.tencent.patchcore;

public interface IActionReport {
    void tryReportData();
}
