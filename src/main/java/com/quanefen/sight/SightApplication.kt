/*
 * Application class that owns process-wide state: the signed-in character's profile, session id,
 * domain settings and role id, filled lazily from stored settings by loadSettings, plus the
 * Retrofit service clients and the Picasso singleton built once in onCreate. onCreate stores the
 * object in the companion's instance, and the companion's accessors, the layout metrics and the
 * service getters all read through it, so none of them may be used before onCreate runs.
 * attachBaseContext swaps in the saved app language before resources load, and xinitx0_0_00 drops
 * the session so the next getter reloads it.
 */
package com.quanefen.sight

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.DisplayMetrics
import androidx.lifecycle.ProcessLifecycleOwner
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.AppVersionService
import com.quanefen.sight.api.CharacterAppDataService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.api.FellowshipService
import com.quanefen.sight.api.FirebaseService
import com.quanefen.sight.api.FirestoreChatReportService
import com.quanefen.sight.api.FirestoreChatService
import com.quanefen.sight.api.ItemService
import com.quanefen.sight.api.LodestoneTopicsService
import com.quanefen.sight.api.LoginService
import com.quanefen.sight.api.MarketService
import com.quanefen.sight.api.NotificationService
import com.quanefen.sight.api.PaymentService
import com.quanefen.sight.api.ReportService
import com.quanefen.sight.api.ScheduleService
import com.quanefen.sight.api.SettingService
import com.quanefen.sight.api.WidgetApiService
import com.quanefen.sight.common.util.AppConfig
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.GsonBuilder
import com.square_enix.android_googleplay.ffxivcomapp_e.EntryApplication
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.realm.Realm
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import app.model.CharacterInfo
import app.model.JsonAdapterFactory
import app.model.JsonValue as JsonAnnotation
import app.api.requests.AuthInterceptor
import app.api.requests.HeaderInterceptor
import app.api.requests.LoggingSink
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.settings.AccountBlacklistStore
import app.activity.ActivityTracker
import app.activity.SightDataCache

open class SightApplication : EntryApplication() {

    lateinit var activityTracker: ActivityTracker
    /**
     * Holds Locale.getDefault() from onCreate; attachBaseContext only changes the context's
     * configuration, not the default locale, so this can differ from the saved app language.
     */
    @JvmField var internalLocale: Locale? = null
    /**
     * Cache for getAppToken; it stays null, and is decrypted again on the next call, while
     * SettingUtil.decryptString yields null.
     */
    @JvmField var appToken: String? = null
    @JvmField var apiKey: String? = null
    @JvmField var profile: CharacterInfo.CharacterDetails? = null
    /**
     * Copied from the profile's characterId by loadSettings; null means not yet loaded or no
     * stored character, and getSessionId retries the load in that case.
     */
    @JvmField var sessionId: String? = null
    @JvmField var settings: CharacterInfo.DomainInfo? = null
    /**
     * Cached result of SightDataCache.getIndex for the premium role, looked up once by isPremium
     * and compared with premiumRoleId.
     */
    @JvmField var premiumRole: Int? = null
    @JvmField var hasInitialized: Boolean = false
    @JvmField var pendingCountA: Int = 0
    @JvmField var pendingCountB: Int = 0
    @JvmField var pendingCountC: Int = 0
    @JvmField var pendingCountD: Int = 0
    @JvmField var pendingCountE: Int = 0
    @JvmField var displayMetrics: DisplayMetrics? = null

    /**
     * Role from the stored app character; set only by loadSettings and cleared by xinitx0_0_00, so
     * isPremium is false until a session getter has loaded it.
     */
    @JvmField var premiumRoleId: Int? = null
    fun getAppToken(): String? {
        if (appToken == null) {
            appToken = SettingUtil.decryptString("app_token")
        }
        return appToken
    }

    override fun attachBaseContext(base: Context?) {
        try {
            // The saved language code lives in the xiv_companion preferences, defaulting to en;
            // SettingUtil.toLocale receives the device default as its fallback.
            val prefs = base!!.getSharedPreferences("xiv_companion", Context.MODE_PRIVATE)
            val language = prefs.getString("app_language", "en")
            val locale = SettingUtil.toLocale(language, Locale.getDefault())
            val configuration = Configuration(base?.resources?.configuration)
            configuration.setLocale(locale)
            // Wrapping the base context with the new configuration makes this application's
            // resources resolve in the saved language.
            super.attachBaseContext(base?.createConfigurationContext(configuration))
        } catch (ex: Exception) {
            Objects.toString(ex.message)
            super.attachBaseContext(base)
        }

    }

