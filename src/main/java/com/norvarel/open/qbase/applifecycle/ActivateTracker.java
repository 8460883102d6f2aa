/*
 * Chooses the tracking pipelines; ALL means both V2 and V3.
 */
package com.norvarel.open.qbase.applifecycle;

/**
 * Which data tracker pipelines AppLifeBroker reports to: V2 (default events), V3 (inno events) or
 * both.
 */
public enum ActivateTracker {
    ALL, V2, V3
}
