/*
 * Click handler usable as a () -> Unit. Each call reads the current id, detail title and player
 * list from Compose state and passes them to goTrainingPlay.
 */
package com.quatevex.yjj.ui.page.trainingdetail

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.quatevex.yjj.data.DirItem
import com.quatevex.yjj.data.TrainingDetail

class GoPlayClick(
    private val navHostController: NavHostController,
    private val idState: State<String?>,
    private val detailState: State<TrainingDetail?>,
    private val playerListState: State<List<DirItem>>,
) : () -> Unit {
    override fun invoke() {
        // Throws NullPointerException if the id or the detail title is still null at click time.
        goTrainingPlay(
                navHostController, idState.value!!,
                detailState.value?.title!!, playerListState.value
        )
    }

}
