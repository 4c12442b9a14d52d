/*
 * Holds a country-list reply parsed by Gson: a status flag, a message and a list of countries.
 * Each country has an id, a code, a short name and a name. Gson creates each Countrylist with its
 * implicit no-argument constructor and sets the fields by reflection, so the setters serve only
 * code that builds entries itself.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryListModel {

    @SerializedName("Response")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * The key is "Countrylist" with a lowercase l, and matching is case-sensitive. An absent key
     * leaves this empty list in place, while setCountrylist(null) makes the getter return null.
     */
    @SerializedName("Countrylist")
    @Expose
    private List<Countrylist> countrylist = new ArrayList<>();

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return message;
    }

    public List<Countrylist> getCountrylist() {
        return countrylist;
    }

    public static class Countrylist {
        @SerializedName("Countryid")
        @Expose
        private String countryid;

        public String getCountryid() {
            return countryid;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryshortname() {
            return countryshortname;
        }

        public String getCountryname() {
            return countryname;
        }

        /**
         * CountryCode is kept apart from Countryid. Both are text, and nothing here ties one to
         * the other.
         */
        @SerializedName("CountryCode")
        @Expose
        private String countryCode;
        @SerializedName("Countryshortname")
        @Expose
        private String countryshortname;
        @SerializedName("Countryname")
        @Expose
        private String countryname;

        public void setCountryid(String countryid) {
            this.countryid = countryid;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountryshortname(String countryshortname) {
            this.countryshortname = countryshortname;
        }

        public void setCountryname(String countryname) {
            this.countryname = countryname;
        }
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCountrylist(List<Countrylist> countrylist) {
        this.countrylist = countrylist;
    }
}
