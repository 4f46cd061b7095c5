package com.eldero.zhixueu.zxing.android;

/**
 * Enumerates the possible sources of an "Intent" which started the capture screen.
 *
 */
public enum IntentSource {

  /** Intent launched from another app. */
  NATIVE_APP_INTENT,

  /** Intent launched from Google Product Search. */
  PRODUCT_SEARCH_LINK,

  /** Intent launched from within ZXing package. */
  ZXING_LINK,

  /** Zxing app scan from main screen. */
  NONE
}