    /**
     * While sessionId is null every call runs loadSettings again; it can still return null when no
     * app character is stored or that character object is null.
     */
    fun getSessionId(): String? {
        if (sessionId == null) {
            loadSettings()
        }
        return sessionId
    }

    /**
     * Lazy like getSessionId; the loadSettings call also refreshes sessionId, settings,
     * premiumRoleId and the AccountBlacklistStore fields as a side effect.
     */
    fun getProfile(): CharacterInfo.CharacterDetails? {
        if (profile == null) {
            loadSettings()
        }
        return profile
    }

    /**
     * == compares the values of the boxed Ints. Example: getIndex gives 2 and the stored role is
     * 2, so true; after xinitx0_0_00 premiumRoleId is null, so false. This method never calls
     * loadSettings itself.
     */
    fun isPremium(): Boolean {
        if (premiumRole == null) {
            premiumRole = SightDataCache.getIndex("LOGIN_ROLE_OK_PREMIUM")
        }
        return (premiumRole!! == premiumRoleId)
    }

    /**
     * With no stored app character it returns and leaves every field as it was. Otherwise it
     * copies character, domains and role; sessionId is overwritten only when the character is
     * non-null, so an earlier id can survive. The AccountBlacklistStore singleton is created on
     * first need and receives the character's name, dcName and world plus the role.
     */
    fun loadSettings() {
        val appChar = SettingUtil.getAppCharacter() ?: return
        this.profile = appChar.character
        if (profile != null) {
            sessionId = profile!!.characterId
        }
        this.settings = appChar.domains
        premiumRoleId = appChar.role
        if (AccountBlacklistStore.instance == null) AccountBlacklistStore.instance = AccountBlacklistStore()
        AccountBlacklistStore.instance!!.nickname.set(appChar.character?.name);
        AccountBlacklistStore.instance!!.note.set(appChar.character?.dcName);
        AccountBlacklistStore.instance!!.firstText.set(appChar.character?.world);
        AccountBlacklistStore.instance!!.count1.set(appChar.role);
    }
    /**
     * instance is assigned before anything else so every later step and the lifecycle observer's
     * callbacks can read SightApplication.instance.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        this.internalLocale = Locale.getDefault()
        activityTracker = ActivityTracker()
        this.registerActivityLifecycleCallbacks(activityTracker)
        ProcessLifecycleOwner.get().lifecycle.addObserver(SightAppLifecycleObserver(this))
        // Realm must be initialised with a context before any Realm instance is opened.
        Realm.init(this)

        applicationContext
        val authInterceptor = AuthInterceptor()
        val headerInterceptor = HeaderInterceptor()

        val loggingInterceptor = HttpLoggingInterceptor(
            LoggingSink()
        )
        // BODY level makes the logger write headers and full bodies of every request and response
        // to LoggingSink.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        val okHttpBuilder = OkHttpClient.Builder()
        // Interceptors run in the order added: auth, header, then logging, so the log shows the
        // request after the first two have changed it.
        okHttpBuilder.addInterceptor(authInterceptor)
        okHttpBuilder.addInterceptor(headerInterceptor)
        okHttpBuilder.addInterceptor(loggingInterceptor)
        // Each timeout is 30 seconds; the read and write limits apply to each socket operation,
        // not to the whole call.
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS)
        val client = okHttpBuilder.build()

        // One Gson instance converts request and response bodies for every service below.
        val converterBuilder = GsonBuilder()
        converterBuilder.registerTypeAdapter(JsonAnnotation::class.java, JsonAdapterFactory())
        converterBuilder.setFieldNamingStrategy(da.FieldNames)
        val converterFactoryConfig = converterBuilder.create()

        // Service methods may return RxJava Observables through the call adapter; Retrofit rejects
        // a base URL from AppConfig whose path does not end in a slash.
        val retrofitBuilder = Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(AppConfig.get("api.base.url"))
            .addConverterFactory(GsonConverterFactory.create(converterFactoryConfig))
            .client(client)

        val retrofit = retrofitBuilder.build()
        // All services share this Retrofit, and so one client, interceptor chain and Gson; the
        // lateinit service fields are assigned only in this method.
        val loginService = retrofit.create(LoginService::class.java)
        val characterAppDataService = retrofit.create(CharacterAppDataService::class.java)
        val paymentService = retrofit.create(PaymentService::class.java)
        val addressBookService = retrofit.create(AddressBookService::class.java)
        val appVersionService = retrofit.create(AppVersionService::class.java)
        val chatRoomService = retrofit.create(ChatRoomService::class.java)
        val firestoreChatService = retrofit.create(FirestoreChatService::class.java)
        val firestoreChatReportService = retrofit.create(FirestoreChatReportService::class.java)
        val fellowshipService = retrofit.create(FellowshipService::class.java)
        val scheduleService = retrofit.create(ScheduleService::class.java)
        val itemService = retrofit.create(ItemService::class.java)
        val marketService = retrofit.create(MarketService::class.java)
        val reportService = retrofit.create(ReportService::class.java)
        val notificationService = retrofit.create(NotificationService::class.java)
        val settingService = retrofit.create(SettingService::class.java)
        val firebaseService = retrofit.create(FirebaseService::class.java)
        val widgetApiService = retrofit.create(WidgetApiService::class.java)
        val lodestoneTopicsService = retrofit.create(LodestoneTopicsService::class.java)
        this.loginService = loginService
        this.paymentService = paymentService
        this.addressBookService = addressBookService
        this.appVersionService = appVersionService
        this.chatRoomService = chatRoomService
        this.firestoreChatService = firestoreChatService
        this.firestoreChatReportService = firestoreChatReportService
        this.fellowshipService = fellowshipService
        this.scheduleService = scheduleService
        this.itemService = itemService
        this.marketService = marketService
        this.reportService = reportService
        this.notificationService = notificationService
        this.settingService = settingService
        this.firebaseService = firebaseService
        this.characterAppDataService = characterAppDataService
        this.widgetApiService = widgetApiService
        this.lodestoneTopicsService = lodestoneTopicsService


        // Global image loader backed by an unbounded disk cache in the app's private "images" directory.
        val imageLoaderBuilder = Picasso.Builder(this)
        // getDir creates the directory if needed, named with Android's app_ prefix.
        val cacheDir = getDir("images", Context.MODE_PRIVATE)
        val diskImageCache = OkHttp3Downloader(cacheDir, Int.MAX_VALUE.toLong())
        imageLoaderBuilder.downloader(diskImageCache)
        // The listener's failure callback is empty, so failed image loads cause no reaction at the
        // application level.
        val listener = ImageListener()
        imageLoaderBuilder.listener(listener)
        val imageLoader = imageLoaderBuilder.build()
        // Picasso accepts a singleton only once and only before its default instance is first
        // created, so this must stay in onCreate ahead of any image load.
        Picasso.setSingletonInstance(imageLoader)
    }

    /**
     * Clears the session state. The next getSessionId or getProfile call therefore reloads it from
     * stored settings. The cached premiumRole index is kept, and so is hasInitialized (the process
     * was started from the splash screen): screens that refresh the session open others.
     */
    override fun xinitx0_0_00() {
        pendingCountA = 0
        pendingCountB = 0
        pendingCountC = 0
        pendingCountD = 0
        pendingCountE = 0
        profile = null
        sessionId = null
        settings = null
        // With premiumRoleId null, isPremium returns false until a session getter reloads
        // settings.
        premiumRoleId = null
    }

