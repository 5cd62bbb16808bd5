/*
 * Builds a tappable Android notification from a NotificationDescription that opens SplashActivity.
 * buildNotification first registers the notification channel through createChannel, then wraps a
 * launch intent in a PendingIntent, and picks the title and body with selectText. selectText maps
 * each Content value to fixed Russian or English strings based on the device locale's country. The
 * object holds no state, so calls can come in any order; the only shared value is the channel id
 * string used both when creating the channel and when building the notification.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import app.debug.DebugUtils
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.splash.presentation.view.SplashActivity
import com.dorvato.poker.notifications.Content
import com.dorvato.poker.notifications.NotificationDescription

object NotificationBuilder {

/**
 * Returns the built Notification without posting it, so the caller must hand it to
 * NotificationManager or a foreground service itself.
 */
fun buildNotification(
    context: Context,
    description: NotificationDescription
): Notification {
    // Registering the channel first matters on API 26 and later, where a notification on an
    // unregistered channel id is not shown; calling this again with the same id does not reset
    // settings the user changed.
    createChannel(context)
    val intent = Intent(context, SplashActivity::class.java).apply {
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // drops any existing task so the splash screen becomes its root.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The boolean extra marks launches coming from a notification, and this key string must
        // match whatever the receiving activity reads.
        putExtra("NOTIFICATION_SOURCE_KEY", true)
    }
    // The request code 0 and the identical intent make every call resolve to the same
    // PendingIntent, which is acceptable only while the extras never differ between notifications;
    // FLAG_IMMUTABLE is required on API 31 and later.
    val pendingIntent: PendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_IMMUTABLE
    )
    // This channel id must equal the one registered in createChannel, and it is ignored below API
    // 26. selectText runs three times with the same result each time: the title comes from its
    // title, and both the collapsed text and the expanded big text come from msg. Auto-cancel
    // removes the notification once it is tapped.
    return NotificationCompat.Builder(context, "POKER_HIT_CHANNEL_ID")
        .setSmallIcon(R.drawable.ic_skull)
        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.poker))
        .setContentTitle(selectText(context, description.content).title)
        .setContentText(selectText(context, description.content).msg)
        .setStyle(NotificationCompat.BigTextStyle().bigText(selectText(context, description.content).msg))
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build()
}

