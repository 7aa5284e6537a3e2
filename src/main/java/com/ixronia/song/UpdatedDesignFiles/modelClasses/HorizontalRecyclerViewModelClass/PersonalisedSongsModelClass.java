/*
 * Mutable record of four strings: an id, a name, a MoviewName value and an image URL. Each starts
 * empty, so the getters return "" rather than null until set.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.HorizontalRecyclerViewModelClass;

public class PersonalisedSongsModelClass {
    private String PersonalisedSong_Id = "";
    private String PersonalisedSong_Name = "";
    private String PersonalisedSong_MoviewName = "";
    private String PersonalisedSong_ImageUrl = "";

    public String getPersonalisedSong_Id() {
        return PersonalisedSong_Id;
    }

    public String getPersonalisedSong_ImageUrl() {
        return PersonalisedSong_ImageUrl;
    }

    public String getPersonalisedSong_MoviewName() {
        return PersonalisedSong_MoviewName;
    }

    public String getPersonalisedSong_Name() {
        return PersonalisedSong_Name;
    }

    /**
     * The setters do no checking, so null or blank values are stored as given.
     */
    public void setPersonalisedSong_Id(String personalisedSong_Id) {
        PersonalisedSong_Id = personalisedSong_Id;
    }

    public void setPersonalisedSong_ImageUrl(String personalisedSong_ImageUrl) {
        PersonalisedSong_ImageUrl = personalisedSong_ImageUrl;
    }

    public void setPersonalisedSong_MoviewName(String personalisedSong_MoviewName) {
        PersonalisedSong_MoviewName = personalisedSong_MoviewName;
    }

    public void setPersonalisedSong_Name(String personalisedSong_Name) {
        PersonalisedSong_Name = personalisedSong_Name;
    }
}
