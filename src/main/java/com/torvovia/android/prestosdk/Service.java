package com.torvovia.android.prestosdk;

import com.torvovia.android.baseclass.response.NewNotificationCounterResponse;
import com.torvovia.android.cart.response.CartResponse;
import com.torvovia.android.cart.response.DeleteCartResponse;
import com.torvovia.android.confirmorderrelated.payment.response.InsertOrderResponse;
import com.torvovia.android.confirmorderrelated.payment.response.PaymentSuccessDetailsResponse;
import com.torvovia.android.confirmorderrelated.response.BillingAddressResponse;
import com.torvovia.android.genericclasses.GeneralResponse;
import com.torvovia.android.landingpackage.response.CategoryResponse;
import com.torvovia.android.landingpackage.response.HomeResponse;
import com.torvovia.android.landingpackage.response.SmartGiftFinderResponse;
import com.torvovia.android.myaccount.Response.LoginResponse;
import com.torvovia.android.myaccount.profile.response.AddressListResponse;
import com.torvovia.android.myaccount.profile.response.AddressResponse;
import com.torvovia.android.myaccount.profile.response.OrderDetailsResponse;
import com.torvovia.android.myaccount.profile.response.OrderListResponse;
import com.torvovia.android.myaccount.profile.response.ProfileResponse;
import com.torvovia.android.notification.response.NotificationListResponse;
import com.torvovia.android.personalizeproduct.response.AddToCartResponse;
import com.torvovia.android.personalizeproduct.response.PersonalizeProductResponse;
import com.torvovia.android.product.response.ProductAvailabilityResponse;
import com.torvovia.android.product.response.ProductResponse;
import com.torvovia.android.product.response.ReviewListResponse;
import com.torvovia.android.productlist.response.FilterResponse;
import com.torvovia.android.productlist.response.ProductListResponse;
import com.torvovia.android.productlist.response.SortResponse;
import com.torvovia.android.wishlist.response.WishListRespone;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface for every server call in the app. Each method only builds a Call, and nothing
 * is sent until the caller runs execute() or enqueue() on it.
 */
public interface Service {

    //    ------------------------------------ LOGIN  ---------------------------------//

    /**
     * @param act;             API ACTION ID
     * @param firstRun;        First Run of APP
     * @return user data
     */
    @GET
    Call<LoginResponse> doAutoLogin(@Url String url,
                                    @Query("act") String act,
                                    @Query("firstRun") String firstRun);

    /**
     * Register New User
     *
     * @param act;                API ACTION ID
     * @param newUserCredential : new customer details
     * @return User object
     */
    @GET
    Call<LoginResponse> registerNewUser(@Url String url,
                                        @Query("act") String act,
                                        @Header("Newuser-Credential") String newUserCredential);

    /**
     * Check Mobile API
     *
     * @param act      ; API ACTION ID
     * @param mobileNo ; customer mobile No.
     * @param reason
     * @return GeneralResponse
     */
    @GET
    Call<GeneralResponse> sendOTPToMobile(@Url String url,
                                          @Query("act") String act,
                                          @Query("mobileNo") String mobileNo,
                                          @Query("reason") String reason);

    /**
     * @param act      ; API ACTION ID
     * @param mobileNo ; customer mobile No.
     * @param reason   ; calling reason.
     * @return GeneralResponse
     */
    @GET
    Call<GeneralResponse> reSendOTPToMobile(@Url String url,
                                            @Query("act") String act,
                                            @Query("mobileNo") String mobileNo,
                                            @Query("reason") String reason);

    /**
     * @param act      API ACTION ID
     * @param mobileNo ; customer mobile No.
     * @param otp      ; user entered otp.
     * @param reason   ;
     * @return GeneralResponse
     */
    @GET
    Call<GeneralResponse> validateOtp(@Url String url,
                                      @Query("act") String act,
                                      @Query("mobileNo") String mobileNo,
                                      @Query("otp") String otp,
                                      @Query("reason") String reason);

