/*
 * Declares the server endpoints the driver app calls through Retrofit. Each method is an HTTP GET
 * on a path under admin/Driver_app_Api, its arguments go out as query parameters named by the
 * @Query annotations, and every reply is decoded into the same Datamodel type.
 * Retrofit_Call.getApi builds the implementation, and nothing is sent until the returned Call is
 * enqueued or executed. Because all values travel in the query string, every one of them,
 * including the device token at login, becomes part of the request URL.
 */
package com.dornenix.travelzonedriverapp.APIs;

import com.dornenix.travelzonedriverapp.DataModel.Datamodel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_Interface {
    /**
     * Retrofit leaves out a query parameter whose argument is null, so a null here sends the
     * request without that key rather than with an empty value.
     */
    @GET("admin/Driver_app_Api/new_login.php")
    Call<Datamodel> Login2(@Query("tag") String tag,
                          @Query("mobile") String mobile,
                          @Query("token") String token,
                          @Query("driverid") String driverid,
                          @Query("device_id") String device_id
    );

    @GET("admin/Driver_app_Api/getBookingList_New.php")
    Call<Datamodel> Get_Booking_List(
            @Query("type") String type,
            @Query("driverid") String driverid
    );

    @GET("admin/Driver_app_Api/send_otp.php")
    Call<Datamodel> SendOTP(
            @Query("mobile_no") String mobile_no,
            @Query("otp_no") String otp_no
    );

    @GET("admin/Driver_app_Api/driver_profile.php")
    Call<Datamodel> driver_profile(
            @Query("driverid") String driverid,
            @Query("update") String update
    );


    @GET("admin/Driver_app_Api/apply_leave_new.php")
    Call<Datamodel> Apply_leave(
            @Query("driverid") String driverid,
            @Query("start_time") String start_time,
            @Query("end_time") String end_time,
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );

    /**
     * Readings such as km, diesel and rate are sent as text, so whatever formatting the caller
     * applies reaches the server unchanged.
     */
    @GET("admin/Driver_app_Api/InsertDieselEntry.php")
    Call<Datamodel> Send_Diesel(
            @Query("driver") String driver,
            @Query("driverid") String driverid,
            @Query("km") String km,
            @Query("diesel") String diesel,
            @Query("rate") String rate
    );

    @GET("admin/Driver_app_Api/get_destination.php")
    Call<Datamodel> getFromCity(
    );

    @GET("admin/Driver_app_Api/getTarget.php")
    Call<Datamodel> Get_target_Data(
            @Query("driverid") String driverid
    );

    @GET("admin/Driver_app_Api/getDriverBonus.php")
    Call<Datamodel> Get_Bonus_List(
            @Query("driverid") String driverid
    );

    @GET("admin/Driver_app_Api/salary_slip.php")
    Call<Datamodel> Salary_slip_list(
            @Query("month") String month,
            @Query("driverid") String driverid
    );

    @GET("admin/Driver_app_Api/check_list.php")
    Call<Datamodel> getCheckList(
    );

    /**
     * VehicleStatus passes type as get_data, Update or STOP, and reads the reply's data field as
     * TRUE, START or STOP to decide what to show.
     */
    @GET("admin/Driver_app_Api/vehicle_status_new.php")
    Call<Datamodel> vehicle_status(
            @Query("driverid") String driverid,
            @Query("destination") String destination,
            @Query("type") String type
    );

    /**
     * All 29 parameters are Strings matched by position, so swapping two arguments at a call site
     * still compiles and sends the values under the wrong keys; keep every call's argument order
     * in step with this list.
     */
    @GET("admin/Driver_app_Api/billing_process.php")
    Call<Datamodel> Start_trip(
            @Query("id") String id,
            @Query("type") String type,
            @Query("start_time") String start_time,
            @Query("start_km") String start_km,
            @Query("close_km") String close_km,
            @Query("close_time") String close_time,
            @Query("runing_km") String runing_km,
            @Query("bookingref") String bookingref,
            @Query("bookdate") String bookdate,
            @Query("cname") String cname,
            @Query("customer_id") String customer_id,
            @Query("gname") String gname,
            @Query("mobileno") String mobileno,
            @Query("tdate") String tdate,
            @Query("ttime") String ttime,
            @Query("vehicleno") String vehicleno,
            @Query("car_id") String car_id,
            @Query("driver") String driver,
            @Query("driverid") String driverid,
            @Query("source") String source,
            @Query("source_id") String source_id,
            @Query("destination") String destination,
            @Query("destination_id") String destination_id,

            @Query("a1") String a1,
            @Query("a2") String a2,
            @Query("h1") String h1,
            @Query("extra_time_charge") String extra_time_charge,
            @Query("extra_km_charge") String extra_km_charge,
            @Query("remark") String remark

    );
}
