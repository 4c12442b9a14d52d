/*
 * Parses a saved-address list reply with Gson and lets each address travel between Android
 * components as a Parcel. Gson fills the outer status, message and list, creating each Address
 * through its public no-argument constructor. Address.writeToParcel and the protected Parcel
 * constructor then flatten and rebuild the same 24 strings. The outer class is not Parcelable, so
 * only single Address objects, or lists of them, can be parcelled.
 */
package com.jalnera.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressDiaryModel {

    @SerializedName("Response")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * The list starts empty and has no setter, so a reply without "CustAddressList" gives callers
     * an empty list rather than null. The getter hands out this same list, so changes made through
     * it are seen by every holder of this model.
     */
    @SerializedName("CustAddressList")
    @Expose
    private final List<Address> address = new ArrayList<>();

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return message;
    }

    public List<Address> getAddress() {
        return address;
    }

    /**
     * One address row. The field order in writeToParcel and in the Parcel constructor is the wire
     * format, so both must list the fields identically.
     */
    public static class Address implements Parcelable {

        /**
         * Short keys such as "Custid", "fname" and "mob" are matched case-sensitively. Renaming a
         * Java field changes nothing on the wire, but editing an annotation string changes which
         * key is read.
         */
        @SerializedName("CustomerAddressId")
        @Expose
        private String AddressId;
        @SerializedName("Custid")
        @Expose
        private String customerId;
        @SerializedName("fname")
        @Expose
        private String firstName;
        @SerializedName("lname")
        @Expose
        private String lastName;
        @SerializedName("tagname")
        @Expose
        private String tagName;
        @SerializedName("countryId")
        @Expose
        private String countryId;
        @SerializedName("countryName")
        @Expose
        private String country;
        @SerializedName("stateId")
        @Expose
        private String stateId;
        @SerializedName("statename")
        @Expose
        private String state;
        @SerializedName("cityId")
        @Expose
        private String cityId;
        @SerializedName("cityname")
        @Expose
        private String city;
        @SerializedName("addr")
        @Expose
        private String address;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("pcode")
        @Expose
        private String pcode;
        @SerializedName("mob")
        @Expose
        private String phoneNo;
        @SerializedName("AreaId")
        @Expose
        private String areaId;
        @SerializedName("Area")
        @Expose
        private String area;
        @SerializedName("BuildingId")
        @Expose
        private String buildingId;
        @SerializedName("Building")
        @Expose
        private String building;
        @SerializedName("BuildingNo")
        @Expose
        private String buildingNo;
        @SerializedName("LandMark")
        @Expose
        private String landMark;
        @SerializedName("OtherDetail")
        @Expose
        private String otherDetail;
        /**
         * isdefault and isChecked have no getters here, yet both are still carried through the
         * Parcel, so a rebuilt Address keeps them.
         */
        @SerializedName("Isdefault")
        @Expose
        private String isdefault;
        @SerializedName("Selected")
        @Expose
        private String isChecked;

        /**
         * Gson calls this for each list entry before setting the fields by reflection.
         */
        public Address() {
        }

        public String getAddressId() {
            return AddressId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getTagName() {
            return tagName;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCountry() {
            return country;
        }

        public String getStateId() {
            return stateId;
        }

        public String getState() {
            return state;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }

        public String getPinCode() { return pcode; }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getArea() {
            return area;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getBuilding() {
            return building;
        }

        public String getBuildingNo() {
            return buildingNo;
        }

        public String getLandMark() {
            return landMark;
        }

        public String getOtherDetail() {
            return otherDetail;
        }


        /**
         * Android reads this static field to rebuild Address objects from a Parcel.
         * createFromParcel delegates to the protected constructor, and newArray sizes the arrays
         * used for typed list reads.
         */
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        /**
         * Returns 0 because only strings are written and no file descriptors are involved.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 24 fields as strings, nulls included, in a fixed order, and ignores flags.
         * Example: inserting a new write before city without the matching read would make city
         * receive the new value and address receive the city name.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(AddressId);
            dest.writeString(customerId);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(tagName);
            dest.writeString(countryId);
            dest.writeString(country);
            dest.writeString(stateId);
            dest.writeString(state);
            dest.writeString(cityId);
            dest.writeString(city);
            dest.writeString(address);
            dest.writeString(email);
            dest.writeString(pcode);
            dest.writeString(phoneNo);
            dest.writeString(areaId);
            dest.writeString(area);
            dest.writeString(buildingId);
            dest.writeString(building);
            dest.writeString(buildingNo);
            dest.writeString(landMark);
            dest.writeString(otherDetail);
            dest.writeString(isdefault);
            dest.writeString(isChecked);

        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. readString gives
         * back null where null was written, so absent fields stay null after the round trip.
         */
        protected Address(Parcel in) {
         AddressId= in.readString();
         customerId= in.readString();
         firstName= in.readString();
         lastName= in.readString();
         tagName= in.readString();
         countryId= in.readString();
         country= in.readString();
         stateId= in.readString();
         state= in.readString();
         cityId= in.readString();
         city= in.readString();
         address= in.readString();
         email= in.readString();
         pcode= in.readString();
         phoneNo= in.readString();
         areaId= in.readString();
         area= in.readString();
         buildingId= in.readString();
         building= in.readString();
         buildingNo= in.readString();
         landMark= in.readString();
         otherDetail= in.readString();
         isdefault= in.readString();
         isChecked= in.readString();
        }

    }
}
