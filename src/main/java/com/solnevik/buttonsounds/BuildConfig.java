package com.solnevik.buttonsounds;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solnevik.airhorn.loudhorn.hornsounds.hornapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sp01_air_horn";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.01";
  public static final String developer_name = "Example+Dev+Team";
  public static final String Flurry_Key = "YOUR_FLURRY_API_KEY";
  public static final String AdMob_key = "YOUR_ADMOB_APP_ID";
  public static final String AdMob_Banner = "YOUR_ADMOB_BANNER_UNIT_ID";
  public static final String AdMob_Open_App = "YOUR_ADMOB_OPEN_APP_UNIT_ID";
  public static final String AdMob_Interstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
  public static final String AdMob_Native_unified = "YOUR_ADMOB_NATIVE_UNIT_ID";
  public static final String article_id = "sps_air_horn_pro";
  public static final boolean CH_direct = false;
}