    /**
     * @param act           ; API ACTION ID
     * @param resetCredential
     * @return User object
     */
    @GET
    Call<LoginResponse> setPassword(@Url String url,
                                    @Query("act") String act,
                                    @Header("Reset-Credential") String resetCredential);

    //    ---------------------------- Login in Both Case (E-Mail or Mobile No) ---------------//

    /**
     * @param act         API ACTION ID
     * @param loginWith   ;
     * @param loginDetail ; login detail (E-Mail or Mobile No).
     * @return LoginResponse
     */
    @GET
    Call<LoginResponse> doLogin(@Url String url,
                                @Query("act") String act,
                                @Query("loginWith") String loginWith,
                                @Header("User-Credential") String loginDetail);

    /**
     * @param cToken ; Customer Token
     * @param act    ; API ACTION ID
     * @return LoginResponse
     */
    @GET
    Call<LoginResponse> doLogout(@Url String url,
                                 @Header("Auth") String cToken,
                                 @Query("act") String act);

    //    ------------------------------------ HOME  -----------------------------------//

    /**
     * @param cToken           ; Customer Token
     * @param act              : API ACTION ID
     * @param homePageDataFor :
     * @return Home Response
     */
    @GET
    Call<HomeResponse> getHomeData(@Url String url,
                                   @Header("Auth") String cToken,
                                   @Query("act") String act,
                                   @Query("homePageDataFor") String homePageDataFor);

    //    ------------------------------------ PRODUCT -----------------------------------//

    /**
     * @param cToken      ; Customer Token
     * @param act         ; API ACTION ID
     * @param variantId   ; Product Variant ID
     * @return ProductResponse
     */
    @GET
    Call<ProductResponse> getProduct(@Url String url,
                                     @Header("Auth") String cToken,
                                     @Query("act") String act,
                                     @Query("variantId") String variantId);

    /**
     * @param cToken      ; Customer Token
     * @param act         ; API ACTION ID
     * @param variantId   ; variant id option product
     * @param productId   ; current product id
     * @param color       ; click color value
     * @param optionName  ; option Name (size, material)
     * @return ProductResponse
     */
    @GET
    Call<ProductResponse> getOptionProduct(@Url String url,
                                           @Header("Auth") String cToken,
                                           @Query("act") String act,
                                           @Query("variantId") String variantId,
                                           @Query("productId") String productId,
                                           @Query("color") String color,
                                           @Query("option") String optionName);

    //    ------------------------------------------------------------------------------//

    /**
     * @param productVariantId ; productVariantId
     * @param act              ; API ACTION ID
     * @return ReviewListResponse
     */
    @GET
    Call<ReviewListResponse> getReviewDetails(@Url String url,
                                              @Header("Auth") String cToken,
                                              @Query("act") String act,
                                              @Query("variantId") String productVariantId);

    /**
     * @param act        ; API ACTION ID
     * @param variantId  ; Product Variant ID
     * @param rating     ; Rating of product in star
     * @param comment    ; enter review of product by customer
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> rateAndReviewProduct(@Url String url,
                                               @Header("Auth") String cToken,
                                               @Query("act") String act,
                                               @Field("variantId") String variantId,
                                               @Field("rating") String rating,
                                               @Field("ratingComment") String comment);

    /**
     * @param act          ; API ACTION ID
     * @param variantId    ; Product Variant ID
     * @param pincode      ; Customer Pincode
     * @return ProductAvailabilityResponse
     */
    @GET
    Call<ProductAvailabilityResponse> getProductAvailability(@Url String url,
                                                             @Query("act") String act,
                                                             @Query("variantId") String variantId,
                                                             @Query("pincode") String pincode);

    /**
     * @param cToken       ; Customer Token
     * @param coupon       ; coupon
     * @param act          ; API ACTION ID
     * @return GeneralResponse
     */
    @GET
    Call<GeneralResponse> checkCoupon(@Url String url,
                                      @Header("Auth") String cToken,
                                      @Query("act") String act,
                                      @Query("coupon") String coupon);

    //    ------------------------------------ PRODUCT LIST  ----------------------------------//

