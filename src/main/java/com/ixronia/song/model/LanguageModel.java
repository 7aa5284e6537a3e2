/*
 * One language entry, with its id, name and is-default flag read from JSON. isMyLanguage has no
 * @SerializedName, so Gson fills it only from a key spelled "isMyLanguage"; otherwise it is set
 * through its setter.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class LanguageModel {

    @SerializedName("user_language_id")
    int language_id = -1;

    @SerializedName("language_name")
    String language_name = "";

    /**
     * Both flags are ints that default to 0, so a JSON true or false in this key would fail to
     * parse as an int.
     */
    @SerializedName("is_default")
    int isDefault = 0;

    int isMyLanguage = 0;

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsMyLanguage() {
        return isMyLanguage;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsMyLanguage(int isMyLanguage) {
        this.isMyLanguage = isMyLanguage;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }
}
