/*
 * Callback whose single method receives two boolean flags and a UserModel.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.UserModel;

public interface IUserExistsResult {
    void addedUserModel(boolean response, boolean newUser, UserModel userModel);
}
