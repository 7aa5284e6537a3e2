/*
 * Splits the languages reply into the user's chosen languages under "UserPreferenceLanguages" and
 * the others under "OtherLanguages". Both lists start empty, so a reply missing a key still gives
 * an empty list, though a JSON null value overwrites it with null. The setters replace a whole
 * list.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LanguageResponseModel {

    @SerializedName("UserPreferenceLanguages")
    ArrayList<LanguageModel> userPreferenceLanguageModel = new ArrayList<>();

    @SerializedName("OtherLanguages")
    ArrayList<LanguageModel> otherLanguagesModel = new ArrayList<>();

    public ArrayList<LanguageModel> getOtherLanguagesModel() {
        return otherLanguagesModel;
    }

    public ArrayList<LanguageModel> getUserPreferenceLanguageModel() {
        return userPreferenceLanguageModel;
    }

    public void setOtherLanguagesModel(ArrayList<LanguageModel> otherLanguagesModel) {
        this.otherLanguagesModel = otherLanguagesModel;
    }

    public void setUserPreferenceLanguageModel(ArrayList<LanguageModel> userPreferenceLanguageModel) {
        this.userPreferenceLanguageModel = userPreferenceLanguageModel;
    }
}
