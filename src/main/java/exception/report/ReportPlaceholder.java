/*
 * Declares an empty package-private class with no members.
 */
package exception.report;

class ReportPlaceholder {}
