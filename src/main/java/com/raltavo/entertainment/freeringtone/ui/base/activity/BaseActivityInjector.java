package com.raltavo.entertainment.freeringtone.ui.base.activity;

/** Hilt_BaseActivity casts its activity component to this type to fill a BaseActivity. */
public interface BaseActivityInjector {
  void injectBaseActivity(BaseActivity activity);
}
