/*
 * Builds a qa_2 from state, description and code, defaulting the state to NOT_STARTED.
 */
package app.ads3

import ads_mobile_sdk.qa_2
import initialization.Initialization.State

fun createStatus(
  initializationState: State = State.NOT_STARTED,
  description: String = "",
  code: Int = 0,
) = qa_2(initializationState, description, code)
