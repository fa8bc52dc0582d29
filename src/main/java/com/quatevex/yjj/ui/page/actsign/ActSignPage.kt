/*
 * ActSignPage runs a sign-in form whose values all live in remembered MutableStates held here and
 * handed down to SignUI and to the bottom-sheet pickers. The view model supplies the city list and
 * the form item list as flows, collected here as State. showSheetState picks which picker the
 * modal sheet shows. After a city is picked, checkRequired walks the form items against the
 * current values and sets enableSubmit. Once showSuccessDialog turns true, a dialog leads the user
 * back to "home".
 */
package com.quatevex.yjj.ui.page.actsign

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.accompanist.insets.navigationBarsPadding
import com.quatevex.yjj.data.FormItem
import com.quatevex.yjj.ui.page.BaseScreen
import java.util.Calendar

/**
 * 活动签到页面
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ActSignPage(navHostController: NavHostController) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // skipHalfExpanded = true makes the sheet move straight between hidden and fully expanded,
    // with no half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so recomposition
    // reuses it instead of creating a new one.
    val viewModel = viewModel<ActSignViewModel>()

    // Any other value, including the starting 0, matches no branch of the when in the sheet, so
    // the sheet content is left empty.
    val showSheetState = remember { mutableStateOf(0) } //1 时间选择  2 城市选择

    //表单
    val name = remember { mutableStateOf("") }
    val mobile = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    // checkRequired treats only -1 as unset, so this default of 1 passes the sex check without any
    // user action.
    val sex = remember { mutableStateOf(1) }
    // The birthday defaults to today's date. The month is zero-based, as Calendar.MONTH and the
    // DatePicker give it; January is 0.
    val birthday = remember {
        mutableStateOf(
            DateState(
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )
        )
    }

    val cityDatas = viewModel.cities.collectAsState()
    // Both fields null means no city is chosen; checkRequired needs province and city both
    // non-null to count it as filled.
    val city = remember { mutableStateOf(CityState(null, null)) }

    //可能会不定的表单
    val formPageDatas = viewModel.signPageDatas.collectAsState()
    // These fields are only checked when the server form list holds a required item with the
    // matching key; otherwise they never affect enableSubmit.
    val email = remember { mutableStateOf("") }
    val company = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val position = remember { mutableStateOf("") }
    val industry = remember { mutableStateOf("") }
    val department = remember { mutableStateOf("") }
    val attr = remember { mutableStateOf("") }

    // Starts false and changes only through checkRequired's callback; here that happens after a
    // city pick, and SignUI is also given this state.
    val enableSubmit = remember { mutableStateOf(false) }

    val showSuccessDialog = remember { mutableStateOf(false) }


    // defaultMinSize keeps the sheet content at least 1dp tall even when showSheetState matches no
    // branch and the column is empty; navigationBarsPadding keeps the pickers above the system
    // navigation bar.
    val modifier = Modifier
        .defaultMinSize(minHeight = 1.dp)
        .fillMaxWidth()
        .navigationBarsPadding()

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                when (showSheetState.value) {
                    1 -> PickDate(birthday) {
                        birthday.value = it
                    }
                    2 -> {
                       PickCity(
                           cityDatas.value,
                           city
                        ) {
                           // The city is stored before checkRequired runs, because checkRequired
                           // reads cityState.value and would otherwise judge the previous choice.
                           city.value = it
                           checkRequired(formPageDatas,name, mobile, code, company, position, city, industry, address,
                               department, birthday, sex, email, attr) { done ->
                               enableSubmit.value = done
                           }
                       }
                    }
                }
            }

        },
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = Color.White
    ) {
        BaseScreen {
            // SignUI gets every form state plus the sheet state, coroutine scope and
            // showSheetState, so it can open the right picker and drive submission.
            SignUI(keyboardController, enableSubmit, navHostController, formPageDatas, name, mobile, code, company, position, city, industry,
                address, department, birthday, email, attr, sex, context, coroutineScope, viewModel,
                showSheetState, bottomSheetState,showSuccessDialog)
        }

        if (showSuccessDialog.value){
            AlertDialog(
                onDismissRequest = {
                    showSuccessDialog.value = false
                },
                text = { Text(text = "签到成功！！") },
                buttons = {
                    Column(modifier = Modifier.padding(8.dp).fillMaxWidth().fillMaxWidth()) {
                        Button(
                            onClick = {
                                val r = navHostController.popBackStack("home", inclusive = false)
                                if (!r) navHostController.navigate("home") { popUpTo(0) }
                                      },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(text = "知道了")
                        }
                    }
                }
            )
        }
    }
}

/**
 * Reports through resultCallback whether every required field of the dynamic form is filled. It is
 * called exactly once per invocation, with no return value.
 */
