/*
 * Declares one suspending Retrofit POST that sends a ComparisonResult body to the host substituted
 * into the URL.
 */
package playerinfo

import serverdto.ComparisonResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface PlayerInfoApi {

    @POST("https://{base}/poker?operation=set_player_info")
    suspend fun setPlayerInfo(
        @Path(value = "base") basePath: String,
        @Body info: ComparisonResult
    )

}
