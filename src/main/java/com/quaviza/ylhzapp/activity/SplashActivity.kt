/*
 * Runs the app's splash screen: on create it drops a duplicate launcher start, checks for updates,
 * then either refreshes the login token or asks for location permission and requests the splash
 * ad. Ad data arrives through SplashDataConsumer or SplashErrorConsumer, and loadImage or
 * startDefaultCountdown shows the image, wires the skip label and starts a countdown timer.
 * Leaving is done by go(), which waits until the window is visible, with startActivityTag carrying
 * a deferred call to onResume. readyGo posts the delayed entry only once both loadEnd and
 * hasCheckPermission are true. Network subscriptions and the timer are kept in fields so onDestroy
 * can stop them.
 */
package com.quaviza.ylhzapp.activity

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.quaviza.common.BaseApplication
import com.quaviza.ylhzapp.R
import com.quaviza.ylhzapp.bean.SplashBean
import app.api.ApiService
import app.device2.AppLog
import app.device2.PermissionUtils
import app.device2.PrefsUtils
import app.core.common.util.state.LaunchState
import app.dialog.IosDialogBuilder
import app.network.NetworkClient
import app.router.AppRouter
import app.ui.listener.LogProgressListener
import app.ui.listener.RefreshErrorConsumer
import app.ui.listener.RefreshTokenConsumer
import app.ui.listener.RouteNavCallback
import app.ui.listener.SkipCountDownTimer
import app.ui.listener.SplashAdBitmapTarget
import app.ui.listener.SplashAdClickListener
import app.ui.listener.SplashActionDialogListener
import app.ui.listener.SplashCountDownTimer
import app.ui.listener.SplashDataConsumer
import app.ui.listener.SplashEnterClickListener
import app.ui.listener.SplashEnterRunnable
import app.ui.listener.SplashErrorConsumer
import app.ui.listener.SplashFinishRunnable
import app.ui.listener.SplashPermissionDialogListener
import app.ui.listener.SplashSkipClickListener
import app.core.main.api.SplashService
import app.update.UpdateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * Requested all together under code 10011; background location follows on its own under 10012,
 * since Android 11 ignores a request that mixes it with foreground location. Only the two location
 * entries decide whether the request is needed at all.
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Created lazily by the first addDisposable call; onDestroy clears and nulls it, so results
     * still in flight are dropped once the screen is gone.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Set in requestGPSPermission when both location permissions are already held, and in
     * onRequestPermissionsResult whatever the user answered, so a denial does not block readyGo.
     */
    @JvmField var hasCheckPermission = false
    @JvmField var needPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE)
    private var mTimer: CountDownTimer? = null
    /**
     * Filled per id on first lookup; a null result is also stored, and because null is treated as
     * a miss, that id is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var isWindowVisible = false
    /**
     * Counts go() calls made while the window was hidden; any positive value makes onResume call
     * go() again.
     */
    private var startActivityTag = 0
    /**
     * Not set anywhere in this file; readyGo needs it together with hasCheckPermission.
     */
    @JvmField var loadEnd = false

    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun getSplash() {
        // Results are observed on the main thread so the consumers can touch views; the
        // subscription is tracked so onDestroy can cancel it.
        val disposable = NetworkClient.get().createService(SplashService::class.java)
            .getSplashAd("Android", "56001005")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SplashDataConsumer(this), SplashErrorConsumer<Throwable>(this))
        addDisposable(disposable)
    }

    fun go() {
        // A paused screen cannot start the next one reliably, so the call is recorded and replayed
        // from onResume.
        if (!isWindowVisible) {
            AppLog.logDefault("当前界面不可见，将在界面可见时打开新界面")
            startActivityTag++
            return
        }
        // When this flag is set, the guide replaces the splash and the rest is skipped, so
        // LaunchState is not marked here.
        if (PrefsUtils.isPermissionAgreementShown()) {
            startActivity(Intent(this@SplashActivity, GuideActivity::class.java))
            finish()
            return
        }
        LaunchState.setLaunched(true)
        goRouter(intent)
        // With no deep link the main screen opens, as from the guide.
        if (intent?.data == null) AppRouter.openMainWithAd(true)
        // Handler() binds to the calling thread's looper, so the finish runnable runs there 500 ms
        // later.
        Handler().postDelayed(SplashFinishRunnable(this), 500)
    }

    /**
     * Fixed five-second fallback: the label starts at "5s" and the timer is built from the same
     * 5000 ms with a 1000 ms step.
     */
    fun startDefaultCountdown() {
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(SplashAdClickListener(this))
        findViewById<TextView>(R.id.tv_jump).text = String.format(Locale.CHINA, "%ds跳过", 5)
        findViewById<TextView>(R.id.tv_jump).visibility = View.VISIBLE
        mTimer = SkipCountDownTimer(this, 5000, 5000, 1000)
        mTimer?.start()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun modifyWindowParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent bars plus the layout flags let the splash draw under the status and
            // navigation bars; the hide flags with IMMERSIVE keep them hidden until the user
            // swipes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    private fun readyGo() {
        // Both conditions must hold; if either is still false nothing is posted, and
        // SplashEnterRunnable runs 1500 ms later on the main looper.
        if (loadEnd && hasCheckPermission) {
            Handler(mainLooper).postDelayed(SplashEnterRunnable(this), 1500)
        }
    }

    //申请GPS权限
    fun requestGPSPermission() {
        // If both location permissions are held, the method ends here without asking.
        hasCheckPermission = PermissionUtils.hasPermissions(this,
            *arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION))
        if (!hasCheckPermission) {
            // A rationale is due when the user denied before without choosing not to be asked
            // again; a dialog explains first, otherwise the system prompt is shown directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                val dialog = IosDialogBuilder().build(this)
                dialog.setTitle(getString(R.string.warm_tips))
                    .setMsg("为了给您提供更好的服务,请允许以下权限。")
                    .setCancelable(false)
                    .setOtherButton("好的", SplashPermissionDialogListener(this))
                    .setNegativeButton("残忍拒绝", SplashActionDialogListener(this)).show()
            } else {
                // All five entries are requested, not only location; the answer comes back in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, needPermissions, PermissionUtils.REQUEST_CODE_PERMISSION)
            }
        }
    }

    fun loadImage(bean: SplashBean) {
        Glide.with(this).asBitmap().load(bean.pic).into(SplashAdBitmapTarget(this))
        // The ad image only gets a click handler when the bean carries a non-empty action.
        if (!TextUtils.isEmpty(bean.action)) {
            findViewById<ImageView>(R.id.iv_ad).setOnClickListener(SplashSkipClickListener(this, bean.action))
        }
        var showTime = bean.showTime
        // Zero or negative showTime falls back to five; for example, 3 gives 3000 ms and the label
        // "3s".
        if (showTime < 1) showTime = 5
        val showTimeMs: Long = (showTime * 1000).toLong()
        findViewById<TextView>(R.id.tv_jump).setOnClickListener(SplashEnterClickListener(this))
        findViewById<TextView>(R.id.tv_jump).text = String.format(Locale.CHINA, "%ds跳过", showTimeMs / 1000)
        findViewById<TextView>(R.id.tv_jump).visibility = View.VISIBLE
        // The timer takes the duration both as an Int and as a Long, ticking every 1000 ms.
        mTimer = SplashCountDownTimer(this, showTimeMs.toInt(), showTimeMs, 1000)
        mTimer?.start()
    }

    private fun goRouter(intent: Intent?) {
        var uri: Uri? = null
        // The argument wins; getIntent() is used only when the argument is null.
        if (intent == null && getIntent() != null) {
            uri = getIntent().data
        } else if (intent != null) {
            uri = intent.data
        }
        AppLog.logDefault("闪屏再打开uri:" + (uri ?: "null"))
        if (uri != null) {
            // Any exception from building or navigating the route is caught and dropped, so the
            // splash flow continues either way.
            try {
                val bundle = Bundle()
                ARouter.getInstance().build(uri).withBundle("options", bundle)
                    .navigation(this, RouteNavCallback())
            } catch (e: Exception) {
            }
        }
    }

    private fun refreshToken() {
        // For a logged-in user only the refresh call is made here; permission and the splash ad
        // are not requested in this branch.
        if (BaseApplication.getCurrentUser().isLogin) {
            val disposable = NetworkClient.get().createService(ApiService::class.java)
                .refreshToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshTokenConsumer(this), RefreshErrorConsumer<Throwable>(this))
            addDisposable(disposable)
        } else {
            requestGPSPermission()
            getSplash()
        }
    }

    /**
     * The first call builds the composite from its arguments, even an empty set; later calls add
     * to it.
     */
    fun addDisposable(vararg resources: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable(*resources)
        } else {
            disposables?.addAll(*resources)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window changes are made before super.onCreate and setContentView so the first frame
        // already has them.
        window.setBackgroundDrawable(null)
        modifyWindowParams()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // When this activity is not the root of its task and the intent is a launcher MAIN intent,
        // the splash finishes at once instead of running a second time.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && TextUtils.equals(Intent.ACTION_MAIN, action)) {
                    finish()
                    return
                }
            }
        }
        UpdateManager.get().checkUpdate(this, false, LogProgressListener())
        refreshToken()
    }

    override fun onDestroy() {
        // Cancelling stops further ticks after destruction, and clearing disposes every tracked
        // subscription.
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer = null
        }
        if (disposables != null) {
            disposables?.clear()
            disposables = null
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed so the splash cannot be left by the back key; other keys behave
        // normally.
        return if (keyCode == KeyEvent.KEYCODE_BACK) true else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        isWindowVisible = false
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the main request code is handled; the answer to the background request under 10012
        // passes through untouched.
        if (requestCode == PermissionUtils.REQUEST_CODE_PERMISSION) {
            PermissionUtils.allGranted(grantResults)
            hasCheckPermission = true
            // From Android Q on, once fine location is granted, background location is asked
            // separately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && PermissionUtils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), 10012)
            }
            readyGo()
        }
    }

    override fun onResume() {
        // The flag is set before replaying go(), which would otherwise defer again.
        isWindowVisible = true
        if (startActivityTag > 0) go()
        super.onResume()
    }
}
