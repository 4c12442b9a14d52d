/*
 * Parses an area-list reply into a status, a message and a list of areas, each with an id and a
 * name, all filled by Gson and exposed only through getters.
 */
package com.jalnera.android.model.v4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAreaList {

    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Stays null, not empty, when the reply has no "Arealist" key, so callers check it before
     * iterating.
     */
    @SerializedName("Arealist")
    @Expose
    private List<Area> alArea = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<Area> getAlArea() {
        return alArea;
    }

    public class Area {

        @SerializedName("AreaId")
        @Expose
        private String areaId;
        @SerializedName("AreaName")
        @Expose
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
