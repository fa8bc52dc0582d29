/*
 * Logs how coroutines started in viewModelScope behave around TestRepo loads. One method runs a
 * load and then switches to the IO dispatcher, one runs two loads one after another through async
 * and await, and one runs two loads under coroutineScope and cancels the first. Each public method
 * starts its own coroutine, which viewModelScope cancels when the ViewModel is cleared.
 */
package com.quatevex.yjj.test

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TestViewModel : ViewModel() {

    fun getData() {
        viewModelScope.launch {
            Log.d("hb", "thread is ${Thread.currentThread().name}")
            Log.d("hb", "start getData")
            val repo = TestRepo()
            // A failing loadData1 is logged and leaves data as null, so the later steps still run.
            val data = try {
                repo.loadData1()
            } catch (e: Exception) {
                Log.d("hb", "Exception :${e.message}")
                null
            }
            Log.d("hb", "end getData: $data")

            // withContext suspends this coroutine until the block ends, so the last log line comes
            // about 3000 ms later, and the thread name logged inside is an IO worker rather than
            // the launching thread.
            withContext(Dispatchers.IO) {
                Log.d("hb", "start new coroutine")
                delay(3000)
                Log.d("hb", "thread is ${Thread.currentThread().name}")
            }
            Log.d("hb", "end getData function")
        }
    }


    fun getDataByConcurrent1() {
        viewModelScope.launch {
            val start = System.currentTimeMillis()
            Log.d("hb", "start getData1")
            // A failed load is caught inside its task, so it neither fails this coroutine nor
            // stops the second load.
            val task1 = async {
                try {
                    TestRepo().loadData1()
                } catch (e: Exception) {
                    Log.d("hb", "Exception :${e.message}")
                }
            }
            // Awaiting right after each async makes the loads run one after the other, so the
            // logged elapsed time is roughly the sum of both loads.
            task1.await()
            Log.d("hb", "end getData1")
            Log.d("hb", "start getData2")
            val task2 = async { TestRepo().loadData2() }
            task2.await()
            Log.d("hb", "end getData2")
            Log.d(
                "hb",
                "end getDataByConcurrent1=${System.currentTimeMillis() - start}"
            )
        }
    }


    fun getDataByConcurrent2() {
        viewModelScope.launch {
            Log.d("hb", "coroutineScope start")
            try {
                coroutineScope {
                    val start = System.currentTimeMillis()
                    Log.d("hb", "start getData1")
                    val task1 = async { TestRepo().loadData1() }
                    // Cancelling task1 makes its await throw a CancellationException with this
                    // message, unless the load has already finished.
                    task1.cancel("cancel task", Error("cancel task"))
                    Log.d("hb", "end getData1")
                    Log.d("hb", "start getData2")
                    val task2 = async { TestRepo().loadData2() }
                    Log.d("hb", "end getData2")
                    // If task1 ended cancelled, awaitAll throws, coroutineScope cancels task2 and
                    // rethrows, so the timing log is skipped and the catch below logs "cancel
                    // task".
                    val result = awaitAll(task1, task2)
                    Log.d(
                        "hb",
                        "end getDataByConcurrent2=${System.currentTimeMillis() - start}"
                    )
                    result
                }
            } catch (e: Exception) {
                Log.d("hb", "Exception :${e.message}")
            }
            Log.d("hb", "coroutineScope end")
        }
    }
}
