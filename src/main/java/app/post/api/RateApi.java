package app.post.api;

import com.dalnera.story.video.downloader.instasaver.rate.RateMessage;

import f.a.l;

import k.t.o;

public interface RateApi {

    /**
     * 评价
     */
    @o("/1/classes/RateMessage")
    l<ApiResponse> postRateMessage(
            @k.t.a_2 RateMessage rateMessage
    );
}
