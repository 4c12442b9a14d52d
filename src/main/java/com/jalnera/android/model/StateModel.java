/*
 * Holds a state-list reply parsed by Gson: a status flag, a message and a list of states. Each
 * state has an id, a code, a short name and a name, all kept as Strings.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StateModel {

    @SerializedName("Response")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * An empty list until Gson fills it, so without a "StateList" key callers get no states rather
     * than null. setStateList(null), however, would make the getter return null.
     */
    @SerializedName("StateList")
    @Expose
    private List<StateList> stateList = new ArrayList<>();

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return message;
    }

    public List<StateList> getStateList() {
        return stateList;
    }

    public static class StateList {
        /**
         * The keys "Sid", "StateCode" and "StateShortName" are capitalised, while "stateName"
         * below starts lowercase. Each annotation must match the server key exactly.
         */
        @SerializedName("Sid")
        @Expose
        private String Sid;

        @SerializedName("StateCode")
        @Expose
        private String StateCode;

        @SerializedName("StateShortName")
        @Expose
        private String StateShortName;

        public String getSid() {
            return Sid;
        }

        public String getStateCode() {
            return StateCode;
        }

        public String getStateShortName() {
            return StateShortName;
        }

        public String getStateName() {
            return stateName;
        }

        /**
         * Declared after the getters, but a field's position has no effect on Gson mapping.
         */
        @SerializedName("stateName")
        @Expose
        private String stateName;

        public void setSid(String sid) {
            Sid = sid;
        }

        public void setStateCode(String stateCode) {
            StateCode = stateCode;
        }

        public void setStateShortName(String stateShortName) {
            StateShortName = stateShortName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStateList(List<StateList> stateList) {
        this.stateList = stateList;
    }

    
}
