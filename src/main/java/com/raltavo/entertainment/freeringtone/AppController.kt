package com.raltavo.entertainment.freeringtone

/**
 * The main screen's navigation as code without a screen reaches it (the player moves on to the
 * download screen after a list play finishes); the host screen registers itself on MainApplication.
 */
interface AppController {
    /**
     * Called from code outside the main screen, so only the registered host knows how to switch.
     */
    fun moveToDownload()
}
