/*
 * Immutable pair of one unit's controller and the priority it was inserted with; neither field
 * changes after construction.
 */
package com.solvobex.ads.admob;

class AdmobInterstitialViewItem {
    private final AdmobInterstitialViewController m_controller;
    private final int m_priority;

    public AdmobInterstitialViewItem(AdmobInterstitialViewController controller, int priority) {
        m_controller = controller;
        m_priority = priority;
    }

    public AdmobInterstitialViewController getController() {
        return m_controller;
    }

    public int getPriority() {
        return m_priority;
    }


}
