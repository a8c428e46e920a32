package com.torvovia.android.genericclasses.bottomsheets;

public class BottomSheetViewDAO {

    private String title;

    public BottomSheetViewDAO(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
