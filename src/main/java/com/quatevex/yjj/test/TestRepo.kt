/*
 * Two suspend loaders that move to the IO dispatcher, log the thread name, wait, then build the
 * ten strings Hello:0 through Hello:9; loadData1 waits 5 s and throws, while loadData2 waits 3 s
 * and returns the list.
 */
package com.quatevex.yjj.test

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TestRepo {

    // Builds the list but always fails afterwards, to exercise error handling.
    suspend fun loadData1(): List<String> = withContext(Dispatchers.IO) {
        Log.d("hb","loadData1: ${Thread.currentThread().name}");
        // delay suspends the coroutine rather than blocking the IO thread.
        delay(5000)
        var list = mutableListOf<String>()
        for (i in 0..9){
            list.add("Hello:${i}")
        }
        throw Exception("erro")
    }
    suspend fun loadData2(): List<String> = withContext(Dispatchers.IO) {
        Log.d("hb","loadData2: ${Thread.currentThread().name}");
        delay(3000)
        var list = mutableListOf<String>()
        for (i in 0..9){
            list.add("Hello:${i}")
        }
        list

    }
}
