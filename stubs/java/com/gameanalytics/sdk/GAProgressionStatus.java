// Stand-in for GameAnalytics' progression statuses, written from this project's callers; not the real SDK.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Complete, Fail
}
