package common

/** The earlier app version's screen helpers under this name are utils.ScreenUtils. */
typealias ScreenUtils = utils.ScreenUtils
