package com.raltavo.entertainment.freeringtone.ui.main;

/** Member injection of the main screen; the screen component implements it. */
public interface MainActivityInjector {
  /**
   * Sets the given activity's injected fields in place; nothing is returned.
   */
  void injectMainActivity(MainActivity mainActivity);
}
