/*
 * Holds a city-list reply parsed by Gson: a status flag, a message and a list of cities. Each city
 * has an id, a short name and a name, all as Strings.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityListModel {

    @SerializedName("Response")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Starts as an empty list, so a reply without "CityList" yields no cities instead of null.
     * setCityList replaces the list outright, and passing null there makes getCityList return
     * null.
     */
    @SerializedName("CityList")
    @Expose
    private List<CityList> cityList = new ArrayList<>();

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return message;
    }

    public List<CityList> getCityList() {
        return cityList;
    }

    /**
     * One city row. Its setters let callers build entries without JSON, in the same shape Gson
     * fills.
     */
    public static class CityList {
        @SerializedName("CityId")
        @Expose
        private String cityId;

        public String getCityId() {
            return cityId;
        }

        public String getCityshortname() {
            return cityshortname;
        }

        public String getCityname() {
            return cityname;
        }

        @SerializedName("Cityshortname")
        @Expose
        private String cityshortname;
        @SerializedName("Cityname")
        @Expose
        private String cityname;

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityshortname(String cityshortname) {
            this.cityshortname = cityshortname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCityList(List<CityList> cityList) {
        this.cityList = cityList;
    }
}
