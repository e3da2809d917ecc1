/*
 * Stores the app lock's settings in a private SharedPreferences file that initialize opens. Every
 * accessor goes through that one instance, so initialize must run first; otherwise the lateinit
 * property throws UninitializedPropertyAccessException. Setters use apply, which writes to disk in
 * the background. savePattern instead uses commit and returns whether the write succeeded. The
 * pattern itself is never stored, only its lowercase hex SHA-256 digest, which isPatternCorrect
 * compares with the hash of the entered pattern.
 */
package lib.features.modules.applock.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import java.security.MessageDigest

/**
 * The app lock's stored settings: the lock switch (also read as "activated"), the phone-lockscreen
 * option, the lock time with its duration and delayed-lock flag, the first-launch flag and the
 * unlock pattern, kept as its SHA-256 hash.
 */
object AppLockSettings {
    private const val PREFS = "app_lock_settings"
    private const val KEY_ENABLED = "app_lock_enabled"
    private const val KEY_PHONE_LOCKSCREEN = "phone_lockscreen"
    private const val KEY_LOCK_TIME = "lock_time"
    private const val KEY_LOCK_DURATION = "lock_duration"
    private const val KEY_DELAYED_LOCK = "delayed_lock"
    private const val KEY_FIRST_LAUNCH = "first_launch"
    private const val KEY_PATTERN = "pattern_hash"

    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun initialize(application: Application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun isAppLockEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    @JvmStatic
    fun setAppLockEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()

    /** The lock list's activation switch: the same flag as isAppLockEnabled. */
    @JvmStatic
    fun isActivated(): Boolean = isAppLockEnabled()

    @JvmStatic
    fun setActivated(activated: Boolean) = setAppLockEnabled(activated)

    @JvmStatic
    fun isPhoneLockscreenEnabled(): Boolean = prefs.getBoolean(KEY_PHONE_LOCKSCREEN, false)

    @JvmStatic
    fun setPhoneLockscreenEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_PHONE_LOCKSCREEN, enabled).apply()

    /**
     * With no stored value the lock time reads "immediately".
     */
    @JvmStatic
    fun getLockTime(): String = prefs.getString(KEY_LOCK_TIME, "immediately")!!

    @JvmStatic
    fun setLockTime(lockTime: String) = prefs.edit().putString(KEY_LOCK_TIME, lockTime).apply()

    /**
     * Reads 0 until a duration has been stored.
     */
    @JvmStatic
    fun getLockDuration(): Long = prefs.getLong(KEY_LOCK_DURATION, 0L)

    @JvmStatic
    fun setLockDuration(millis: Long) = prefs.edit().putLong(KEY_LOCK_DURATION, millis).apply()

    @JvmStatic
    fun isDelayedLock(): Boolean = prefs.getBoolean(KEY_DELAYED_LOCK, false)

    @JvmStatic
    fun setDelayedLock(delayed: Boolean) = prefs.edit().putBoolean(KEY_DELAYED_LOCK, delayed).apply()

    /** True until the first pattern has been created: the splash then leads to pattern creation. */
    @JvmStatic
    fun isFirstLaunch(): Boolean = prefs.getBoolean(KEY_FIRST_LAUNCH, true)

    @JvmStatic
    fun setFirstLaunch(firstLaunch: Boolean) = prefs.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply()

    /**
     * True as soon as any value sits under the pattern key, whatever it is.
     */
    @JvmStatic
    fun hasPattern(): Boolean = prefs.contains(KEY_PATTERN)

    @JvmStatic
    fun savePattern(pattern: String) = prefs.edit().putString(KEY_PATTERN, hash(pattern)).commit()

    /**
     * With no pattern stored, getString returns null, which never equals a hash, so every pattern
     * is rejected.
     */
    @JvmStatic
    fun isPatternCorrect(pattern: String): Boolean = prefs.getString(KEY_PATTERN, null) == hash(pattern)

    /**
     * The pattern's UTF-8 bytes are hashed and each of the 32 digest bytes becomes two lowercase
     * hex digits, giving a 64-character string; e.g. a byte of 10 becomes "0a".
     */
    private fun hash(pattern: String): String =
        MessageDigest.getInstance("SHA-256").digest(pattern.toByteArray()).joinToString("") { "%02x".format(it) }
}
