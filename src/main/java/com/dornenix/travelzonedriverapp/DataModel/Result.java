/*
 * Gson target for one row of a reply. The same class serves every endpoint, so a row fills only
 * the keys its endpoint sends and every other field stays null. All values arrive as strings,
 * amounts, readings and counts included, so callers must parse them before doing arithmetic. Each
 * @SerializedName ties a field to its JSON key, which is how fields such as tollNdParking read
 * snake_case keys, and data1 nests further rows of this same type. Parsed rows are read-only:
 * there are only getters, and Gson sets the private fields by reflection.
 */
package com.dornenix.travelzonedriverapp.DataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One row of a reply: a booking, vehicle, destination, diesel entry, profile, figure or check item. */
public class Result {

    /**
     * Row serial. In the login reply it becomes the driver's stored MyPRIF_sno. In a booking row
     * it is the id sent with START and STOP, as with "11" and "12" in the booking tests.
     */
    @SerializedName("sno")
    @Expose
    private String sno;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("cname")
    @Expose
    private String cname;
    /**
     * Customer number on booking rows; the booking tests expect the call button to dial it as a
     * tel: URI.
     */
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    @SerializedName("pickpoint")
    @Expose
    private String pickpoint;
    @SerializedName("droppoint")
    @Expose
    private String droppoint;
    @SerializedName("tdate")
    @Expose
    private String tdate;
    @SerializedName("closetime")
    @Expose
    private String closetime;
    /**
     * Booked start time as HH:mm. The booking tests measure lateness from it, so a 14:00 start
     * tapped at 14:40 shows 0:40 late.
     */
    @SerializedName("starttime")
    @Expose
    private String starttime;
    @SerializedName("gtype")
    @Expose
    private String gtype;
    /**
     * Trip state kept as a string. The tests give "0" to rows they start, "1" to rows they close
     * and "2" to history rows.
     */
    @SerializedName("running_status")
    @Expose
    private String running_status;
    @SerializedName("fare")
    @Expose
    private String fare;
    @SerializedName("gst")
    @Expose
    private String gst;
    /**
     * Toll and parking, added to the bill as it is. With fare 2000 and gst 100, a toll of 50 gives
     * the 2150 base total the tests expect.
     */
    @SerializedName("toll_nd_parking")
    @Expose
    private String tollNdParking;
    /**
     * Free kilometres; running km beyond this is extra. With a limit of 100, a 130 km run bills 30
     * extra km. The tests expect a run longer than twice the limit to be refused.
     */
    @SerializedName("km_limit")
    @Expose
    private String kmLimit;
    /**
     * Rate per extra kilometre: 30 extra km at 12 gives 360.
     */
    @SerializedName("per_km_rent")
    @Expose
    private String perKmRent;
    /**
     * Odometer reading at start. Running km is the close reading minus this value, so 1130 over
     * 1000 gives 130.
     */
    @SerializedName("sreading")
    @Expose
    private String sreading;
    /**
     * Sent with the trip START, together with carId.
     */
    @SerializedName("bookingref")
    @Expose
    private String bookingref;
    @SerializedName("bookdate")
    @Expose
    private String bookdate;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("gname")
    @Expose
    private String gname;
    @SerializedName("ttime")
    @Expose
    private String ttime;
    @SerializedName("vehicleno")
    @Expose
    private String vehicleno;
    @SerializedName("car_id")
    @Expose
    private String carId;
    @SerializedName("source_id")
    @Expose
    private String sourceId;
    @SerializedName("destination_id")
    @Expose
    private String destinationId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("vehicle_name")
    @Expose
    private String vehicleName;
    @SerializedName("guest_type")
    @Expose
    private String guestType;
    /**
     * Login outcome. OTPVarification logs in only when this is "TRUE" on the first row and the
     * reply's data is "TRUE" as well.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("vehicle_no")
    @Expose
    private String vehicleNo;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("license")
    @Expose
    private String license;
    @SerializedName("validity")
    @Expose
    private String validity;
    /**
     * Signed amount. In bonus rows the tests expect a leading minus, as in "-50.5", to show as a
     * red loss, and a positive value to show as a green gain.
     */
    @SerializedName("driver_amount")
    @Expose
    private String driverAmount;
    @SerializedName("diesel_amount")
    @Expose
    private String dieselAmount;
    @SerializedName("diesal")
    @Expose
    private String diesal;
    @SerializedName("entry_date")
    @Expose
    private String entryDate;
    @SerializedName("driver_bonus")
    @Expose
    private String driverBonus;
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;
    @SerializedName("total_monthly_income")
    @Expose
    private String totalMonthlyIncome;
    @SerializedName("no_of_trip")
    @Expose
    private String noOfTrip;
    @SerializedName("target_income")
    @Expose
    private String target_income;
    @SerializedName("driver_salary")
    @Expose
    private String driver_salary;
    @SerializedName("driver_bhatta")
    @Expose
    private String driver_bhatta;
    @SerializedName("diesel_bonus")
    @Expose
    private String diesel_bonus;
    @SerializedName("total_toll")
    @Expose
    private String totalToll;
    @SerializedName("advance")
    @Expose
    private String advance;
    @SerializedName("fine")
    @Expose
    private String fine;
    @SerializedName("total_driver_salary")
    @Expose
    private String total_driver_salary;
    @SerializedName("group_name")
    @Expose
    private String group_name;
    /**
     * Nested rows of this same type. The field is null, not empty, when the key is absent.
     */
    @SerializedName("data1")
    @Expose
    private ArrayList<Result> data1 = null;