    /**
     * @param cToken     ; Customer Token
     * @param act        ; API ACTION ID
     * @param flag       ;
     * @param categoryId ; category id
     * @return List of Products
     */
    @GET
    Call<ProductListResponse> getProductList(@Url String url,
                                             @Header("Auth") String cToken,
                                             @Query("act") String act,
                                             @Query("flag") String flag,
                                             @Query("categoryId") String categoryId);

    /**
     * @param cToken     ; Customer Token
     * @param act        ; API ACTION ID
     * @param searchText ; searched text
     * @return List of Products
     */
    @GET
    Call<ProductListResponse> getSearchProduct(@Url String url,
                                               @Header("Auth") String cToken,
                                               @Query("act") String act,
                                               @Query("text") String searchText);


    //    ------------------------------------ FILTER  ---------------------------------//

    /**
     * @param act ; API ACTION ID
     * @return FilterResponse
     */
    @GET
    Call<FilterResponse> getFilterData(@Url String url, @Header("Auth") String deviceSession, @Query("act") String act);

    /**
     * @param cToken          ; Customer Token
     * @param act "           : API ACTION ID
     * @param occasionIds "    : Id of Selected Occasion for filter
     * @param personalizeIds " : Id of Selected Personalize for filter
     * @param corporateIds "   : Id of Selected Corporate for filter
     * @param minPrice "       : Min. Price selected for Filter
     * @param maxPrice "       : Max. Price selected for Filter
     * @param productIds "      : List of Product Ids
     * @return ProductList
     */
    @GET
    Call<ProductListResponse> getProductListByFilter(@Url String url,
                                                     @Header("Auth") String cToken,
                                                     @Query("act") String act,
                                                     @Query("occasionIds") String occasionIds,
                                                     @Query("personalizedIds") String personalizeIds,
                                                     @Query("corporateIds") String corporateIds,
                                                     @Query("minPrice") String minPrice,
                                                     @Query("maxPrice") String maxPrice,
                                                     @Query("productIds") String productIds);

    /**
     * @param cToken ; customer Id
     * @param act    ; API ACTION ID
     * @return SortResponse
     */
    @GET
    Call<SortResponse> getSortList(@Url String url,
                                   @Header("Auth") String cToken,
                                   @Query("act") String act);

    /**
     * @param cToken     ; customer Id
     * @param act        ; API ACTION ID
     * @param sortId
     * @param productIds ;
     * @return ProductListResponse
     */
    @GET
    Call<ProductListResponse> getProductListBySort(@Url String url,
                                                   @Header("Auth") String cToken,
                                                   @Query("act") String act,
                                                   @Query("sortId") String sortId,
                                                   @Query("productIds") String productIds);

    /**
     * @param cToken  ; customer Id
     * @param act     ; API ACTION ID
     * @param show    ;
     * @param ids     ;
     * @return ProductListResponse
     */
    @GET
    Call<ProductListResponse> getProductListForBanner(@Url String url,
                                                      @Header("Auth") String cToken,
                                                      @Query("act") String act,
                                                      @Query("show") String show,
                                                      @Query("ids") String ids);

    /**
     * @param cToken  ; customer Id
     * @param act     ; API ACTION ID
     * @param show    ;
     * @param ids     ;
     * @return ProductResponse
     */
    @GET
    Call<ProductResponse> getProductForBanner(@Url String url,
                                              @Header("Auth") String cToken,
                                              @Query("act") String act,
                                              @Query("show") String show,
                                              @Query("ids") String ids);

    //    ------------------------------------ ADD TO CART  --------------------------------------//

    /**
     * @param cToken      ; Customer Token
     * @param act         ; API ACTION ID
     * @param bodyImage   ; attached image
     * @param variantId   ; product variant ID
     * @param frameId     ; frame Id
     * @param occasionText    ; occasion message
     * @param hasText     ; has occasion Text
     * @param bgImgId     ; background image Id selected by user.
     * @param hasBackground   ; has background image
     * @param deliveryPinCode ; delivery pincode
     * @return AddToCartResponse
     */
    @Multipart
    @POST
    Call<AddToCartResponse> addToCart(@Url String url,
                                      @Header("Auth") String cToken,
                                      @Query("act") String act,
                                      @Part MultipartBody.Part[] bodyImage,
                                      @Part("variantId") RequestBody variantId,
                                      @Part("frameId") RequestBody frameId,
                                      @Part("occassionText") RequestBody occasionText,
                                      @Part("hasText") RequestBody hasText,
                                      @Part("bgImgId") RequestBody bgImgId,
                                      @Part("hasBackground") RequestBody hasBackground,
                                      @Part("deliveryPin") RequestBody deliveryPinCode);

