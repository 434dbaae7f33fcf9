package tl.a.gzdy.wt.scanner;

/** Enumerates the possible sources of the Intent that started this app. */
enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
