/*
 * Mutable record of five strings, Id, ImageUrl, SongName, MovieName and Groupnames. Each starts
 * empty, so an unset field reads as "" instead of null.
 */
package com.ixronia.song.UpdatedDesignFiles.modelClasses.Others;

public class CategoryResultModelClass {
    private String Id = "";
    private String ImageUrl = "";
    private String SongName = "";
    private String MovieName = "";
    /**
     * Holds one string; nothing here splits or parses it into separate names.
     */
    private String Groupnames = "";

    public String getGroupnames() {
        return Groupnames;
    }

    public String getId() {
        return Id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getMovieName() {
        return MovieName;
    }

    public String getSongName() {
        return SongName;
    }

    /**
     * Each setter stores its argument unchanged, so null replaces the empty default.
     */
    public void setGroupnames(String groupnames) {
        Groupnames = groupnames;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setMovieName(String movieName) {
        MovieName = movieName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }
}
