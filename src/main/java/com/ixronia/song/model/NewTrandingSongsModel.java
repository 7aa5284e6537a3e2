/*
 * A serializable record of one song entry, with string fields for the tune, the people credited,
 * the language, the preview and the thumbnail, plus an int new-content flag. It has no Gson
 * annotations, so any JSON mapping depends on the capitalised field names as they stand, such as
 * TuneID and PreviewURL. Being Serializable lets it be put into a Bundle or an Intent extra.
 */
package com.ixronia.song.model;

import java.io.Serializable;

public class NewTrandingSongsModel implements Serializable {
    /**
     * Every string field starts as an empty string rather than null, so the getters return "" for
     * any field never set, unless a setter is later passed null.
     */
    private String TunnName = "";
    private String TuneID = "";
    private String Lyricist = "";
    private String Language = "";
    private String PreviewURL = "";
    private String DialogueTitle = "";
    private String AlbumName = "";
    private String CelebId = "";
    private String MoodId = "";
    private String Vcode = "";
    private String PromoCode = "";
    private String LanguageId = "";
    private String ThumbnailPath = "";
    private String Singer = "";
    private String MusicDirector = "";
    /**
     * The only field that is not a string; it defaults to 0 when it is never set.
     */
    private int ISNewContent;

    /**
     * The only constructor the class declares, so each new instance starts with the field defaults
     * above and is filled through the setters.
     */
    public NewTrandingSongsModel() {

    }

    public String getAlbumName() {
        return AlbumName;
    }

    public String getCelebId() {
        return CelebId;
    }

    public String getDialogueTitle() {
        return DialogueTitle;
    }

    public int getISNewContent() {
        return ISNewContent;
    }

    public String getLanguage() {
        return Language;
    }

    public String getLanguageId() {
        return LanguageId;
    }

    public String getLyricist() {
        return Lyricist;
    }

    public String getMoodId() {
        return MoodId;
    }

    public String getMusicDirector() {
        return MusicDirector;
    }

    public String getPreviewURL() {
        return PreviewURL;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public String getSinger() {
        return Singer;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public String getTuneID() {
        return TuneID;
    }

    public String getTunnName() {
        return TunnName;
    }

    public String getVcode() {
        return Vcode;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public void setCelebId(String celebId) {
        CelebId = celebId;
    }

    public void setDialogueTitle(String dialogueTitle) {
        DialogueTitle = dialogueTitle;
    }

    public void setISNewContent(int ISNewContent) {
        this.ISNewContent = ISNewContent;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setLanguageId(String languageId) {
        LanguageId = languageId;
    }

    public void setLyricist(String lyricist) {
        Lyricist = lyricist;
    }

    public void setMoodId(String moodId) {
        MoodId = moodId;
    }

    public void setMusicDirector(String musicDirector) {
        MusicDirector = musicDirector;
    }

    public void setPreviewURL(String previewURL) {
        PreviewURL = previewURL;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public void setSinger(String singer) {
        Singer = singer;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    public void setTuneID(String tuneID) {
        TuneID = tuneID;
    }

    /**
     * Writes the field spelled TunnName, which is the same field getTunnName reads.
     */
    public void setTunnName(String tunnName) {
        TunnName = tunnName;
    }

    public void setVcode(String vcode) {
        Vcode = vcode;
    }
}
