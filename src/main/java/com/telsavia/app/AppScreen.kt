/*
 * Lists the app's screens as plain constants with no fields or methods.
 */
package com.telsavia.app

/**
 * Declaration order sets each constant's ordinal and its place in values(), so reordering the
 * constants changes both.
 */
enum class AppScreen {
    Login,
    Dob,
    Gender,
    Home,
    ProfileDetail,
    Chat,
    MyProfile,
    EditProfile,
    ProfilePhotoManager,
    PrivateAlbum,
    BasicInfo,
    Messages,
    Wallet,
    Payment,
    PaymentResult,
    Settings,
    AccountSafety,
    Privacy,
    GeneralSettings,
    DeleteAccount,
    IncomingWelcomeCall,
    WelcomeVideoCall,
    RechargeRequired,
    VideoCall
}
