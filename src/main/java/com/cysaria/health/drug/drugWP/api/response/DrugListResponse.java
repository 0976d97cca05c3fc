/*
 * Reply of the drug list call; a null data is handled by DrugListModel as an error.
 */
package com.cysaria.health.drug.drugWP.api.response;

import com.cysaria.health.drug.drugWP.entity.DrugPage;

public class DrugListResponse {
    public DrugPage data;
}
