/*
 * Parses a building or society list reply into a status, a message and a list of buildings. Each
 * building repeats its area id and name next to its own id and name, so entries can be grouped by
 * area from this list alone.
 */
package com.jalnera.android.model.v4;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBuildingSocietyList {

    @SerializedName("Response")
    @Expose
    private String response;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Left null when "Buildinglist" is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("Buildinglist")
    @Expose
    private List<Building> alBuilding = null;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<Building> getAlBuilding() {
        return alBuilding;
    }

    public class Building {

        @SerializedName("AreaId")
        @Expose
        private String areaId;
        @SerializedName("AreaName")
        @Expose
        private String areaName;
        @SerializedName("BuildingId")
        @Expose
        private String buildingId;
        @SerializedName("BuildingName")
        @Expose
        private String buildingName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getBuildingName() {
            return buildingName;
        }
    }
}
