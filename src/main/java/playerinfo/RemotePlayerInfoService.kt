/*
 * Sends player comparison results to the server host from remote configuration, through a Retrofit
 * client built for PlayerInfoApi.
 */
package playerinfo

import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import domain.PlayerInfoSender
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import serverdto.ComparisonResult

class RemotePlayerInfoService(
    remoteConfig: RemoteConfig
) : PlayerInfoSender {

    private val host: String = remoteConfig.getServerBasePath()

    /**
     * The endpoint's absolute URL replaces this base, so requests reach the configured host.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://localhost/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val api = retrofit.create(PlayerInfoApi::class.java)

    override suspend fun setPlayerInfo(result: ComparisonResult) =
        api.setPlayerInfo(host, result)

}
