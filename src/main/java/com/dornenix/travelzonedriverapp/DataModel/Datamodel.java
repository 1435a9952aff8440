package com.dornenix.travelzonedriverapp.DataModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of every backend call: a status in data, a message in type and the rows in result. */
public class Datamodel {

    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public List<Result> getResult() {
        return result;
    }

}