    //    ------------------------------------ CART --------------------------------------//

    /**
     * @param cToken            ; Customer Token
     * @param act               ; API ACTION ID
     * @param isFromCartScreen  ;
     * @param deliverChoice ;
     * @param deliverDate   ;
     * @param wrappingChoice    ;
     * @param cardWrapText      ;
     * @param promoCode         ;
     * @return CartResponse
     */
    @GET
    Call<CartResponse> getCartList(@Url String url,
                                   @Header("Auth") String cToken,
                                   @Query("act") String act,
                                   @Query("fromCartScreen") String isFromCartScreen,
                                   @Query("deliverChoice") String deliverChoice,
                                   @Query("deliveryTypeDate") String deliverDate,
                                   @Query("wrapChoice") String wrappingChoice,
                                   @Query("cardWrapText") String cardWrapText,
                                   @Query("coupon") String promoCode);

    /**
     * @param cToken      ; Customer Token
     * @param act         ; API ACTION ID
     * @param cartItemId  ; cart item Id
     * @return DeleteCartResponse
     */
    @GET
    Call<DeleteCartResponse> deleteCartItem(@Url String url,
                                            @Header("Auth") String cToken,
                                            @Query("act") String act,
                                            @Query("cartItemId") String cartItemId);

    //    ------------------------------------ PERSONALISE  ------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param variantId   ; vaiant id
     * @return PersonalizeProductResponse
     */
    @GET
    Call<PersonalizeProductResponse> getPersonaliseData(@Url String url,
                                                        @Header("Auth") String cToken,
                                                        @Query("act") String act,
                                                        @Query("variantId") String variantId);

    //    ------------------------------------ ADD ADDRESS  --------------------------------------//

    /**
     * @param cToken      ; Customer Token
     * @param act         ; API ACTION ID
     * @param address
     * @param countryId
     * @param stateId
     * @param cityId
     * @param pincode
     * @param landmark
     * @param mobileno   ;Customer mobile no.
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> addAddress(@Url String url,
                                     @Header("Auth") String cToken,
                                     @Query("act") String act,
                                     @Field("address") String address,
                                     @Field("countryId") String countryId,
                                     @Field("stateId") String stateId,
                                     @Field("cityId") String cityId,
                                     @Field("pincode") String pincode,
                                     @Field("landmark") String landmark,
                                     @Field("mobileNo") String mobileno);

    //    ------------------------------------ SMART GIFT FINDER  --------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @return SmartGiftFinderResponse
     */
    @GET
    Call<SmartGiftFinderResponse> getSmartGiftFinderSpinnerData(@Url String url,
                                                                 @Header("Auth") String cToken,
                                                                 @Query("act") String act);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param materialId   ; material_id
     * @param priceId    ; price range
     * @param occasionId     ;  occasionId
     * @return ProductListResponse
     */
    @GET
    Call<ProductListResponse> getSmartGiftFinderProductList(@Url String url,
                                                            @Header("Auth") String cToken,
                                                            @Query("act") String act,
                                                            @Query("material") String materialId,
                                                            @Query("price") String priceId,
                                                            @Query("occasion") String occasionId);

    //    ------------------------------------ WISHLIST  ------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @return WishListRespone
     */
    @GET
    Call<WishListRespone> getWishList(@Url String url,
                                      @Header("Auth") String cToken,
                                      @Query("act") String act);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param variantId ; product variant id
     * @return GeneralResponse
     */
    @GET
    Call<GeneralResponse> addToWishList(@Url String url,
                                        @Header("Auth") String cToken,
                                        @Query("act") String act,
                                        @Query("variantId") String variantId);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param variantId ; product variant ID
     * @return GeneralResponse
     */
    @GET
    Call<GeneralResponse> removeFromWishList(@Url String url,
                                             @Header("Auth") String cToken,
                                             @Query("act") String act,
                                             @Query("variantId") String variantId);

