/*
 * Gson model of a response that carries a result string and a menuList array of MenuList entries,
 * and it is read only through getters.
 */
package com.torvovia.android.baseclass.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torvovia.android.baseclass.model.MenuList;

import java.util.List;

@SuppressWarnings("ALL")
public class MenuListResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("menuList")
    @Expose
    private List<MenuList> menuList = null;

    public String getResult() {
        return result;
    }

    public List<MenuList> getMenuList() {
        return menuList;
    }

}
