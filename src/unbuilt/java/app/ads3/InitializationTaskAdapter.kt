package app.ads3

import ads_mobile_sdk.c41

/**
 * An initialization task built on [c41] from the given [InitializationTaskProvider].
 *
 * @param initializationTaskProvider The provider handed to the base task.
 */
class InitializationTaskAdapter(initializationTaskProvider: InitializationTaskProvider) :
  c41(initializationTaskProvider)
