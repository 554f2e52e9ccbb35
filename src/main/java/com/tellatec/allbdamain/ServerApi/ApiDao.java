package com.tellatec.allbdamain.ServerApi;

import com.tellatec.allbdamain.models.Districts;
import com.tellatec.allbdamain.models.ShopState;
import com.tellatec.allbdamain.models.ShopType;
import com.tellatec.allbdamain.models.StoreInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop back end's calls.
 */
public interface ApiDao {

    @GET("shoptypes")
    Call<List<ShopType>> getShopTypeData();

    @GET("states")
    Call<List<ShopState>> getShopState();

    @GET("districts")
    Call<List<Districts>> getDistricts(@Query("stateId") long stateId);

    /** The back end answers with plain text, "Registered_Successfully" when the shop is kept. */
    @POST("shops")
    Call<String> postshopData(@Body StoreInfo storeInfo);
}
