/*
 * Builds every cleaner and its scan targets as fixed values when the object is first used. target,
 * messenger and gallery turn a type key, folder and display resources into DataType and Cleaner
 * values; the eight messenger cleaners feed MESSENGER_PATHS, which files gives to the four
 * extension-based targets of INTERNAL_STORAGE. ALL lists every cleaner. Properties are initialised
 * in the order written, so each may only use those above it.
 */
package com.app.features.mediacleaner.socialmediacleaner.config.cleaners

import app.cleaner.modules.cyrirex.CleanerApp
import app.cyrirex.common.model.Cleaner
import app.cyrirex.socialmediacleaner.base.model.type.ResultType
import com.app.features.mediacleaner.core.model.CompositeResource
import com.app.features.mediacleaner.core.model.DataType
import com.app.features.mediacleaner.core.model.media.MediaType
import com.security.scanner.R
import lib.core.base.home.feature.data.FeatureType
import lib.toolkit.app.messengers.MessengersHelper

/**
 * The cleaners and their targets. Paths are relative to the storage root; a target without
 * extensions takes every file under its paths. INTERNAL_STORAGE (the file cleaner) walks the
 * whole storage except the messengers' folders and /Android, and sorts files by extension.
 */
object ScanConfigs {
    /**
     * The only target key exposed as a constant; INTERNAL_STORAGE builds its documents target with
     * it.
     */
    const val FILE_DOCUMENTS = "FILE_DOCUMENTS"

    /**
     * Shared by every cleaner's targets of that kind; all take the files-count description except
     * BACKUPS, which has its own.
     */
    private val IMAGES = CompositeResource(R.string.mc_images, R.drawable.mc_ic_image, R.string.mc_files_count)
    private val VIDEOS = CompositeResource(R.string.mc_videos, R.drawable.mc_ic_video, R.string.mc_files_count)
    private val VOICE = CompositeResource(R.string.mc_voice_notes, R.drawable.mc_ic_audio, R.string.mc_files_count)
    private val AUDIO = CompositeResource(R.string.mc_audio, R.drawable.mc_ic_audio, R.string.mc_files_count)
    private val DOCUMENTS = CompositeResource(R.string.mc_documents, R.drawable.mc_ic_document, R.string.mc_files_count)
    private val BACKUPS = CompositeResource(R.string.mc_backups, R.drawable.mc_ic_trash, R.string.mc_backups_desc)

    /**
     * Builds a target over a single folder with no extensions and the default scan mode.
     */
    private fun target(type: String, path: String, result: ResultType, res: CompositeResource, media: MediaType) =
        DataType(type, listOf(path), emptyList(), result, res, media)

    /**
     * Wraps the targets into a Cleaner keyed by the app type, the helper's package name and the
     * feature key, keeping the order given.
     */
    private fun messenger(type: CleanerApp, helper: MessengersHelper, feature: FeatureType, vararg targets: DataType) =
        Cleaner(type, helper.packageName, feature.key, targets.toList())

    /** Images and videos saved under Pictures/<app> and Movies/<app>. */
    private fun gallery(type: CleanerApp, helper: MessengersHelper, feature: FeatureType, folder: String) =
        messenger(
            type, helper, feature,
            target("${type.name}_IMAGES", "Pictures/$folder", ResultType.TILE, IMAGES, MediaType.IMAGES),
            target("${type.name}_VIDEOS", "Movies/$folder", ResultType.TILE, VIDEOS, MediaType.VIDEOS)
        )

    /**
     * Each type key must differ from every other cleaner's, since a file's stored type names a
     * single target. Only WhatsApp has a TRASH target, its Databases folder with the backups
     * resource.
     */
    @JvmField
    val WHATSAPP = messenger(
        CleanerApp.WHATSAPP, MessengersHelper.WHATSAPP, FeatureType.WHATSAPP,
        target("WHATSAPP_IMAGES", "WhatsApp/Media/WhatsApp Images", ResultType.TILE, IMAGES, MediaType.IMAGES),
        target("WHATSAPP_VIDEOS", "WhatsApp/Media/WhatsApp Video", ResultType.TILE, VIDEOS, MediaType.VIDEOS),
        target("WHATSAPP_VOICE_AUDIO", "WhatsApp/Media/WhatsApp Voice Notes", ResultType.NORMAL, VOICE, MediaType.AUDIO),
        target("WHATSAPP_AUDIO", "WhatsApp/Media/WhatsApp Audio", ResultType.NORMAL, AUDIO, MediaType.AUDIO),
        target("WHATSAPP_DOCUMENTS", "WhatsApp/Media/WhatsApp Documents", ResultType.NORMAL, DOCUMENTS, MediaType.FILE),
        target("WHATSAPP_BACKUPS", "WhatsApp/Databases", ResultType.TRASH, BACKUPS, MediaType.FILE)
    )

