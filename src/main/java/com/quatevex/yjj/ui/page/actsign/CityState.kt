/*
 * Holds the chosen province and city; if either is null, submitSignForm leaves that field out.
 */
package com.quatevex.yjj.ui.page.actsign

import com.quatevex.yjj.data.City

data class CityState(
    var province: City?,
    val city: City?,
)
