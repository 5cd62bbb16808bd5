/*
 * Checks that RemotePlayerInfoService sends a ComparisonResult as a JSON POST to the server named
 * by the remote config. Before each test, a MockWebServer starts on HTTPS with a freshly generated
 * localhost certificate. That certificate goes into a temporary PKCS12 trust store, and JVM system
 * properties point the default TLS trust, the remote config's ready status and its server address
 * at this setup. After each test, every property set here is cleared, the server is shut down and
 * the store file is deleted, so later tests start without them.
 */
package playerinfo

import android.os.Looper
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import com.dorvato.poker.server.data.dto.setplayerinfo.CardDto
import com.dorvato.poker.server.data.dto.setplayerinfo.RankDto
import com.dorvato.poker.server.data.dto.setplayerinfo.TitleDto
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import serverdto.BoardDto
import serverdto.ComparisonResult
import serverdto.HandDto
import java.io.File
import java.security.KeyStore

/** The game server is a local HTTPS stand-in; the remote config's server setting points at it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RemotePlayerInfoServiceTest {
    private val server = MockWebServer()
    private val trustStore = File.createTempFile("server-ca", ".p12")
    /**
     * Every property set in startServer must be listed here, or stopServer leaves it set for
     * whatever runs next in the same JVM.
     */
    private val properties = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
        "javax.net.ssl.trustStoreType", "remoteconfig.INIT_STATUS", "remoteconfig.SERVER_BASE_PATH_KEY")

    @Before
    fun startServer() {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        // The certificate is self-made and chains to no public root, so clients trust it only
        // through the trust store built below; the false argument means the server is not used as
        // a tunnelling proxy.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.start()
        KeyStore.getInstance("PKCS12").apply {
            // load(null, null) initialises an empty store; a KeyStore must be loaded before
            // entries can be set or it is stored.
            load(null, null)
            setCertificateEntry("server", certificate.certificate)
            trustStore.outputStream().use { store(it, "secret".toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("remoteconfig.INIT_STATUS", "READY")
        // Host and port only; the request path and query are checked by the test below.
        System.setProperty("remoteconfig.SERVER_BASE_PATH_KEY", "localhost:${server.port}")
    }

    @After
    fun stopServer() {
        properties.forEach { System.clearProperty(it) }
        server.shutdown()
        trustStore.delete()
    }

    @Test
    fun playerInfoIsPostedAsJsonToTheConfiguredServer() {
        val config = RemoteConfigImpl()
        // Runs whatever RemoteConfigImpl's construction posted to the main looper, so its setup
        // has finished before the service reads the server address.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one empty 200 response is queued for the single request the test expects.
        server.enqueue(MockResponse().setResponseCode(200))
        val info = ComparisonResult(
            tableId = 7, roundId = 3, pot = 1500, stage = "FLOP",
            board = BoardDto(listOf(CardDto.CARD_A_S, CardDto.CARD_A_H), HandDto(TitleDto.PAIR, listOf(RankDto.ACE))),
            players = listOf(500, 1000), playersInfo = listOf("hero", "bot"), dealer = 1,
            blinds = listOf(50, 100), timestamp = 1234L
        )

        // runBlocking waits for the suspend call to return, so the request has been sent before
        // takeRequest reads it.
        runBlocking { RemotePlayerInfoService(config).setPlayerInfo(info) }

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/poker?operation=set_player_info", request.path)
        val body = JSONObject(request.body.readUtf8())
        assertEquals(7, body.getInt("tableId"))
        assertEquals("FLOP", body.getString("stage"))
        // Enum values go out by their constant names, e.g. CARD_A_S, and the board's hand sits
        // under "combination" with its title.
        assertEquals("CARD_A_S", body.getJSONObject("board").getJSONArray("cards").getString(0))
        assertEquals("PAIR", body.getJSONObject("board").getJSONObject("combination").getString("title"))
        // players keeps list order: index 1 is the second entry, 1000.
        assertEquals(1000, body.getJSONArray("players").getInt(1))
    }
}
