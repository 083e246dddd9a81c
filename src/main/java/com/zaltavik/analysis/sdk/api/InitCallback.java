package com.zaltavik.analysis.sdk.api;

/**
 * Hooks the host gives to init. AnalysisController calls them from its worker thread.
 */
public interface InitCallback {

    /**
     * Runs once the values are refreshed, in the main process only.
     *
     * @param promotionData the stored promotion data ("1" for a promotion install)
     * @param userId the user id known so far
     */
    void doBackgroundOnInting(String promotionData, String userId);

    boolean isApkPromotion();

    /**
     * Runs one second after a user id arrives when the install is a promotion.
     */
    void doSomethingAfterInit();
}