    //    ------------------------------------ PROFILE  ------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @return ProfileResponse
     */
    @GET
    Call<ProfileResponse> getProfileDetails(@Url String url,
                                            @Header("Auth") String cToken,
                                            @Query("act") String act);

    /**
     * @param cToken        ; Customer Token
     * @param act           ; API ACTION ID
     * @param oldPassword
     * @param newPassword
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> updatePassword(@Url String url,
                                         @Header("Auth") String cToken,
                                         @Query("act") String act,
                                         @Field("oldPassword") String oldPassword,
                                         @Field("newPassword") String newPassword);

    /**
     * @param cToken            ; Customer Token
     * @param act               ; API ACTION ID
     * @param name
     * @param birthday
     * @param mobile
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> updateProfileDetails(@Url String url,
                                               @Header("Auth") String cToken,
                                               @Query("act") String act,
                                               @Field("name") String name,
                                               @Field("birthday") String birthday,
                                               @Field("mobile") String mobile);

    /**
     * @param cToken            ; Customer Token
     * @param act               ; API ACTION ID
     * @param address
     * @param countryId
     * @param stateId
     * @param cityId
     * @param pincode
     * @param landmark
     * @param mobileNo
     * @param addressId
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> editAddress(@Url String url,
                                      @Header("Auth") String cToken,
                                      @Query("act") String act,
                                      @Field("address") String address,
                                      @Field("countryId") String countryId,
                                      @Field("stateId") String stateId,
                                      @Field("cityId") String cityId,
                                      @Field("pincode") String pincode,
                                      @Field("landmark") String landmark,
                                      @Field("mobileNo") String mobileNo,
                                      @Field("id") String addressId);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param addressId ; address id
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> removeAddress(@Url String url,
                                        @Header("Auth") String cToken,
                                        @Query("act") String act,
                                        @Field("id") String addressId);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @return AddressListResponse
     */
    @GET
    Call<AddressListResponse> getAddressList(@Url String url,
                                             @Header("Auth") String cToken,
                                             @Query("act") String act);

    //    ------------------------------------ ADDRESS ------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param countryId ; country id
     * @return AddressResponse
     */
    @GET
    Call<AddressResponse> getStateSpinner(@Url String url,
                                          @Header("Auth") String cToken,
                                          @Query("act") String act,
                                          @Query("countryId") String countryId);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param stateId   ; state id
     * @return AddressResponse
     */
    @GET
    Call<AddressResponse> getCitySpinner(@Url String url,
                                         @Header("Auth") String cToken,
                                         @Query("act") String act,
                                         @Query("stateId") String stateId);

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @return AddressResponse
     */
    @GET
    Call<AddressResponse> getCountrySpinner(@Url String url,
                                            @Header("Auth") String cToken,
                                            @Query("act") String act);

    /**
     * @param cToken ; (Customer Token) Customer Id
     * @param act    ; API ACTION ID
     * @return Order Response
     */
    @GET
    Call<OrderListResponse> getOrderList(@Url String url,
                                         @Header("Auth") String cToken,
                                         @Query("act") String act);

    /**
     * @param act          ; API ACTION ID
     * @param orderId      ; Order Id
     * @return Order Details
     */
    @GET
    Call<OrderDetailsResponse> getOrderDetails(@Url String url,
                                               @Header("Auth") String cToken,
                                               @Query("act") String act,
                                               @Query("orderId") String orderId);

    //    ------------------------------------ CATEGORY ------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param catId     ; category id
     * @return CategoryResponse
     */
    @GET
    Call<CategoryResponse> getCategoryItems(@Url String url,
                                            @Header("Auth") String cToken,
                                            @Query("act") String act,
                                            @Query("category") String catId);

