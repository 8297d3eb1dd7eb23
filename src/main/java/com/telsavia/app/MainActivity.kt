/*
 * Runs the app from one activity whose fields are Compose states: the screens read them, and the
 * click handlers write them or pass them to action functions. onCreate restores the saved token
 * and phone, picks Login or Home, and sets the content. TelsaviaApp then registers the permission
 * and photo launchers, runs the start-up work once, and draws the screen named by currentScreen,
 * with any gift picker or wallet prompt on top. Changing screens means writing currentScreen.
 * Network work is launched on the activity's lifecycle scope and moved to the IO dispatcher. The
 * companion holds helpers that read or write a state passed to them, plus the location and
 * welcome-video flows.
 */
package com.telsavia.app

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.ConversationItem
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import com.telsavia.app.ui.screens.AccountSafetyScreen
import com.telsavia.app.ui.screens.BasicInfoScreen
import com.telsavia.app.ui.screens.ChatScreen
import com.telsavia.app.ui.screens.DeleteAccountScreen
import com.telsavia.app.ui.screens.DobScreen
import com.telsavia.app.ui.screens.EditProfileScreen
import com.telsavia.app.ui.screens.GenderScreen
import com.telsavia.app.ui.screens.GeneralSettingsScreen
import com.telsavia.app.ui.screens.GiftPickerDialog
import com.telsavia.app.ui.screens.HomeScreen
import com.telsavia.app.ui.screens.IncomingWelcomeCallScreen
import com.telsavia.app.ui.screens.LoginScreen
import com.telsavia.app.ui.screens.MessagesScreen
import com.telsavia.app.ui.screens.MyProfileScreen
import com.telsavia.app.ui.screens.PaymentResultScreen
import com.telsavia.app.ui.screens.PaymentScreen
import com.telsavia.app.ui.screens.PrivacyScreen
import com.telsavia.app.ui.screens.PrivateAlbumScreen
import com.telsavia.app.ui.screens.ProfileDetailScreen
import com.telsavia.app.ui.screens.ProfilePhotoManagerScreen
import com.telsavia.app.ui.screens.RechargeRequiredScreen
import com.telsavia.app.ui.screens.SettingsScreen
import com.telsavia.app.ui.screens.VideoCallScreen
import com.telsavia.app.ui.screens.WalletScreen
import com.telsavia.app.ui.screens.WelcomeGiftPopup
import com.telsavia.app.ui.screens.WelcomeVideoCallScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The app's only activity. It holds every piece of screen state, runs the start-up work and shows
 * the current AppScreen. The backend is TelsaviaApi's default unless the system property
 * "telsavia.api.url" names another base url.
 */
