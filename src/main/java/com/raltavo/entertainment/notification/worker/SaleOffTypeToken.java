/*
 * Type token that lets Gson read the sale-off JSON resource as a list of NotificationMessage,
 * keeping the element type.
 */
package com.raltavo.entertainment.notification.worker;

import com.google.gson.reflect.TypeToken;

import local.notify.core.base.model.NotificationMessage;

import java.util.List;

public final class SaleOffTypeToken extends TypeToken<List<? extends NotificationMessage>> {
	SaleOffTypeToken() {}
}
