/*
 * Getter-only holder for one page: with no constructor or setters here, page and pageCount stay 0
 * and underly stays null unless the fields are filled from outside.
 */
package com.cysaria.health.common.entity.advertise;

import java.util.List;

/**
 * One page of news items of one type: the page number, the page count and the items (underly).
 */
public class AdvertisePage {
    private int page;
    private int pageCount;
    private List<Advertise> underly;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<Advertise> getUnderly() {
        return underly;
    }
}