    /**
     * Each getter returns the parsed value or null, never a default, so a caller comparing with
     * equals must handle null.
     */
    public String getSno() {
        return sno;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public String getCname() {
        return cname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getPickpoint() {
        return pickpoint;
    }

    public String getDroppoint() {
        return droppoint;
    }

    public String getTdate() {
        return tdate;
    }

    public String getClosetime() {
        return closetime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getGtype() {
        return gtype;
    }

    public String getRunning_status() {
        return running_status;
    }

    public String getFare() {
        return fare;
    }

    public String getGst() {
        return gst;
    }

    public String getTollNdParking() {
        return tollNdParking;
    }

    public String getKmLimit() {
        return kmLimit;
    }

    public String getPerKmRent() {
        return perKmRent;
    }

    public String getSreading() {
        return sreading;
    }

    public String getBookingref() {
        return bookingref;
    }

    public String getBookdate() {
        return bookdate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getGname() {
        return gname;
    }

    public String getTtime() {
        return ttime;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getCarId() {
        return carId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getName() {
        return name;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getGuestType() {
        return guestType;
    }

    public String getCode() {
        return code;
    }

    public String getImage() {
        return image;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getFname() {
        return fname;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getReference() {
        return reference;
    }

    public String getLicense() {
        return license;
    }

    public String getValidity() {
        return validity;
    }

    public String getDriverAmount() {
        return driverAmount;
    }

    public String getDieselAmount() {
        return dieselAmount;
    }

    public String getDiesal() {
        return diesal;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getDriverBonus() {
        return driverBonus;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getTotalMonthlyIncome() {
        return totalMonthlyIncome;
    }

    public String getNoOfTrip() {
        return noOfTrip;
    }

    public String getTarget_income() {
        return target_income;
    }

    public String getDriver_salary() {
        return driver_salary;
    }

    public String getDriver_bhatta() {
        return driver_bhatta;
    }

    public String getDiesel_bonus() {
        return diesel_bonus;
    }

    public String getTotalToll() {
        return totalToll;
    }

    public String getAdvance() {
        return advance;
    }

    public String getFine() {
        return fine;
    }

    public String getTotal_driver_salary() {
        return total_driver_salary;
    }

    public String getGroup_name() {
        return group_name;
    }

    public ArrayList<Result> getData1() {
        return data1;
    }

}
