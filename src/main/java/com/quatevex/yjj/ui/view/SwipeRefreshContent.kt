/*
 * Provides two list composables. The paged one puts LazyPagingItems behind pull-to-refresh, drives
 * the spinner from the refresh load state and turns a pull into refresh(). The plain one lays out
 * a fixed list with a footer and content padding.
 */
package com.quatevex.yjj.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * A paged list under pull-to-refresh: the header items first, then one itemContent a loaded item.
 * A failed load shows ErrorComposable, whose tap retries.
 */
@Composable
fun <T : Any> SwipeRefreshContent(
    viewModel: ViewModel,
    lazyPagingItems: LazyPagingItems<T>,
    listState: LazyListState = rememberLazyListState(),
    header: LazyListScope.() -> Unit = {},
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    // Only a refresh load shows the spinner; appending more pages does not.
    val refreshing = lazyPagingItems.loadState.refresh is LoadState.Loading
    val refreshState = rememberPullRefreshState(refreshing, { lazyPagingItems.refresh() })
    Box(Modifier.fillMaxSize().pullRefresh(refreshState)) {
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            header()
            // Reading through the indexer lets paging load further pages; null placeholders render
            // nothing.
            items(count = lazyPagingItems.itemCount) { index ->
                lazyPagingItems[index]?.let { itemContent(index, it) }
            }
            // A refresh or append error adds one retry row after the items.
            if (lazyPagingItems.loadState.refresh is LoadState.Error || lazyPagingItems.loadState.append is LoadState.Error) {
                item { ErrorComposable { lazyPagingItems.retry() } }
            }
        }
        // The indicator is drawn after the list, so it sits on top.
        PullRefreshIndicator(refreshing, refreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * A plain list of data: each item in a full-width box, then the bottom content.
 */
@Composable
fun <T> SwipeRefreshContent(
    model: ViewModel,
    data: List<T>,
    bottomContent: @Composable () -> Unit = {},
    itemContent: @Composable BoxScope.(T) -> Unit,
    contentPadding: PaddingValues = PaddingValues()
) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = contentPadding) {
        items(data) { Box(Modifier.fillMaxWidth()) { itemContent(it) } }
        // The footer is always the last item, even for empty data.
        item { bottomContent() }
    }
}