class MainActivity : ComponentActivity() {
    /**
     * Both are set in onCreate before setContent, so the composables and helpers below can use
     * them; reading either earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var api: TelsaviaApi

    /**
     * The session token sent with each request; an empty or blank value means no one is signed in,
     * which makes onCreate open Login.
     */
    private val token = mutableStateOf("")
    private val userPhone = mutableStateOf("")
    /**
     * Starts as Login and is reset in onCreate from the stored token; the when block in
     * TelsaviaApp draws whichever screen this names.
     */
    private val currentScreen = mutableStateOf(AppScreen.Login)
    private val authError = mutableStateOf<String?>(null)
    private val authLoading = mutableStateOf(false)
    private val showWelcomeGift = mutableStateOf(false)
    private val discoverTab = mutableStateOf("recommend")
    private val searchQuery = mutableStateOf("")
    private val profiles = mutableStateOf<List<HomeProfile>>(emptyList())
    private val locationRequested = mutableStateOf(false)
    /**
     * The profile that ProfileDetail, Chat titles, album titles and calls act on; it can be null
     * after a chat is opened from Messages.
     */
    private val selectedProfile = mutableStateOf<HomeProfile?>(null)
    /**
     * Empty until a chat is loaded; openChat and the Messages list set it, and the Chat title and
     * photo upload read it.
     */
    private val selectedConversationId = mutableStateOf("")
    private val chatMessages = mutableStateOf<List<ChatMessage>>(emptyList())
    private val conversations = mutableStateOf<List<ConversationItem>>(emptyList())
    private val walletBalance = mutableStateOf(0)
    private val coinPackages = mutableStateOf<List<CoinPackage>>(emptyList())
    private val gifts = mutableStateOf<List<GiftItem>>(emptyList())
    private val showGiftPicker = mutableStateOf(false)
    /**
     * A counter rather than a flag: each increment changes the key of the LaunchedEffect in
     * TelsaviaApp, which then sets showGiftPicker. For example, going from 0 to 1 opens the
     * picker; after it is dismissed, a second request moves it to 2 and it opens again, which a
     * Boolean that was already true could not do.
     */
    private val openGiftPickerSignal = mutableStateOf(0)
    /**
     * Mark what the next chosen gift should unlock: a call, or the viewed profile's private album.
     * The chat's gift button clears both, so an ordinary gift unlocks nothing.
     */
    private val pendingCallUnlock = mutableStateOf(false)
    private val pendingPrivateAlbumUnlock = mutableStateOf(false)
    private val callGiftNotice = mutableStateOf<String?>(null)
    private val giftWalletPrompt = mutableStateOf<String?>(null)
    private val albumUnlocked = mutableStateOf(false)
    private val albumCount = mutableStateOf(0)
    private val albumImageUrls = mutableStateOf<List<String>>(emptyList())
    /**
     * True when PrivateAlbum should show another profile's album from albumImageUrls; false when
     * it shows the user's own private media with an add button.
     */
    private val viewingProfilePrivateAlbum = mutableStateOf(false)
    private val myPrivateMedia = mutableStateOf<List<String>>(emptyList())
    /**
     * Id of the call in progress; cleared after endActiveCall runs when the call screen closes.
     */
    private val currentCallId = mutableStateOf("")
    private val welcomeVideoUrl = mutableStateOf("")
    private val pendingWelcomeCall = mutableStateOf(false)
    private val selectedPackage = mutableStateOf<CoinPackage?>(null)
    /**
     * Id of the purchase awaiting confirmation; the wallet and result screens show it, and
     * verifyPayment and checkPaymentStatusAction receive it.
     */
    private val pendingPurchaseId = mutableStateOf("")
    private val paymentMessage = mutableStateOf("")
    private val paymentSuccess = mutableStateOf(false)
    private val paymentFailed = mutableStateOf(false)
    /**
     * One busy flag shared by Wallet, Payment and PaymentResult; each handler sets it true before
     * launching its action, and the action is handed the same state.
     */
    private val paymentLoading = mutableStateOf(false)
    /** The saved settings, loaded as Privacy or General opens; both screens read their switches from it. */
    private val settings = mutableStateOf(JSONObject())

