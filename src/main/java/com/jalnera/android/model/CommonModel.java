/*
 * Maps a reply that can carry an order id plus location fields for a country, state, city and
 * jurisdiction, all parsed by Gson as Strings. There are getters only, so values come solely from
 * deserialization. Fields whose keys are missing stay null.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonModel {

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Unlike most sibling models, the status key is "resultflag" itself rather than "Response".
     */
    @SerializedName( "resultflag" )
    @Expose
    private  String resultflag;

    @SerializedName( "OrderId" )
    @Expose
    private  String orderId;

    @SerializedName( "Message" )
    @Expose
    private  String message;

    @SerializedName( "StateID" )
    @Expose
    private  String stateId;

    @SerializedName( "StateName" )
    @Expose
    private  String stateName;

    /**
     * Read from the key "Ccode". Its getter is getcCode, following the field name as written.
     */
    @SerializedName( "Ccode" )
    @Expose
    private  String cCode;

    @SerializedName( "JurisdictionID" )
    @Expose
    private  String jurisdictionId;

    @SerializedName( "CountryID" )
    @Expose
    private  String countryId;

    @SerializedName( "CountryName" )
    @Expose
    private  String countryName;

    @SerializedName( "CityId" )
    @Expose
    private  String cityId;

    @SerializedName( "CityName" )
    @Expose
    private  String cityName;

    public String getResultflag() {
        return resultflag;
    }


    public String getcCode() {
        return cCode;
    }

    public String getJurisdictionId() {
        return jurisdictionId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