fun checkRequired(
    formPageDatas: State<List<FormItem>>,
    name: MutableState<String>,
    mobile: MutableState<String>,
    code: MutableState<String>,
    company: MutableState<String>,
    position: MutableState<String>,
    cityState: MutableState<CityState>,
    industry: MutableState<String>,
    address: MutableState<String>,
    department: MutableState<String>,
    birthday: MutableState<DateState>,
    sex: MutableState<Int>,
    email: MutableState<String>,
    attr: MutableState<String>,
    resultCallback: (isDone: Boolean) -> Unit
) {
    println("check !")
    // Results are keyed by form key, so if two items share a key, the later result replaces the
    // earlier one.
    val map = mutableMapOf<String, Boolean>()
    // Only data[0] of each item is read, so every item must hold at least one entry or indexing
    // throws; items whose isRequired is not "1" never enter the map.
    formPageDatas.value.forEach { item ->
        if (item.data[0].isRequired == "1") {
            val key = item.data[0].key
            when (item.data[0].key) {
                "data[user_name]" -> {
                    println("check name:${name.value.isNotBlank()}")
                    map[key] = !name.value.isBlank()
                }
                "data[mobile]" -> {
                    println("check mobile:${mobile.value.isNotBlank()}")
                    println("check code:${code.value.isNotBlank()}")
                    // One required mobile item checks two inputs: for example mobile "138" with
                    // code "" gives false.
                    map[key] = mobile.value.isNotBlank() && code.value.isNotBlank()
                }
                "data[company]" -> {
                    println("check company:${company.value.isNotBlank()}")
                    map[key] = company.value.isNotBlank()
                }
                "data[job]" -> {
                    println("check job:${position.value.isNotBlank()}")
                    map[key] = position.value.isNotBlank()
                }
                "data[address]" -> {
                    println("check address:${address.value.isNotBlank()}")
                    map[key] = address.value.isNotBlank()
                }
                "data[city]" -> {
                    println("check city:${cityState.value.city != null && cityState.value.province != null}")
                    map[key] = (cityState.value.city != null && cityState.value.province != null)
                }
                "data[dept]" -> {
                    println("check department:${department.value.isNotBlank()}")
                    map[key] = department.value.isNotBlank()
                }
                "data[birth]" -> {
                    println("check birthday:${birthday.value != null}")
                    // birthday holds a non-null DateState that ActSignPage seeds with today's
                    // date, so this entry is true whenever the item is required.
                    map[key] = birthday.value != null
                }
                "data[sex]" -> {
                    println("check sex:${sex.value != -1}")
                    map[key] = sex.value != -1
                }
                "data[industry]" -> {
                    println("check industry:${industry.value.isNotBlank()}")
                    map[key] = industry.value.isNotBlank()
                }
                "data[attr]" -> {
                    println("check attr:${attr.value.isNotBlank()}")
                    map[key] = attr.value.isNotBlank()
                }
                "data[email]" -> {
                    println("check email:${email.value.isNotBlank()}")
                    map[key] = email.value.isNotBlank()
                }
                else ->{
                    println("check error:存在未知选项，请核查！！！>>>>> ${item.data[0].key}")
                    map[key] = true
                }
            }
        }
    }
    // Example: required items data[user_name] and data[mobile], with name "A", mobile "138" and
    // code "", give {user_name: true, mobile: false}; the loop meets false, calls back false and
    // returns. If no item is required, the map is empty and the result is true.
    if (map.isNotEmpty()){
        map.forEach { (_, b) ->
            if (!b) {
                resultCallback(false)
                return
            }
        }
        resultCallback(true)
    }else{
        resultCallback(true)
    }
}