// Russian texts for a Russian country setting, English texts otherwise.
private fun selectText(context: Context, content: Content): ContentData {
    // Both cases of the country code are accepted. For example, a ru_RU locale gives "RU" and
    // takes the Russian branch, while a locale with language ru and no country gives an empty
    // country and falls through to English.
    return if (DebugUtils.getLocale(context).country == "ru" || DebugUtils.getLocale(context).country == "RU") {
        // Because the when is used as a value with no else, it must be exhaustive over Content, so
        // adding a new Content constant will not compile until both branches handle it.
        when (content) {
            Content.CONTENT_1 -> ContentData("⭐Большая игра начинается⭐", "Забирай свой 💸ПОДАРОК💸 и присоединяйся прямо СЕЙЧАС⏱")
            Content.CONTENT_2 -> ContentData("\uD83C\uDF81Бесплатные фишки\uD83C\uDF81", "Нажми чтобы забрать \uD83D\uDCB0свои фишки\uD83D\uDCB0 и покажи на что способен!♣")
            Content.CONTENT_3 -> ContentData("\uD83D\uDE80Игра не ждет\uD83D\uDE80", "Забери \uD83D\uDD25подарок\uD83D\uDD25 и собери фулл хаус")
            Content.CONTENT_4 -> ContentData("⌛Регистрация в турниры началась⌛", "Займи \uD83E\uDD47первое место\uD83E\uDD47 прямо сейчас!")
            Content.CONTENT_5 -> ContentData("\uD83C\uDF34Турнир в Атлантик Сити!\uD83C\uDF34", "\uD83C\uDFC6Стань чемпионом! Если сможешь...\uD83C\uDFC6")
            Content.CONTENT_6 -> ContentData("\uD83C\uDCCFВремя покера\uD83C\uDCCF", "Возьми \uD83D\uDCB5подарок\uD83D\uDCB5 и выиграй три раздачи подряд✅")
            Content.CONTENT_7 -> ContentData("\uD83D\uDD3AВа-банк или пас\uD83D\uDD3B?", "Покажи свой \uD83D\uDCAAуровень игры\uD83D\uDC4F прямо сейчас! Ну и про подарок не забудь\uD83D\uDC4D!")
            Content.CONTENT_8 -> ContentData("\uD83D\uDCA4Только вас и ждём\uD83D\uDCA4", "Нажми чтобы вступить в игру\uD83D\uDC4D!")
            Content.CONTENT_9 -> ContentData("\uD83C\uDFA1Турнир в Лондоне!\uD83C\uDFA1", "\uD83E\uDD47Попробуй победить!\uD83E\uDD47")
            Content.CONTENT_10 -> ContentData("\uD83D\uDC51Туз-Король Или Пара Двоек\uD83E\uDD86?", "Пара двоек победит с вероятностью 53%\uD83D\uDE2E. Проверь прямо сейчас!\uD83C\uDFAF")
            Content.CONTENT_11 -> ContentData("\uD83C\uDF86Колесо фортуны готово!\uD83C\uDF86", "Займи \uD83E\uDD47первое место\uD83E\uDD47 прямо сейчас!")
            Content.CONTENT_12 -> ContentData("\uD83C\uDFAFПерейди на 2ой уровень\uD83C\uDFAF", "И получи \uD83D\uDCB55 000 фишек\uD83D\uDCB5 в награду!")
            Content.CONTENT_13 -> ContentData("\uD83C\uDFAFВыиграй 2 раздачи подряд\uD83C\uDFAF", "И получи \uD83D\uDCB55 000 фишек\uD83D\uDCB5! Остался час!⌛")
            Content.CONTENT_14 -> ContentData("\uD83C\uDFAFВойди в 10ку лучших игроков\uD83C\uDFAF", "И получи \uD83D\uDCB55 000 фишек\uD83D\uDCB5! Остался час!⌛")
            Content.CONTENT_15 -> ContentData("⭐Выиграй ВИП-Турнир⭐", "И получи \uD83C\uDFC6кубок\uD83C\uDFC6! Остался час!⌛")
            Content.CONTENT_16 -> ContentData("\uD83C\uDFAFВыиграй покерную дуэль\uD83C\uDFAF", "\uD83D\uDD25Сыграй матч один на один!\uD83D\uDD25")
            Content.CONTENT_17 -> ContentData("\uD83C\uDF8150 000 уже здесь\uD83C\uDF81", "Нажми чтобы забрать \uD83D\uDCB5свои фишки\uD83D\uDCB5!")
            Content.CONTENT_18 -> ContentData("\uD83C\uDF81300 000 уже здесь\uD83C\uDF81", "Нажми чтобы забрать \uD83D\uDCB5свои фишки\uD83D\uDCB5!")
            Content.CONTENT_19 -> ContentData("\uD83C\uDF81Билет в Лондон\uD83C\uDF81", "\uD83D\uDD25Нажми чтобы сыграть бесплатный турнир!\uD83D\uDD25")
            Content.CONTENT_20 -> ContentData("⭐Эксклюзивный турнир в Майями⭐", "\uD83D\uDD25Нажми чтобы сыграть!\uD83D\uDD25 Остался час!⌛")

        }
    } else {
        // In the English branch several constants share the same text, and CONTENT_12 through
        // CONTENT_20 all return the same pair.
        when (content) {
            Content.CONTENT_1 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_2 -> ContentData("\uD83C\uDF81Free Chips\uD83C\uDF81", "Click to take \uD83D\uDCB0your chips\uD83D\uDCB0 and show what you can do at the poker table♣")
            Content.CONTENT_3 -> ContentData("\uD83C\uDF34Paris Tournament!\uD83C\uDF34","\uD83C\uDFC6Become a champion\uD83C\uDFC6. If you can...")
            Content.CONTENT_4 -> ContentData("⭐Poker Time⭐","Pick up your \uD83D\uDCB8GIFT\uD83D\uDCB8 and show us what you're worth")
            Content.CONTENT_5 -> ContentData("\uD83C\uDCCFPush or Fold?\uD83C\uDCCF","Collect \uD83D\uDCB5FREE CHIPS\uD83D\uDCB5 and play now!⌛")
            Content.CONTENT_6 -> ContentData("\uD83C\uDFA1London Tournament!\uD83C\uDFA1","Try to \uD83E\uDD47WIN\uD83E\uDD47 right NOW!")
            Content.CONTENT_7 -> ContentData("\uD83C\uDF86Surprise Gift\uD83C\uDF86","Don't miss out on your \uD83C\uDFAFDaily Gift\uD83C\uDFAF and rip the tables up\uD83D\uDCA5")
            Content.CONTENT_8 -> ContentData("\uD83D\uDCA3Lucky wheel is waiting for you\uD83D\uDCA3","Collect \uD83D\uDCB2your bonus\uD83D\uDCB2 NOW!\uD83D\uDC4D")
            Content.CONTENT_9 -> ContentData("\uD83C\uDFA1London tournament!\uD83C\uDFA1","Try to \uD83E\uDD47WIN\uD83E\uDD47 right NOW!")
            Content.CONTENT_10 -> ContentData("\uD83C\uDF34Paris Tournament!\uD83C\uDF34","\uD83C\uDFC6Become a champion\uD83C\uDFC6. If you can...")
            Content.CONTENT_11 -> ContentData("\uD83C\uDF86Surprise Gift\uD83C\uDF86","Don't miss out on your \uD83C\uDFAFDaily Gift\uD83C\uDFAF and rip the tables up\uD83D\uDCA5")
            Content.CONTENT_12 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_13 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_14 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_15 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_16 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_17 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_18 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_19 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
            Content.CONTENT_20 -> ContentData("\uD83C\uDF36Big Game is coming\uD83C\uDF36", "Take your gift and join!\uD83D\uDE80")
        }
    }
}

/**
 * Registers the notification channel that buildNotification posts to, using names from string
 * resources so the user sees them in system settings.
 */
private fun createChannel(context: Context) {
    // Notification channels exist only from API 26 (O) onward; older devices skip this step and
    // rely on the priority set in the builder instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = context.getString(R.string.channel_1_name)
        val description = context.getString(R.string.channel_1_description)
        // Default importance matches the PRIORITY_DEFAULT set in the builder, so behaviour is
        // consistent across API levels.
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("POKER_HIT_CHANNEL_ID", name, importance)
        channel.description = description
        // Once a channel has been created, the system keeps its vibration, light and importance
        // settings, so changing these lines later will not affect existing installs unless the
        // channel id changes.
        channel.enableVibration(false)
        channel.enableLights(false)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists only updates its name and description, so calling
        // this on every build is harmless.
        notificationManager.createNotificationChannel(channel)
    }
}
}
