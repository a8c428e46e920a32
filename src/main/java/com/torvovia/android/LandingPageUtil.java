/*
 * Defines two enums for landing page items: three categories and four product flags.
 */
package com.torvovia.android;

public class LandingPageUtil
{
    public enum Category
    {
        Occasions,
        Personalized,
        Corporate,
    }

    public enum Flag
    {
        JUSTFORTODAY,
        FEATUREDPRODUCT,
        NEWARRIVAL,
        BESTSELLING
    }
}