    @JvmField
    val TELEGRAM = messenger(
        CleanerApp.TELEGRAM, MessengersHelper.TELEGRAM, FeatureType.TELEGRAM,
        target("TELEGRAM_IMAGES", "Telegram/Telegram Images", ResultType.TILE, IMAGES, MediaType.IMAGES),
        target("TELEGRAM_VIDEOS", "Telegram/Telegram Video", ResultType.TILE, VIDEOS, MediaType.VIDEOS),
        target("TELEGRAM_AUDIO", "Telegram/Telegram Audio", ResultType.NORMAL, AUDIO, MediaType.AUDIO),
        target("TELEGRAM_DOCUMENTS", "Telegram/Telegram Documents", ResultType.NORMAL, DOCUMENTS, MediaType.FILE)
    )

    @JvmField
    val VIBER = messenger(
        CleanerApp.VIBER, MessengersHelper.VIBER, FeatureType.VIBER,
        target("VIBER_IMAGES", "viber/media/Viber Images", ResultType.TILE, IMAGES, MediaType.IMAGES),
        target("VIBER_VIDEOS", "viber/media/Viber Videos", ResultType.TILE, VIDEOS, MediaType.VIDEOS),
        target("VIBER_DOCUMENTS", "viber/media/Viber Files", ResultType.NORMAL, DOCUMENTS, MediaType.FILE)
    )

    /**
     * gallery expands this to INSTAGRAM_IMAGES over Pictures/Instagram and INSTAGRAM_VIDEOS over
     * Movies/Instagram, the key prefix coming from the enum name.
     */
    @JvmField
    val INSTAGRAM = gallery(CleanerApp.INSTAGRAM, MessengersHelper.INSTAGRAM, FeatureType.INSTAGRAM, "Instagram")

    @JvmField
    val FACEBOOK = gallery(CleanerApp.FACEBOOK, MessengersHelper.FACEBOOK, FeatureType.FACEBOOK, "Facebook")

    @JvmField
    val SNAPCHAT = gallery(CleanerApp.SNAPCHAT, MessengersHelper.SNAPCHAT, FeatureType.SNAPCHAT, "Snapchat")

    @JvmField
    val MESSENGER = gallery(CleanerApp.MESSENGER, MessengersHelper.MESSENGER, FeatureType.MESSENGER, "Messenger")

    @JvmField
    val SKYPE = gallery(CleanerApp.SKYPE, MessengersHelper.SKYPE, FeatureType.SKYPE, "Skype")

    /**
     * Must follow the eight cleaners it lists: an object's properties are set in the order
     * written, so a cleaner declared below would still be null here.
     */
    private val MESSENGERS = listOf(WHATSAPP, TELEGRAM, VIBER, INSTAGRAM, FACEBOOK, SNAPCHAT, MESSENGER, SKYPE)

    /** The messengers' folders, which the file cleaner leaves to them. */
    private val MESSENGER_PATHS = MESSENGERS.flatMap { it.dataTypes }.flatMap { it.paths }.distinct()

    /**
     * Unlike target, gives the whole MESSENGER_PATHS list as the paths together with the listed
     * extensions, with the default scan mode.
     */
    private fun files(type: String, result: ResultType, res: CompositeResource, media: MediaType, vararg extensions: String) =
        DataType(type, MESSENGER_PATHS, extensions.toList(), result, res, media)

    /**
     * Has an empty package name, unlike the messenger cleaners, whose package comes from their
     * helper.
     */
    @JvmField
    val INTERNAL_STORAGE = Cleaner(
        CleanerApp.MEDIA_CLEANER, "", FeatureType.MEDIA_CLEANER.key, listOf(
            files("FILE_IMAGES", ResultType.TILE, IMAGES, MediaType.IMAGES, "jpg", "jpeg", "png", "gif", "webp", "bmp"),
            files("FILE_VIDEOS", ResultType.TILE, VIDEOS, MediaType.VIDEOS, "mp4", "3gp", "mkv", "avi", "mov", "webm"),
            files("FILE_AUDIO", ResultType.NORMAL, AUDIO, MediaType.AUDIO, "mp3", "m4a", "aac", "ogg", "opus", "wav", "amr", "flac"),
            files(FILE_DOCUMENTS, ResultType.NORMAL, DOCUMENTS, MediaType.FILE,
                "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "zip", "rar", "apk")
        )
    )

    /**
     * Nine cleaners: the eight messengers in MESSENGERS order, then INTERNAL_STORAGE last.
     */
    @JvmField
    val ALL = MESSENGERS + INTERNAL_STORAGE
}
