/*
 * Exposes a carrier one-tap phone-number login to JavaScript: requestToken opens the gateway auth
 * SDK's authorization page and settles one pending promise with the token or a coded rejection.
 * All mutable state is touched only on the main thread, because both async functions run on
 * Queues.MAIN and SDK callbacks and lifecycle hooks are posted to mainHandler. Each request
 * captures the current generation, and both the success path and rejectPending bump it before
 * tearing the page down through closeAuthorization, so stale callbacks and timeouts do nothing.
 * One PhoneNumberAuthHelper is created lazily and reused for later requests.
 */
package expo.modules.zhijicarrier

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener

import expo.modules.kotlin.Promise
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import org.json.JSONObject

class ZhijiCarrierModule : Module() {
  private val mainHandler = Handler(Looper.getMainLooper())

  private var helper: PhoneNumberAuthHelper? = null

  private var background: CarrierBackgroundDrawable? = null

  /**
   * At most one promise is outstanding; startLogin rejects any earlier one before storing a new
   * one.
   */
  private var pending: Promise? = null
  // Bumped whenever a request ends so late SDK callbacks and timeouts of earlier requests are ignored.
  private var generation = 0L
  /**
   * Set once and never reset, so only the first request's authCode is passed to setAuthSDKInfo
   * while the module lives.
   */
  private var initialized = false

  private var timeout: Runnable? = null

  override fun definition() = ModuleDefinition {
    Name("ZhijiCarrier")

    Constants("sdkAvailable" to true)

    AsyncFunction("requestToken") { authCode: String, displayConfiguration: String, promise: Promise ->
      startLogin(authCode, displayConfiguration, promise)
    }.runOnQueue(Queues.MAIN)

    AsyncFunction("cancel") {
      rejectPending("LOGIN_CANCELLED", "已取消本机一键登录")
    }.runOnQueue(Queues.MAIN)

    // Posted rather than run inline so the rejection runs on the main thread like every other
    // state change.
    OnActivityDestroys { mainHandler.post { rejectPending("LOGIN_CANCELLED", "已取消本机一键登录") } }
    OnDestroy { mainHandler.post { rejectPending("LOGIN_CANCELLED", "已取消本机一键登录") } }
  }

  private fun startLogin(authCode: String, displayConfiguration: String, promise: Promise) {
    if (authCode.isBlank()) {
      promise.reject("PROVIDER_NOT_CONFIGURED", "本机一键登录暂未开通", null)
      return
    }
    val activity = appContext.currentActivity
    if (activity == null || activity.isFinishing || activity.isDestroyed) {
      promise.reject("PROVIDER_UNAVAILABLE", "暂时无法打开本机登录，请使用短信登录", null)
      return
    }

    // This also bumps generation, so the value captured next belongs only to this call.
    rejectPending("LOGIN_CANCELLED", "已取消上一次本机登录")
    pending = promise
    val requestGeneration = generation

    try {
      val configuration = CarrierLoginConfiguration.parse(displayConfiguration)
      CarrierProtocolActivity.install(configuration)

      val listener = object : TokenResultListener {
        override fun onTokenSuccess(result: String) {
          mainHandler.post { handleResult(requestGeneration, result) }
        }

        override fun onTokenFailed(result: String) {
          mainHandler.post { handleResult(requestGeneration, result) }
        }
      }

      val auth = helper ?: PhoneNumberAuthHelper
        .getInstance(activity.applicationContext, listener)
        .also { helper = it }
      // getInstance keeps the listener it was first built with, so each request installs its own
      // listener to tag callbacks with its generation.
      auth.setAuthListener(listener)
      if (!initialized) {
        auth.setAuthSDKInfo(authCode)
        initialized = true
      }

      val background = CarrierBackgroundDrawable(activity.applicationContext, configuration.theme)
      this.background = background
      auth.setAuthUIConfig(CarrierAuthorizationUi.create(activity, configuration, background))
      // The consent box starts unchecked on every request; a success code is accepted only if it
      // is checked at that moment.
      auth.setProtocolChecked(false)

      // Guards the whole page for 300_000 ms (five minutes), while getLoginToken separately gets a
      // 5000 ms network timeout.
      val timeoutTask = Runnable {
        if (generation == requestGeneration && pending != null) {
          rejectPending("LOGIN_TIMEOUT", "本机登录已超时，请重试或使用短信登录")
        }
      }
      timeout = timeoutTask
      mainHandler.postDelayed(timeoutTask, AUTHORIZATION_TIMEOUT_MS)

      Log.i(LOG_TAG, "stage=request_login")
      background.start()
      auth.getLoginToken(activity, NETWORK_TIMEOUT_MS)
    } catch (e: Exception) {
      Log.w(LOG_TAG, "stage=request_failed type=${e.javaClass.simpleName}")
      rejectPending("PROVIDER_UNAVAILABLE", "本机一键登录暂不可用，请使用短信登录")
    }
  }

