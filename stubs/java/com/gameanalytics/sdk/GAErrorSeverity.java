// Stand-in for GameAnalytics' error severities, written from this project's callers; not the real SDK.
package com.gameanalytics.sdk;

public enum GAErrorSeverity {
    Error
}
