/*
 * Declares a Gson TypeToken subclass describing a list of NotifyEntry.
 */
package com.raltavo.entertainment.freeringtone.notification.util

import com.google.gson.reflect.TypeToken
import j9.NotifyEntry

class NotifyListTypeToken : TypeToken<List<NotifyEntry>>()
