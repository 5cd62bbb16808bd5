package playerinfo

import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig
import domain.PlayerInfoSender
import model.ComparisonResult
import retrofit2.Retrofit

class RemotePlayerInfoService(
    remoteConfig: RemoteConfig
) : PlayerInfoSender {

    private val host: String = "poker-server.example:8001"

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://localhost/")
        .addConverterFactory(vb.a_2.f())
        .build()

    private val api = retrofit.create(PlayerInfoApi::class.java)

    override suspend fun setPlayerInfo(result: ComparisonResult) =
        api.setPlayerInfo(host, result)

}
