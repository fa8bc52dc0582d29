package com.quatevex.yjj.ui.view

import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Position of a tab in the row: material's own.
 */
typealias TabPosition = androidx.compose.material.TabPosition

/**
 * The scrollable tab row of the channel bar: material's ScrollableTabRow under this name.
 */
@Composable
fun MyScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier,
    backgroundColor: Color,
    contentColor: Color,
    edgePadding: Dp,
    indicator: @Composable (List<TabPosition>) -> Unit,
    divider: @Composable () -> Unit,
    tabs: @Composable () -> Unit
) = ScrollableTabRow(
    selectedTabIndex = selectedTabIndex,
    modifier = modifier,
    backgroundColor = backgroundColor,
    contentColor = contentColor,
    edgePadding = edgePadding,
    indicator = indicator,
    divider = divider,
    tabs = tabs
)