    //    ------------------------------------------------------------------------------//

    /**
     * @param cToken    ; customer Id
     * @param act       ; API ACTION ID
     * @return NewNotificationCounterResponse
     */
    @GET
    Call<NewNotificationCounterResponse> getNewNotificationCounter(@Url String url,
                                                                   @Header("Auth") String cToken,
                                                                   @Query("act") String act);

    /**
     * @param cToken    ; customer Id
     * @param act       ; API ACTION ID
     * @return NotificationListResponse
     */
    @GET
    Call<NotificationListResponse> getNotificationList(@Url String url,
                                                       @Header("Auth") String cToken,
                                                       @Query("act") String act);

    /**
     * @param cToken      ; customer Id
     * @param act         ; API ACTION ID
     * @param notificationId ; notification id
     * @return NotificationListResponse
     */
    @GET
    Call<NotificationListResponse> getSeenNotification(@Url String url,
                                                       @Header("Auth") String cToken,
                                                       @Query("act") String act,
                                                       @Query("notificationId") String notificationId);

    //    ------------------------------------ DEFAULT BILLING ADDRESS --------------------------------------//

    /**
     * @param cToken    ; Customer Token
     * @param act       ; API ACTION ID
     * @param id        ; address id
     * @return General Response
     */
    @GET
    Call<GeneralResponse> setDefaultAddress(@Url String url,
                                            @Header("Auth") String cToken,
                                            @Query("act") String act,
                                            @Query("addressId") String id);

    /**
     * @param cToken    ; Customer Id
     * @param act       ; API ACTION ID
     * @return Billing Address Details
     */
    @GET
    Call<BillingAddressResponse> getBillingAddress(@Url String url,
                                                   @Header("Auth") String cToken,
                                                   @Query("act") String act);

    /**
     * @param cToken      ; Customer Token
     * @param act         ; API ACTION ID
     * @param userName ; Customer user Name
     * @param address   ; Customer Address
     * @param countryId  ; Customer country Id
     * @param stateId    ; customer state Id
     * @param cityId      ; customer city Id
     * @param pincode     ; customer pincode
     * @param landmark    ; customer landmark
     * @param mobileNo      ; customer mobile No.
     * @param gstNo         ; Customer gst No.
     * @return GeneralResponse
     */
    @FormUrlEncoded
    @POST
    Call<GeneralResponse> addBillingAddress(@Url String url,
                                            @Header("Auth") String cToken,
                                            @Query("act") String act,
                                            @Field("delivery_name") String userName,
                                            @Field("delivery_address") String address,
                                            @Field("delivery_country_id") String countryId,
                                            @Field("delivery_state_id") String stateId,
                                            @Field("delivery_city_id") String cityId,
                                            @Field("delivery_pincode") String pincode,
                                            @Field("delivery_landmark") String landmark,
                                            @Field("delivery_mobile_no") String mobileNo,
                                            @Field("delivery_gst_no") String gstNo);

    //    ------------------------------------ CONFIRM AND PAY --------------------------------------//

    /**
     * @param cToken     ; Customer Token
     * @param act        ; API ACTION ID
     * @return Insert Order Response
     */
    @GET
    Call<InsertOrderResponse> insertOrder(@Url String url,
                                          @Header("Auth") String cToken,
                                          @Query("act") String act);

    /**
     * @param cToken   ; Customer Token
     * @param act      ; API ACTION ID
     * @param receiptNo  ; receipt
     * @param paymentId  ; payment id
     * @param prestoOrderId    ; presto order id
     * @param prestoPaymentId  ; presto payment id
     * @return PaymentSuccessDetailsResponse
     */
    @GET
    Call<PaymentSuccessDetailsResponse> getPaymentSuccessDetails(@Url String url,
                                                                 @Header("Auth") String cToken,
                                                                 @Query("act") String act,
                                                                 @Query("recipt") String receiptNo,
                                                                 @Query("paymentId") String paymentId,
                                                                 @Query("prestoOrderId") String prestoOrderId,
                                                                 @Query("prestoPaymentId") String prestoPaymentId);

}
