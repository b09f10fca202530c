/*
 * Gson type token that keeps List<CategoryModel> for parsing JSON arrays.
 */
package com.raltavo.entertainment.freeringtone.remote

import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel

class CategoryListTypeToken: TypeToken<List<CategoryModel>>()
