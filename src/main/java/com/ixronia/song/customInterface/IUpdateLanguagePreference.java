/*
 * Implemented by LanguageActivity and given to both MyLanguagesAdater lists for add and remove.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.LanguageModel;

public interface IUpdateLanguagePreference {
    void addToMyLanguage(LanguageModel languageModel);

    void removeFromMyLanguage(LanguageModel languageModel);
}
