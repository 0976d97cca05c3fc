/*
 * One drug row: the display name and the image URL the view holder loads.
 */
package com.cysaria.health.drug.drugWP.entity;

public class DrugItem {
    public String name;
    public String picUrl;
}