    /**
     * The JvmName annotations give property getters Java names that do not clash with the
     * same-named functions, such as getInstance and getSessionId.
     */
    companion object {
        @get:JvmName("instanceProperty")
        lateinit var instance: SightApplication

        // The other names under which the code reads the application, its session and services.
        val R: SightApplication get() = instance
        val session: SightApplication get() = instance
        val shared: SightApplication get() = instance
        fun getInstance(): SightApplication = instance
        fun getApplicationContext(): Context = instance.applicationContext
        @get:JvmName("sessionIdProperty")
        val sessionId: String? get() = instance.getSessionId()
        fun getSessionId(): String? = instance.getSessionId()
        /** The signed-in character's id; empty while no character is signed in. */
        fun getMyCharacterId(): String = instance.getSessionId() ?: ""
        fun currentCharacterId(): String? = instance.getSessionId()
        fun currentCid(): String? = instance.getSessionId()
        fun getCurrentCid(): String? = instance.getSessionId()
        fun currentMemberId(): String? = instance.getSessionId()
        fun currentUserId(): String? = instance.getSessionId()
        @get:JvmName("myCharacterProperty")
        val myCharacter: CharacterInfo.CharacterDetails? get() = instance.getProfile()
        fun getMyCharacter(): CharacterInfo.CharacterDetails? = instance.getProfile()
        fun getCurrentCharacter(): CharacterInfo.CharacterDetails? = instance.getProfile()
        fun isPremium(): Boolean = instance.isPremium()
        fun isPaidMember(): Boolean = instance.isPremium()
        /** Moving gil between storages is a premium feature. */
        fun canTransfer(): Boolean = instance.isPremium()
        /**
         * Each of these getters reads instance on every access, so they fail with
         * UninitializedPropertyAccessException if used before onCreate.
         */
        val activityTracker: ActivityTracker get() = instance.activityTracker!!
        /**
         * Creating the holders touches no application state, so they exist from class load while
         * their getters only read instance when called.
         */
        @JvmField val ACTIVITY_TRACKER = TrackerHolder()
        @JvmField val layoutMetrics = LayoutMetrics()
        /**
         * displayInfo and screenInfo return the same LayoutMetrics object as layoutMetrics.
         */
        val displayInfo: LayoutMetrics get() = layoutMetrics
        val screenInfo: LayoutMetrics get() = layoutMetrics
        /** Full-height bottom sheets fill the window between the system bars. */
        val bottomSheetHeight: Int get() = instance.contentHeight
        val bottomInset: Int get() = instance.bottomInset
        val loginService: LoginService get() = instance.loginService
        val characterAppDataService: CharacterAppDataService get() = instance.characterAppDataService
        val paymentService: PaymentService get() = instance.paymentService
        val addressBookService: AddressBookService get() = instance.addressBookService
        val chatRoomService: ChatRoomService get() = instance.chatRoomService
        val firestoreChatService: FirestoreChatService get() = instance.firestoreChatService
        val firestoreChatReportService: FirestoreChatReportService get() = instance.firestoreChatReportService
        val fellowshipService: FellowshipService get() = instance.fellowshipService
        val scheduleService: ScheduleService get() = instance.scheduleService
        val itemService: ItemService get() = instance.itemService
        val marketService: MarketService get() = instance.marketService
        val settingService: SettingService get() = instance.settingService
    }

