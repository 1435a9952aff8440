/*
 * Holds process-wide static state and small helpers shared by the app's screens. The string fields
 * give the server address, an image path built from it and a set of constants. The Share_ fields
 * and the four Result lists are left for other code to fill; the leave request, for instance,
 * sends Share_MyPRIF_sno. getData measures how long ago a clock time was and writes the minutes
 * beyond a 15-minute allowance into the static EXTRA_TIME, so that field reflects the latest call.
 * count shifts a clock time by minutes, and the Base64 pair converts text to and from Base64; the
 * helpers are instance methods, so callers create an instance.
 */
package com.dornenix.travelzonedriverapp;

import android.util.Base64;
import android.util.Log;

import com.dornenix.travelzonedriverapp.DataModel.Result;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Global_Class {
    public static final String MY_Firebase_KEY="";
    /**
     * BASE_URL is not final, but IMG_SUB_URL is concatenated from it once when the class loads, so
     * reassigning BASE_URL later leaves IMG_SUB_URL on the old host.
     */
    public static String BASE_URL =  "https://driver-portal.example/";
    public static String IMG_SUB_URL = BASE_URL+"admin/upload/driver_image/";
    // The app's store listing; the package name is added to it.
    public static String STORE_URL = "https://play.google.com/store/apps/details?id=";
    public static String MY_PRIF  = "MY_PRIF133";
    public static String MY_PRIF_LOGIN = "MY_PRIF_LOGIN";
    public static String MyPRIF_Name = "MyPRIF_Name";
    public static String MyPRIF_UserType = "MyPRIF_UserType";
    public static String MyPRIF_sno = "MyPRIF_sno";
    public static String MyPRIF_agency_id = "MyPRIF_agency_id";
    public static String MyPRIF_mobile_no = "MyPRIF_mobile_no";
    public static String My_PRIF_FIREBASE_ID = "My_PRIF_FIREBASE_ID";
    public static String MyPRIF_Password = "MyPRIF_Password";
    public static String EX_TIME_CHARGE = "EX_TIME_CHARGE";
    public static String OTP_CODE = "";
    public static String Mobile_No = "";
    public static String PUB_NOTI_IMG_URL = "";
    public static String PUB_NOTI_DESC = "";
    public static String PUB_NOTI_TITLE = "";
    public static String PUB_NOTI_DATE = "";
    public static String PUB_NOTI_ACTION = "";

    /**
     * Static lists live as long as the process, so their contents carry over between screens until
     * something clears them.
     */
    public static ArrayList<Result> booking_arrayList = new ArrayList<>();
    public static ArrayList<Result> booking_history_arrayList = new ArrayList<>();
    public static ArrayList<Result> destination_arrayList = new ArrayList<>();
    public static ArrayList<Result> bonus_details_arrayList = new ArrayList<>();



    /**
     * These stay null until other code assigns them; the leave request sends Share_MyPRIF_sno as
     * its first field.
     */
    public static String Share_MY_PRIF_LOGIN ;
    public static String Share_MyPRIF_Name;
    public static String Share_MyPRIF_Password;
    public static String Share_MyPRIF_UserType;
    public static String Share_MyPRIF_mobile_no;
    public static String Share_MyPRIF_sno;
    public static String Share_MyPRIF_agency_id;

    /**
     * Written by every getData call: the minutes past the 15-minute allowance, or 0 when the gap
     * is 15 minutes or less or parsing fails.
     */
    public static int EXTRA_TIME = 0;
    public static String h1;
    public static int EXTRA_TIME_CHARGE = 0;
    public static String EXTRA_KM_CHARGE;
    public static String CLICK;






    /**
     * Time from data2 ("HH:mm") to now, returned as unpadded "h:m". Both values parse onto the
     * same day, so the day part is 0; a data2 more than half a day ahead was yesterday's, so at
     * 00:10 a data2 of 23:50 gives "0:20". Example: at 14:40 with data2 13:10, this returns "1:30"
     * and sets EXTRA_TIME to 60 + 30 - 15 = 75. Null or unparsable input returns "".
     */
    public String getData(String data2) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "HH:mm");
        // Formatting now and parsing it back with the same pattern drops the date, so both values
        // fall on the same base day and their difference is only the clock-time gap.
        String data1 = simpleDateFormat.format(new Date());

        try {

            Date date1 = simpleDateFormat.parse(data1);
            Date date2 = simpleDateFormat.parse(data2);

            float difference = date1.getTime() - date2.getTime();
            int daysInMilli = (1000 * 60 * 60 * 24);
            // Only gaps beyond minus 12 hours wrap. A smaller negative gap keeps its sign, so at
            // 10:00 a data2 of 14:00 gives -4 hours, which the sign flip below turns into "4:0"
            // with EXTRA_TIME 225.
            if (difference < -daysInMilli / 2)
                difference += daysInMilli;
            float hoursInMilli = (1000 * 60 * 60);
            float minutesInMilli = (1000 * 60);
            // After the wrap the gap is under 24 hours, so diffDays is 0 and the next subtraction
            // leaves the value unchanged.
            int diffDays = (int) (difference / daysInMilli);
            difference -= (diffDays * daysInMilli);
            int diffHours = (int) (difference / hoursInMilli);
            difference -= (diffHours * hoursInMilli);
            int diffMinutes = (int) (difference / minutesInMilli);
            if (diffHours < 0)
                diffHours = -diffHours;

            Log.i("======= Hours"," :: "+diffHours+":"+diffMinutes);


            // An hour or more always charges the minutes past the first 15. Under an hour, 20
            // minutes returns "0:20" with EXTRA_TIME 5, while 10 minutes returns "0" with
            // EXTRA_TIME 0.
            if (diffHours > 0) {
                EXTRA_TIME = diffHours*60+ diffMinutes-15;
                Log.d("gdhfgdjhfgj",""+diffHours);
                return "" + diffHours+":"+diffMinutes;
            } else {
                if (diffMinutes > 15) {
                    EXTRA_TIME =diffHours * 60 + diffMinutes -15;
                    Log.d("gdhfgdjhfgj",""+diffHours);
                    return "" + diffHours+":"+diffMinutes;
                } else {
                    EXTRA_TIME =  0;
                    Log.d("gdhfgdjhfgj",""+diffHours);
                    return "" + 0;
                }

            }
        } catch (Exception e) {
            // Resetting here keeps a failed parse from leaving the previous call's EXTRA_TIME in
            // place.
            EXTRA_TIME =  0;
        }
        return "";
    }

    /**
     * Adds i minutes, or subtracts them when i is negative. Only hour and minute are formatted, so
     * the result wraps past midnight: "23:50" with 20 gives "00:10".
     */
    public String count(String time, int i){
        // On any failure the input time is returned unchanged
        String outputTime = time;
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            Date d = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.add(Calendar.MINUTE, i);
            outputTime = simpleDateFormat.format(calendar.getTime());

        }catch ( Exception e){
        }
        return outputTime;
    }

    public String Base64Encode(String normalText)
    {
        String base64Text=normalText;
        try
        {
            // getBytes() uses the platform default charset, and Base64.DEFAULT wraps long output
            // and ends it with a newline, so callers get a trailing line break.
            base64Text = Base64.encodeToString(normalText.getBytes(), Base64.DEFAULT);
            // Base64 output is ASCII, so reading its bytes as UTF-8 gives the same text back; this
            // constructor is what declares the caught exception.
            base64Text = new String(base64Text.getBytes(), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A null input throws from getBytes, since only the encoding exception is caught.
        return base64Text;
    }

    public String Base64Decode(String base64Text)
    {
        try
        {
            // Input that is not valid Base64 makes decode throw IllegalArgumentException, and the
            // catch then returns the input unchanged.
            byte[] data = Base64.decode(base64Text, Base64.DEFAULT);
            base64Text= new String(data, "UTF-8");
        }
        catch(Exception ex)
        {

        }

        return base64Text;
    }
}
