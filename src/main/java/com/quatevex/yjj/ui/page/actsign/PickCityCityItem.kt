/*
 * Renders one city row: a tap reports the currently selected province together with this city, and
 * dividers separate the rows.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.quatevex.yjj.data.City

/**
 *@description: 城市列表项
 */
@Composable
fun PickCityCityItem(
    itemScope: LazyItemScope,
    city: City,
    index: Int,
    cityItems: List<City>,
    onClick: (CityState) -> Unit,
    keyProvince: MutableState<City>
) {
    with(itemScope) {
        Text(
            text = city.name,
            modifier = Modifier
                .clickable {
                    // keyProvince is read at click time, so the pair carries whichever province
                    // was last chosen in the province list.
                    onClick(CityState(keyProvince.value, city))
                }
                .fillMaxWidth()
                .wrapContentSize(align = Alignment.Center)
                .padding(vertical = 16.dp)
        )
    }
    // Omits the divider under the last city: with 3 cities, only indices 0 and 1 draw one.
    if (index < cityItems.size - 1) {
        Divider(
            color = Color(0xFFCCCCCC),
            thickness = 0.5.dp
        )
    }
}
