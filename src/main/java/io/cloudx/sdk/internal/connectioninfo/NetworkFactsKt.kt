/*
 * Copies the snapshot's non-null facts into the JSON header under their field names; unreadable
 * facts are left out rather than written as null.
 */
package io.cloudx.sdk.internal.connectioninfo

import org.json.JSONObject

internal fun NetworkFactsSnapshot.putInto(header: JSONObject) {
    rawConnectionType?.let { header.put("rawConnectionType", it) }
    networkAvailable?.let { header.put("networkAvailable", it) }
    networkBlocked?.let { header.put("networkBlocked", it) }
    dataSaver?.let { header.put("dataSaver", it) }
    metered?.let { header.put("metered", it) }
}
