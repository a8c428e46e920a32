/*
 * Login path flags; doLogInWork sends each constant's name with the request.
 */
package com.torvovia.android.myaccount;

class LoginPageUtil {

    enum Flag {
        FB,
        EMAIL,
        GOOGLE
    }

}
