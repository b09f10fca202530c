/*
 * Gson type token that keeps List<NotifyModel> for parsing JSON arrays.
 */
package com.raltavo.entertainment.freeringtone.remote

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.model.NotifyModel

class NotificationListTypeToken: TypeToken<List<NotifyModel>>()
