/*
 * Holds one channel entry as six strings with matching getters and setters. The Gson parse in
 * BroadActivity fills the fields directly from JSON keys of the same names, and BroadAdapter
 * builds its own copies through the setters.
 */
package com.obleren.acro;

public class Broad {
    String broad_id;
    String nation;
    String broad_name;
    String lang;
    /**
     * A path relative to the server host; BroadAdapter puts the host in front of it to load the
     * thumbnail.
     */
    String thum;
    String url;

    public String getBroad_id() {
        return broad_id;
    }

    public void setBroad_id(String broad_id) {
        this.broad_id = broad_id;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBroad_name() {
        return broad_name;
    }

    public void setBroad_name(String broad_name) {
        this.broad_name = broad_name;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getThum() {
        return thum;
    }

    public void setThum(String thum) {
        this.thum = thum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