  private fun handleResult(requestGeneration: Long, payload: String?) {
    if (requestGeneration != generation || pending == null) return
    val json = try {
      JSONObject(payload.orEmpty())
    } catch (_: Exception) {
      rejectPending("PROVIDER_UNAVAILABLE", "本机一键登录暂不可用，请使用短信登录")
      return
    }
    // Only a six-digit code is logged, so arbitrary payload text never reaches the log; "600000"
    // is logged as is and "abc" as invalid.
    val code = json.optString("code").takeIf { it.matches(SDK_CODE_PATTERN) }
    Log.i(LOG_TAG, "stage=sdk_callback code=${code ?: "invalid"}")

    // Matches the raw code, so a missing or malformed value falls to the else branch and rejects.
    when (json.optString("code")) {
      TOKEN_SUCCESS -> {
        if (helper?.queryCheckBoxIsChecked() != true) {
          Log.w(LOG_TAG, "stage=consent_missing")
          rejectPending("CONSENT_REQUIRED", "请阅读并勾选登录页协议")
          return
        }
        val token = json.optString("token")
        if (token.isBlank()) {
          rejectPending("PROVIDER_UNAVAILABLE", "本机号码验证失败，请使用短信登录")
          return
        }
        // Same ordering as rejectPending: clear and bump before teardown, then settle the promise.
        val resolve = pending
        pending = null
        generation += 1
        closeAuthorization()
        resolve?.resolve(token)
      }
      USER_CANCELLED -> rejectPending("LOGIN_CANCELLED", "已取消本机一键登录")
      TOKEN_TIMEOUT -> rejectPending("LOGIN_TIMEOUT", "本机登录已超时，请使用短信登录")
      USER_SWITCHED -> rejectPending("LOGIN_SWITCHED", "请使用短信验证码登录")
      // Intermediate page events keep the request open.
      PAGE_OPENED,
      PRIVACY_CHECK_CHANGED,
      LOGIN_BUTTON_CLICKED,
      PRIVACY_LINK_OPENED,
      PRIVACY_DIALOG_OPENED,
      PRIVACY_DIALOG_CLOSED,
      PRIVACY_DIALOG_LINK_OPENED,
      PRIVACY_DIALOG_ACCEPTED,
      ENVIRONMENT_SUPPORTED -> Unit
      else -> rejectPending("PROVIDER_UNAVAILABLE", "本机一键登录暂不可用，请使用短信登录")
    }
  }

  /**
   * Safe to call with no pending promise: it still bumps generation and tears the page down.
   * Clearing state first means any callback posted during quitLoginPage is ignored.
   */
  private fun rejectPending(code: String, message: String) {
    val reject = pending
    pending = null
    generation += 1
    closeAuthorization()
    reject?.reject(code, message, null)
  }

  private fun closeAuthorization() {
    timeout?.let(mainHandler::removeCallbacks)
    timeout = null
    background?.stop()
    background = null
    CarrierProtocolActivity.clear()

    // Each SDK call is wrapped separately so one failing teardown step does not skip the rest.
    helper?.apply {
      runCatching { setAuthListener(null) }
      runCatching { hideLoginLoading() }
      runCatching { quitLoginPage() }
      runCatching { clearPreInfo() }
    }
  }

  companion object {
    private const val LOG_TAG = "ZhijiCarrier"
    private const val NETWORK_TIMEOUT_MS = 5000
    private const val AUTHORIZATION_TIMEOUT_MS = 300_000L

    private const val PAGE_OPENED = "600001"
    private const val TOKEN_SUCCESS = "600000"
    private const val ENVIRONMENT_SUPPORTED = "600024"
    private const val TOKEN_TIMEOUT = "600015"

    private const val USER_CANCELLED = "700000"
    private const val USER_SWITCHED = "700001"
    private const val PRIVACY_CHECK_CHANGED = "700003"
    private const val LOGIN_BUTTON_CLICKED = "700002"
    private const val PRIVACY_LINK_OPENED = "700004"
    private const val PRIVACY_DIALOG_OPENED = "700006"
    private const val PRIVACY_DIALOG_CLOSED = "700007"
    private const val PRIVACY_DIALOG_ACCEPTED = "700008"
    private const val PRIVACY_DIALOG_LINK_OPENED = "700009"
    private val SDK_CODE_PATTERN = Regex("[0-9]{6}")
  }
}
