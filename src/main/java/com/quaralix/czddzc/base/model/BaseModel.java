package com.quaralix.czddzc.base.model;

/**
 * Holds the api address a presenter posts to.
 */
public class BaseModel {
    private String apiInterface;

    public String getApiInterface() {
        return apiInterface;
    }

    public void setApiInterface(String apiInterface) {
        this.apiInterface = apiInterface;
    }
}