    /**
     * Order matters: prefs and api must exist before the states are seeded from them and before
     * setContent composes anything that uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = getSharedPreferences("telsavia", Context.MODE_PRIVATE)
        // When the property is unset, the no-argument TelsaviaApi constructor is used.
        api = System.getProperty(API_URL_PROPERTY)?.let { TelsaviaApi(it) } ?: TelsaviaApi()
        token.value = prefs.getString("token", "").orEmpty()
        userPhone.value = prefs.getString("phone", "").orEmpty()
        // A missing token reads as "" through orEmpty, so a fresh install opens Login; any stored
        // non-blank token goes straight to Home, with no backend check made here.
        currentScreen.value = if (token.value.isBlank()) AppScreen.Login else AppScreen.Home
        setContent { MaterialTheme { TelsaviaApp() } }
    }

    /**
     * Builds the launchers and the one-off start-up, then switches on currentScreen. Every screen
     * reads the activity's states, so writing a state anywhere recomposes the screen in view.
     */
    @Composable
    private fun TelsaviaApp() {
        // Coroutines launched on this scope are cancelled when the activity is destroyed.
        val scope = lifecycleScope
        // The result maps each requested permission to whether it was granted; a single grant,
        // fine or coarse, is enough to publish the location, matching hasLocationPermission.
        val locationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.any { it }) publishCurrentLocation(this, token, scope, api, discoverTab, searchQuery, profiles)
        }
        // The outcome is ignored; the video call screen stays open whether or not the camera is
        // granted.
        val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
        // GetContent returns null when the user backs out of the picker, and then nothing is
        // uploaded.
        val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) scope.launch { uploadChatPhoto(this@MainActivity, uri, api, token, selectedConversationId, chatMessages) }
        }
        // remember keeps one start-up object across recompositions. It is built inside the
        // composable because the launcher it receives can only be registered during composition.
        val startup = remember {
            OnCreateStartup(prefs, locationPermissionLauncher, token, showWelcomeGift, this, scope, api, discoverTab, searchQuery, profiles, locationRequested, walletBalance, coinPackages, gifts)
        }
        // Keyed on Unit, so start-up runs when TelsaviaApp first enters composition and not again
        // on recomposition.
        LaunchedEffect(Unit) { startup() }
        // The guard skips the first run at 0, so the picker does not open on launch.
        LaunchedEffect(openGiftPickerSignal.value) { if (openGiftPickerSignal.value > 0) showGiftPicker.value = true }

        // These shared lambdas give Home, Messages, MyProfile and Wallet the same bottom-bar
        // targets.
        val goHome = { currentScreen.value = AppScreen.Home }
        val goMessages = { currentScreen.value = AppScreen.Messages }
        val goMyProfile = { currentScreen.value = AppScreen.MyProfile }
        val goWallet = { currentScreen.value = AppScreen.Wallet }
        // Privacy and General both call this. On failure, settings keeps its last value; on first
        // use that value is an empty object, so each switch falls back to its optBoolean default.
        val loadSettings = {
            scope.launch {
                runCatching { withContext(Dispatchers.IO) { loadPrivacySettingsAction(api, token) } }.onSuccess { settings.value = it }
            }
        }
        // Read once per composition; the lambdas below capture this value, so, for example, the
        // Chat back button decides by the profile selected when the screen was drawn.
        val profile = selectedProfile.value

        Box(Modifier.fillMaxSize()) {
            when (currentScreen.value) {
                // Loading is set and the old error cleared before the launch, so the form reacts
                // at once; authenticate is handed authLoading and authError along with the session
                // states.
                AppScreen.Login -> LoginScreen(isLoading = authLoading.value, errorMessage = authError.value) { name, phone, password, isLogin ->
                    authLoading.value = true
                    authError.value = null
                    scope.launch {
                        authenticate(isLogin, api, phone, password, name, prefs, token, userPhone, showWelcomeGift, currentScreen, scope, discoverTab, searchQuery, profiles, authError, authLoading)
                    }
                }
                // Back steps run Gender to Dob to Login.
                AppScreen.Dob -> DobScreen(onBackClick = { currentScreen.value = AppScreen.Login }) { dob ->
                    scope.launch { submitDob(api, dob, token, currentScreen, authError) }
                }
                AppScreen.Gender -> GenderScreen(onBackClick = { currentScreen.value = AppScreen.Dob }) { gender ->
                    scope.launch { signInAndOpenHome(scope, api, gender, token, currentScreen, discoverTab, searchQuery, profiles, authError) }
                }
                AppScreen.Home -> {
                    // Keyed on the tab and the search text, so entering Home, or any change to
                    // either value, reloads the list.
                    LaunchedEffect(discoverTab.value, searchQuery.value) {
                        OnCreateLoadProfiles(token, discoverTab, searchQuery, scope, api, profiles)()
                    }
                    HomeScreen(
                        profiles = profiles.value,
                        tab = discoverTab.value,
                        searchQuery = searchQuery.value,
                        onTabChange = { discoverTab.value = it },
                        onSearchChange = { searchQuery.value = it },
                        onProfileClick = {
                            selectedProfile.value = it
                            currentScreen.value = AppScreen.ProfileDetail
                        },
                        onMessagesClick = goMessages,
                        onMyProfileClick = goMyProfile,
                        onWalletClick = goWallet
                    )
                    // Drawn after HomeScreen inside the Box, so the popup sits centred on top of
                    // it.
                    if (showWelcomeGift.value) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            WelcomeGiftPopup(
                                onClaimClick = {
                                    scope.launch {
                                        OnCreateWelcomeGiftClaim(api, token, prefs, scope, walletBalance, coinPackages, gifts, showWelcomeGift, welcomeVideoUrl, pendingWelcomeCall, currentScreen)()
                                    }
                                },
                                onCloseClick = { showWelcomeGift.value = false }
                            )
                        }
                    }
                }
                // With no selected profile, this screen draws nothing.
                AppScreen.ProfileDetail -> if (profile != null) {
                    // Keyed on the profile id, so a visit is recorded once each time a profile's
                    // page is entered, not on every recomposition.
                    LaunchedEffect(profile.id) { recordProfileVisit(api, profile, token) }
                    ProfileDetailScreen(
                        profile = profile,
                        onBackClick = goHome,
                        onFollowClick = { scope.launch { OnCreateFollow(api, profile.id, token)() } },
                        onChatClick = { openChat(scope) },
                        onPrivateAlbumClick = { openProfileAlbum(scope, profile) },
                        onVideoCallClick = { startVideoCall(scope, profile) }
                    )
                }
                // The title falls back from the selected profile's name, to the name of the
                // conversation whose id matches selectedConversationId, to "". Back returns to
                // ProfileDetail only when a profile is selected, otherwise to Messages, and video
                // call does nothing without a profile.
                AppScreen.Chat -> ChatScreen(
                    title = profile?.name ?: conversations.value.firstOrNull { it.id == selectedConversationId.value }?.name.orEmpty(),
                    messages = chatMessages.value,
                    onBackClick = { currentScreen.value = if (profile != null) AppScreen.ProfileDetail else AppScreen.Messages },
                    onSendClick = { body ->
                        scope.launch { sendMessageAndRefresh(api, body, selectedProfile, token, selectedConversationId, chatMessages) }
                    },
                    onPhotoClick = { photoPicker.launch("image/*") },
                    onGiftClick = {
                        pendingCallUnlock.value = false
                        pendingPrivateAlbumUnlock.value = false
                        callGiftNotice.value = null
                        showGiftPicker.value = true
                    },
                    onVideoCallClick = { profile?.let { startVideoCall(scope, it) } }
                )
                // Conversations are fetched again each time Messages opens; a failed fetch leaves
                // the previous list on screen.
                AppScreen.Messages -> {
                    LaunchedEffect(Unit) {
                        runCatching { withContext(Dispatchers.IO) { loadConversationsAction(api, token) } }.onSuccess { conversations.value = it }
                    }
                    // A tapped conversation selects the matching profile from the loaded discover
                    // list, or null when it is not there. For example, a chat with someone who is
                    // not on the current tab then has no video call, and its back button goes to
                    // Messages. Messages are cleared before the load so the previous chat does not
                    // show meanwhile.
                    MessagesScreen(
                        conversations = conversations.value,
                        onConversationClick = { item ->
                            selectedProfile.value = profiles.value.firstOrNull { it.id == item.profileId }
                            selectedConversationId.value = item.id
                            chatMessages.value = emptyList()
                            currentScreen.value = AppScreen.Chat
                            scope.launch { loadChatMessages(api, token, selectedConversationId, chatMessages) }
                        },
                        onHomeClick = goHome,
                        onMyProfileClick = goMyProfile,
                        onWalletClick = goWallet
                    )
                }
                AppScreen.MyProfile -> MyProfileScreen(
                    phone = userPhone.value,
                    balance = walletBalance.value,
                    onEditProfileClick = { currentScreen.value = AppScreen.EditProfile },
                    onWalletClick = goWallet,
                    onSettingsClick = { currentScreen.value = AppScreen.Settings },
                    onHomeClick = goHome,
                    onMessagesClick = goMessages
                )
                // Clearing viewingProfilePrivateAlbum makes PrivateAlbum show the user's own media
                // rather than the last viewed profile's album.
                AppScreen.EditProfile -> EditProfileScreen(
                    onBackClick = goMyProfile,
                    onProfilePhotosClick = { currentScreen.value = AppScreen.ProfilePhotoManager },
                    onPrivateAlbumClick = {
                        viewingProfilePrivateAlbum.value = false
                        currentScreen.value = AppScreen.PrivateAlbum
                    },
                    onBasicInfoClick = { currentScreen.value = AppScreen.BasicInfo }
                )
                AppScreen.ProfilePhotoManager -> ProfilePhotoManagerScreen(
                    onBackClick = { currentScreen.value = AppScreen.EditProfile },
                    onAddPhotoClick = { scope.launch { addMedia(api, token) } }
                )
                // The flag picks the album: another profile's, read-only from albumImageUrls, or
                // the user's own, fetched below.
                AppScreen.PrivateAlbum -> if (viewingProfilePrivateAlbum.value) {
                    PrivateAlbumScreen(
                        onBackClick = { currentScreen.value = AppScreen.ProfileDetail },
                        imageUrls = albumImageUrls.value,
                        title = profile?.name ?: "Private album",
                        showAddButton = false
                    )
                } else {
                    // Reloaded each time the user's own album opens.
                    LaunchedEffect(Unit) { loadMyPrivateMedia() }
                    PrivateAlbumScreen(
                        onBackClick = { currentScreen.value = AppScreen.EditProfile },
                        onAddClick = {
                            scope.launch {
                                // The reload runs in the same coroutine after addPrivateMedia
                                // returns, so the list is fetched after the add.
                                addPrivateMedia(api, token)
                                loadMyPrivateMedia()
                            }
                        },
                        imageUrls = myPrivateMedia.value
                    )
                }
                AppScreen.BasicInfo -> BasicInfoScreen(onBackClick = { currentScreen.value = AppScreen.EditProfile }) { values ->
                    scope.launch { saveBasicInfoAndNavigate(api, values, token, currentScreen) }
                }
                AppScreen.Wallet -> {
                    // Balance, packages and gifts are refreshed on every entry. loadWallet
                    // launches its own coroutine; if any of its three requests fails, none of the
                    // three states changes.
                    LaunchedEffect(Unit) { loadWallet(scope, token, api, walletBalance, coinPackages, gifts) }
                    // Picking a package clears the last payment message before Payment opens.
                    WalletScreen(
                        balance = walletBalance.value,
                        packages = coinPackages.value,
                        onBackClick = goMyProfile,
                        onPackageClick = {
                            selectedPackage.value = it
                            paymentMessage.value = ""
                            currentScreen.value = AppScreen.Payment
                        },
                        paymentMessage = paymentMessage.value,
                        isPaymentProcessing = paymentLoading.value,
                        pendingPurchaseId = pendingPurchaseId.value,
                        onCheckPaymentClick = {
                            paymentLoading.value = true
                            scope.launch {
                                verifyPayment(scope, api, token, pendingPurchaseId, paymentMessage, walletBalance, coinPackages, gifts, paymentLoading)
                            }
                        },
                        onHomeClick = goHome,
                        onMessagesClick = goMessages,
                        onMyProfileClick = goMyProfile
                    )
                }
                // Payment shows paymentMessage as an error only while paymentFailed is true, so
                // text left by a successful or pending purchase does not appear as a failure.
                AppScreen.Payment -> PaymentScreen(
                    packageItem = selectedPackage.value,
                    walletNumber = userPhone.value,
                    isProcessing = paymentLoading.value,
                    errorMessage = if (paymentFailed.value) paymentMessage.value else "",
                    onBackClick = goWallet
                ) { number, method ->
                    val pkg = selectedPackage.value
                    // Without a selected package, submit does nothing and paymentLoading stays
                    // false.
                    if (pkg != null) {
                        paymentLoading.value = true
                        scope.launch {
                            submitPaymentAction(api, pkg, number, method, token, prefs, userPhone, paymentMessage, paymentSuccess, paymentFailed, pendingPurchaseId, scope, walletBalance, coinPackages, gifts, currentScreen, paymentLoading)
                        }
                    }
                }
                // The check button sets paymentLoading first, so the screen shows it is checking
                // while checkPaymentStatusAction runs.
                AppScreen.PaymentResult -> PaymentResultScreen(
                    success = paymentSuccess.value,
                    failed = paymentFailed.value,
                    message = paymentMessage.value,
                    purchaseId = pendingPurchaseId.value,
                    isChecking = paymentLoading.value,
                    onCheckStatusClick = {
                        paymentLoading.value = true
                        scope.launch {
                            checkPaymentStatusAction(api, token, pendingPurchaseId, paymentMessage, paymentSuccess, paymentFailed, scope, walletBalance, coinPackages, gifts, paymentLoading)
                        }
                    },
                    onDoneClick = goWallet
                )
                // Privacy and General switch screens first and then load. They draw with the
                // previous settings or the defaults, and recompose when the load arrives.
                AppScreen.Settings -> SettingsScreen(
                    onBackClick = goMyProfile,
                    onAccountSafetyClick = { currentScreen.value = AppScreen.AccountSafety },
                    onPrivacyClick = {
                        currentScreen.value = AppScreen.Privacy
                        loadSettings()
                    },
                    onGeneralClick = {
                        currentScreen.value = AppScreen.GeneralSettings
                        loadSettings()
                    },
                    onLogoutClick = { scope.launch { signOut(api, token, prefs, currentScreen) } }
                )
                AppScreen.AccountSafety -> AccountSafetyScreen(
                    onBackClick = { currentScreen.value = AppScreen.Settings },
                    onDeleteAccountClick = { currentScreen.value = AppScreen.DeleteAccount }
                )
                // Each default applies when its key is missing. With an empty settings object,
                // onlineInvisibility, nearbyHidden and guardianship start on and the other three
                // start off. A toggle saves only its own key and does not update settings, so the
                // saved value appears after the next load.
                AppScreen.Privacy -> PrivacyScreen(
                    onBackClick = { currentScreen.value = AppScreen.Settings },
                    initialOnlineInvisibility = settings.value.optBoolean("onlineInvisibility", true),
                    initialNearbyHidden = settings.value.optBoolean("nearbyHidden", true),
                    initialStealthMode = settings.value.optBoolean("stealthMode", false),
                    initialInvisibleEntry = settings.value.optBoolean("invisibleEntry", false),
                    initialIncognitoAccess = settings.value.optBoolean("incognitoAccess", false),
                    initialGuardianship = settings.value.optBoolean("guardianship", true)
                ) { key, value -> scope.launch { saveFlag(api, key, value, token) } }
                // Same pattern as Privacy: downloadAutomatically defaults to off and dataSaverMode
                // to on.
                AppScreen.GeneralSettings -> GeneralSettingsScreen(
                    onBackClick = { currentScreen.value = AppScreen.Settings },
                    initialDownloadAutomatically = settings.value.optBoolean("downloadAutomatically", false),
                    initialDataSaverMode = settings.value.optBoolean("dataSaverMode", true)
                ) { key, value ->
                    scope.launch { saveFlag(api, key, value, token) }
                }
                AppScreen.DeleteAccount -> DeleteAccountScreen(
                    onBackClick = { currentScreen.value = AppScreen.AccountSafety },
                    onThinkAgainClick = { currentScreen.value = AppScreen.AccountSafety },
                    onDeleteClick = {
                        scope.launch {
                            // Only a successful delete signs the user out; on failure the screen
                            // stays as it is.
                            runCatching { withContext(Dispatchers.IO) { deleteUserAccount(api, token) } }.onSuccess {
                                // Only the token is removed; the stored phone stays in prefs and
                                // is restored on the next onCreate.
                                prefs.edit().remove("token").apply()
                                token.value = ""
                                currentScreen.value = AppScreen.Login
                            }
                        }
                    }
                )
                // Both answers clear pendingWelcomeCall; declining returns to Home without playing
                // the video.
                AppScreen.IncomingWelcomeCall -> IncomingWelcomeCallScreen(
                    onAcceptClick = {
                        pendingWelcomeCall.value = false
                        currentScreen.value = AppScreen.WelcomeVideoCall
                    },
                    onDeclineClick = {
                        pendingWelcomeCall.value = false
                        currentScreen.value = AppScreen.Home
                    }
                )
                // The end of the video triggers finishWelcomeVideo, which is handed the balance
                // and screen states.
                AppScreen.WelcomeVideoCall -> WelcomeVideoCallScreen(videoUrl = welcomeVideoUrl.value) {
                    scope.launch { finishWelcomeVideo(api, token, walletBalance, currentScreen) }
                }
                AppScreen.RechargeRequired -> RechargeRequiredScreen(balance = walletBalance.value, onRechargeClick = goWallet, onHomeClick = goHome)
                AppScreen.VideoCall -> {
                    LaunchedEffect(Unit) {
                        // Checked each time the call screen is entered; the request is made only
                        // while the camera is not yet granted.
                        if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        }
                    }
                    // endActiveCall runs first with the current id; only then is the id cleared
                    // and Chat shown.
                    VideoCallScreen(name = profile?.name.orEmpty()) {
                        scope.launch {
                            endActiveCall(currentCallId, api, token)
                            currentCallId.value = ""
                            currentScreen.value = AppScreen.Chat
                        }
                    }
                }
            }

            // The picker is drawn after the screen inside the Box, so it can appear over any
            // screen, including Chat and ProfileDetail.
            if (showGiftPicker.value) {
                GiftPickerDialog(
                    gifts = gifts.value,
                    balance = walletBalance.value,
                    notice = callGiftNotice.value,
                    onDismiss = { showGiftPicker.value = false }
                ) { gift ->
                    showGiftPicker.value = false
                    // Read before the launch, so the check after sendGift uses the purpose the
                    // gift was chosen for, whatever sendGift then does with that state.
                    val unlockingAlbum = pendingPrivateAlbumUnlock.value
                    scope.launch {
                        sendGift(selectedProfile, api, gift, pendingCallUnlock, token, selectedConversationId, pendingPrivateAlbumUnlock, scope, walletBalance, coinPackages, gifts, callGiftNotice, chatMessages, albumUnlocked, albumCount, albumImageUrls, openGiftPickerSignal, giftWalletPrompt)
                        // The album opens only when this gift was meant for the album and
                        // albumUnlocked is now true.
                        if (unlockingAlbum && albumUnlocked.value) {
                            viewingProfilePrivateAlbum.value = true
                            currentScreen.value = AppScreen.PrivateAlbum
                        }
                    }
                }
            }
            // Shown over any screen while giftWalletPrompt holds text; both buttons and dismissal
            // set it back to null, and the confirm button also opens Wallet.
            giftWalletPrompt.value?.let { prompt ->
                AlertDialog(
                    onDismissRequest = { giftWalletPrompt.value = null },
                    text = { Text(prompt) },
                    confirmButton = {
                        TextButton(onClick = {
                            giftWalletPrompt.value = null
                            currentScreen.value = AppScreen.Wallet
                        }) { Text("Open wallet") }
                    },
                    dismissButton = { TextButton(onClick = { giftWalletPrompt.value = null }) { Text("Cancel") } }
                )
            }
        }
    }

    /** Opens (or creates) the conversation with the selected profile, then shows the chat. */
    private fun openChat(scope: CoroutineScope) {
        // Chat is shown after the load ends, whether or not it succeeded; on failure,
        // selectedConversationId and chatMessages keep their previous values.
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { loadChat(api, selectedProfile, token, selectedConversationId) } }
                .onSuccess { (id, messages) ->
                    selectedConversationId.value = id
                    chatMessages.value = messages
                }
            currentScreen.value = AppScreen.Chat
        }
    }

    /**
     * Hands openPrivateAlbum the album states together with the pending flags, the gift notice,
     * the wallet states and the picker signal.
     */
    private fun openProfileAlbum(scope: CoroutineScope, profile: HomeProfile) {
        scope.launch {
            openPrivateAlbum(api, profile.id, token, albumUnlocked, albumCount, albumImageUrls, viewingProfilePrivateAlbum, currentScreen, pendingPrivateAlbumUnlock, pendingCallUnlock, callGiftNotice, scope, walletBalance, coinPackages, gifts, openGiftPickerSignal, chatMessages)
        }
    }

    /**
     * Starts a video call when the profile has call access; otherwise asks for a call gift through
     * the gift picker, with the notice that SendGift's failure branch also shows.
     */
    private fun startVideoCall(scope: CoroutineScope, profile: HomeProfile) {
        scope.launch {
            // A failed check counts as no access.
            val access = runCatching { withContext(Dispatchers.IO) { checkCallAccess(api, profile.id, token) } }.getOrDefault(false)
            if (access) {
                // startCallAndRecord receives currentCallId before VideoCall is shown.
                startCallAndRecord(api, token, selectedProfile, selectedConversationId, currentCallId)
                currentScreen.value = AppScreen.VideoCall
            } else {
                // Marks the next chosen gift as a call unlock and not an album unlock.
                pendingCallUnlock.value = true
                pendingPrivateAlbumUnlock.value = false
                callGiftNotice.value = "To enable calls, send a call gift worth PKR 10,000 or above."
                // Refreshes balance and gifts for the picker. The load runs in its own coroutine,
                // so the picker may open before it finishes and then update.
                loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
                // Bumping the counter opens the picker through the LaunchedEffect keyed on it.
                openGiftPickerSignal.value += 1
            }
        }
    }

    /**
     * For example, if the entries have visibility private, public and private, the list holds the
     * first and third urls. An entry with no visibility reads as "" and is left out, and one with
     * no url adds "". A failed request keeps the old list.
     */
    private suspend fun loadMyPrivateMedia() {
        runCatching { withContext(Dispatchers.IO) { api.media(token.value) } }.onSuccess { media ->
            myPrivateMedia.value = List(media.length()) { media.getJSONObject(it) }
                .filter { it.optString("visibility") == "private" }
                .map { it.optString("url") }
        }
    }

    /**
     * Helpers that take each state as a parameter instead of reading the activity's fields.
     */
    companion object {
        /**
         * Name of the system property that onCreate reads for the backend base url.
         */
        const val API_URL_PROPERTY = "telsavia.api.url"

        fun readSelectedConversationId(selectedConversationId: MutableState<String>): String = selectedConversationId.value

        fun readDiscoverTab(discoverTab: MutableState<String>): String = discoverTab.value

        fun readSearchQuery(searchQuery: MutableState<String>): String = searchQuery.value

        fun setChatMessages(chatMessages: MutableState<List<ChatMessage>>, messages: List<ChatMessage>) {
            chatMessages.value = messages
        }

        fun setShowWelcomeGift(showWelcomeGift: MutableState<Boolean>, show: Boolean) {
            showWelcomeGift.value = show
        }

        fun isLocationRequested(locationRequested: MutableState<Boolean>): Boolean = locationRequested.value

        fun setLocationRequested(locationRequested: MutableState<Boolean>, requested: Boolean) {
            locationRequested.value = requested
        }

        /**
         * True when either fine or coarse location is granted, so coarse alone is enough.
         */
        fun hasLocationPermission(activity: MainActivity): Boolean =
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }

        /**
         * Sends the last known location to the backend, then reloads the profiles so that
         * distances follow it. Nothing is sent when no provider knows a location yet.
         */
        fun publishCurrentLocation(
            activity: MainActivity,
            token: MutableState<String>,
            scope: CoroutineScope,
            api: TelsaviaApi,
            discoverTab: MutableState<String>,
            searchQuery: MutableState<String>,
            profiles: MutableState<List<HomeProfile>>
        ) {
            // Providers are tried in the order getProviders returns the enabled ones, and the
            // first non-null last known location wins.
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Any exception, such as a SecurityException when location permission is missing, is
            // swallowed; like having no location, it ends the call before anything is sent.
            val location = runCatching {
                manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
            }.getOrNull() ?: return
            scope.launch {
                // A failed save is ignored, and the profiles are reloaded either way.
                runCatching { withContext(Dispatchers.IO) { saveLocation(api, location, token) } }
                // Uses the current tab and search text, since the category and query defaults of
                // loadProfiles read them.
                loadProfiles(scope, discoverTab, searchQuery, token, api, profiles)
            }
        }

        /**
         * Asks the backend whether the welcome video is due; when it is, keeps its url and rings
         * the incoming welcome call.
         */
        fun loadWelcomeVideoAndQueueCall(
            prefs: SharedPreferences,
            scope: CoroutineScope,
            token: MutableState<String>,
            api: TelsaviaApi,
            welcomeVideoUrl: MutableState<String>,
            pendingWelcomeCall: MutableState<Boolean>,
            currentScreen: MutableState<AppScreen>
        ) {
            scope.launch {
                // On a failed request, or when shouldShow is false, nothing changes and the
                // current screen stays.
                runCatching { withContext(Dispatchers.IO) { api.welcomeVideo(token.value) } }.onSuccess { video ->
                    if (video.shouldShow) {
                        welcomeVideoUrl.value = video.videoUrl
                        pendingWelcomeCall.value = true
                        // Jumps straight to the incoming call, replacing whatever screen is
                        // showing.
                        currentScreen.value = AppScreen.IncomingWelcomeCall
                    }
                }
            }
        }
    }
}