    /** The window sizes that the first screen measures (see androidx.activity.e_2). */
    class LayoutMetrics {
        /** 0 until the first screen has measured the window. */
        val screenWidth: Int get() = instance.screenWidth
        val statusBarHeight: Int get() = instance.statusBarHeight
        /**
         * Both paddings read navigationBarHeight and both sheet heights read contentHeight, each
         * fresh on every access.
         */
        val bottomPadding: Int get() = instance.navigationBarHeight
        val sheetPadding: Int get() = instance.navigationBarHeight
        val sheetHeight: Int get() = instance.contentHeight
        val sheetBaseHeight: Int get() = instance.contentHeight
    }

    class TrackerHolder {
        val lifecycle: ActivityTracker get() = instance.activityTracker!!
    }

    /**
     * Empty string instead of null when there is no session; the JvmName keeps its Java getter
     * apart from getMyCharacterId.
     */
    val myCharacterId: String @JvmName("myCharacterIdValue") get() = getSessionId() ?: ""
    fun getMyCharacterId(): String = getSessionId() ?: ""
    fun currentCharacterId(): String? = getSessionId()
    fun getCurrentCid(): String? = getSessionId()
    fun getMyCharacter(): CharacterInfo.CharacterDetails? = getProfile()
    fun currentCharacter(): CharacterInfo.CharacterDetails? = getProfile()
    fun isPaidMember(): Boolean = isPremium()

    /**
     * Set once in onCreate from the shared Retrofit; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginService: LoginService
    lateinit var characterAppDataService: CharacterAppDataService
    lateinit var paymentService: PaymentService
    lateinit var addressBookService: AddressBookService
    lateinit var appVersionService: AppVersionService
    lateinit var chatRoomService: ChatRoomService
    lateinit var firestoreChatService: FirestoreChatService
    lateinit var firestoreChatReportService: FirestoreChatReportService
    lateinit var fellowshipService: FellowshipService
    lateinit var scheduleService: ScheduleService
    lateinit var itemService: ItemService
    lateinit var marketService: MarketService
    lateinit var reportService: ReportService
    lateinit var notificationService: NotificationService
    lateinit var settingService: SettingService
    lateinit var firebaseService: FirebaseService
    lateinit var widgetApiService: WidgetApiService
    lateinit var lodestoneTopicsService: LodestoneTopicsService
    class ImageListener : Picasso.Listener {
        override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
        }
    }

}
