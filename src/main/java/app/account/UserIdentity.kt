/*
 * Holds a user's email, appId and mobileId; appId stays private.
 */
package app.account

class UserIdentity(
  val email: String,
  private val appId: String,
  val mobileId: String
) {

}
