/*
 * One page of the drug list: its number, the page count and its drugs.
 */
package com.cysaria.health.drug.drugWP.entity;

import java.util.List;

public class DrugPage {

    public int currentPage;

    public int totalPages;

    public List<DrugItem> drugs;
}
