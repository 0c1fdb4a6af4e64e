/*
 * Mutable holder for one logged HTTP exchange. Callers fill it through the setters, and
 * toJsonObject turns it into the object sent with a report. Everything except the status code and
 * duration is kept as plain strings.
 */
package com.instabug.library.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request the app made and its response, as kept in the network log.
 */
public class NetworkLog {

    private String url;
    private String request;
    private String method;
    private String response;
    private int responseCode;
    private String date;
    private String headers;
    private long totalDuration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * Two keys differ from the field names: responseCode is written as "status" and totalDuration
     * as "response_time". org.json's put drops the key when the value is null, so unset string
     * fields are left out entirely. An unset code or duration is written as 0.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("request", request);
        json.put("method", method);
        json.put("response", response);
        json.put("status", responseCode);
        json.put("date", date);
        json.put("headers", headers);
        json.put("response_time", totalDuration);
        return json;
    }
}
