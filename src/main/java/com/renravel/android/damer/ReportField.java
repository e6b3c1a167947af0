/*
 * EnumMap keeps this order in CrashReportSender, with defaultFlags entries moved last.
 */
package com.renravel.android.damer;

enum ReportField {
	DATE,
	STACK_TRACE,
	EXCEPTION,
	INFO,
	TRACE_LOG,
	UI_STATE
}
