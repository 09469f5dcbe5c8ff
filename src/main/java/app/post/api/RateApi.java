/*
 * Declares one Retrofit endpoint that sends a RateMessage as a Gson JSON body; the request runs
 * when the Observable is subscribed.
 */
package app.post.api;

import com.dalnera.story.video.downloader.instasaver.rate.RateMessage;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RateApi {

    /**
     * 评价
     */
    @POST("/1/classes/RateMessage")
    Observable<ApiResponse> postRateMessage(
            @Body RateMessage rateMessage
    );
}
