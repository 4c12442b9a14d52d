/*
 * Gson model for the answer to a pin-code lookup: a Response and a Message plus the id and name of
 * the country, state and city, all kept as strings. Gson fills the private fields from the JSON
 * keys named in @SerializedName, and the getters only read them back. A key missing from the JSON
 * leaves its field null, and nothing here checks Response before the ids are read.
 */
package com.jalnera.android.model.v4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Country, state and city of a pin code.
 */
public class GetStateCityDetails {

    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("CountryId")
    @Expose
    private String countryId;
    @SerializedName("CountryName")
    @Expose
    private String countryName;
    @SerializedName("StateId")
    @Expose
    private String stateId;
    @SerializedName("StateName")
    @Expose
    private String stateName;
    @SerializedName("CityId")
    @Expose
    private String cityId;
    @SerializedName("CityName")
    @Expose
    private String cityName;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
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
