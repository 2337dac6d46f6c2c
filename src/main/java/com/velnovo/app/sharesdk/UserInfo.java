package com.velnovo.app.sharesdk;

/**
 * The user a third-party sign-in registers, handed to OnLoginListener.onRegister.
 */
public class UserInfo {
}
