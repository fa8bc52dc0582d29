/*
 * Renders one province row. Tapping it makes that province the shared key, reports it with no city
 * chosen, and scrolls the city list back to its top. The keyProvince state written here is the one
 * PickCityCityItem reads when a city is tapped.
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quatevex.yjj.data.City

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 *@description: 省份列表项
 */
@Composable
fun PickCityItem(
    itemScope: LazyItemScope,
    city: City,
    cityList: Map<City, List<City>>,
    index: Int,
    keyProvince: MutableState<City>,
    onClick: (CityState) -> Unit,
    rememberCoroutineScope: CoroutineScope,
    rightListState: MutableState<LazyListState>
) {
    with(itemScope) {
        Text(
            text = city.name,
            modifier = Modifier
                .clickable {
                    // Updated first, so any later city tap pairs with this province.
                    keyProvince.value = city
                    onClick(CityState(city, null))
                    // scrollToItem suspends, so it runs in the given coroutine scope; index 0 with
                    // offset 0 puts the new province's cities at their first entry.
                    rememberCoroutineScope.launch { rightListState.value.scrollToItem(0, 0) }
                }
                .fillMaxWidth()
                .wrapContentSize(align = Alignment.Center)
                .padding(vertical = 16.dp),
            color = Color.Black,
            fontSize = 16.sp
        )
    }
    // With 4 provinces, indices 0 to 2 get a divider and index 3 does not; a single province draws
    // none.
    if(cityList.keys.size > 1 && index < cityList.keys.size-1) {
        Divider(
            color = Color(0xFFCCCCCC),
            thickness = 0.5.dp
        )
    }
}
