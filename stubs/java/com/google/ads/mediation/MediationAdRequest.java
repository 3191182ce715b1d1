/*
 * Stand-in for AdMob mediation's MediationAdRequest, written from this project's callers; not the
 * real SDK. The project only passes it along.
 */
package com.google.ads.mediation;

public interface MediationAdRequest {
}
