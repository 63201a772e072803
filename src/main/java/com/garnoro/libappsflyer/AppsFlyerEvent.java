/*
 * Collects names of custom analytics events as string fields: registration, retention-day opens,
 * ad impressions, ad-view count thresholds, session counts and the steps of the cash reward
 * dialog.
 */
package com.garnoro.libappsflyer;

public class AppsFlyerEvent {
    /**
     * These are package-private instance fields, not static, so reading them needs an
     * AppsFlyerEvent instance. AF_LOGIN matches the literal that AppsFlyerSDK.logLogin passes
     * directly.
     */
    String REG = "Reg";
    String AF_LOGIN = "af_login";
    String DAY2OPEN = "day2open";
    String DAY3OPEN = "day3_open";
    String DAY7OPEN = "day7_open";
    String AD_RV_SHOW = "ad_rv_show";
    String AD_RV_SHOW_BUTTONNONE = "ad_rv_show_buttonnone";
    String AD_INTER_SHOW = "ad_inter_show";
    String AD_SPLASH_SHOW = "ad_splash_show";
    String ADRVSHOW_OVER10 = "adRVshow_over10";
    String ADRVSHOW_OVER15 = "adRVshow_over15";
    String ADRVSHOW_OVER20 = "adRVshow_over20";
    String ADRVSHOW_OVER25 = "adRVshow_over25";
    String ADRVSHOW_OVER30 = "adRVshow_over30";

    String SESSION_3 = "sessions_3";
    String SESSION_5 = "sessions_5";

    String RED_CASH_FIRST_DIALOG_SHOW = "red_cash_first_dialog_show";
    String RED_CASH_FIRST_DIALOG_GET = "red_cash_first_dialog_get";

    String RED_CASH_DIALOG_SHOW = "red_cash_dialog_show";
    String RED_CASH_DIALOG_CLICK_OPEN = "red_cash_dialog_click_open";
    String RED_CASH_DIALOG_CLICK_GET = "red_cash_dialog_click_get";
    String RED_CASH_DIALOG_CLICK_GIVEUP = "red_cash_dialog_click_giveup";
}
