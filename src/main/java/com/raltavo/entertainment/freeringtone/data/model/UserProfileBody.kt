package com.raltavo.entertainment.freeringtone.data.model

/**
    user profile data class
    */
data class UserProfileBody(
    var cmId: String?= null,
    var cmDisplayName: String?= null,
    var cmEmails: String?= null,
    var cmMobileIds: String?= null,
    var cmPackageNames: String?= null,
    var cmAgeRange: String?= null,
    var cmCountry: String?= null,
    var cmLanguage: String?= null,
    var cmCity: String?= null,
    var cmPurchaseBehavior: Float?=null,
    var cmGender: String? = null,
    var cmDeviceModels: String? = null,
    var id: String? = null,
    var profileId: String? =null,
    var purchasingStatus: String? = null,
    var purchasingBehavior: Int? = null,
    var mobileId: String? = null,
    var packageName: String? = null,
    var deviceModel : String? = null,
    var email: String? =null,
    var displayName: String? =null,
    var accessToken: String? =null,
    var fcmToken: String? = null,
    var photoUrl: String? =null,
    var country: String? = null,
    var language: String? =null,
    var city: String? = null,
    var ageRange: String? = null,
    var gender: String? = null,
    var timezone: String?= null
)
